/*
 * Drives the song list, the player screen and the helpers behind them against the catalog data.
 * The tests open GetmusicActivity and tap a row to reach MusicPlayerActivity. They then read the
 * state both screens share: the static player GetmusicActivity.mp, the stored song list and
 * position in Constants and PrefUtils, and the adapter's static filterdata. Robolectric's
 * ShadowMediaPlayer lets the tests check data sources and END states and force track completion or
 * load failures. Host.waitFor waits on conditions such as the filtered row count.
 */
package com.example.asp_win_7.mp3musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.asp_win_7.mp3musicdownloader.Adapter.songlistadapter;
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Constants;
import com.example.asp_win_7.mp3musicdownloader.Newservice.PrefUtils;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Utilities;
import com.google.gson.Gson;

import host.Host;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTestBase {

    @Test
    public void searchFiltersByNameAndEmptyTextShowsAll() throws Exception {
        GetmusicActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.songlist);
        EditText search = activity.findViewById(R.id.searchsong);

        // Upper-case MORNING still matches both Morning titles, so the match ignores case. waitFor
        // is needed because filter results are published later, not during setText.
        search.setText("MORNING");
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Morning Light", songlistadapter.filterdata.get(0).getName());
        assertEquals("Morning Coffee", songlistadapter.filterdata.get(1).getName());

        search.setText("");
        // Empty text is expected to bring back all 15 rows rather than matching nothing.
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 15));

        // On a device performFiltering runs on the filter's own thread: the list shown changes
        // only when its results are published on the UI thread.
        Filter filter = ((songlistadapter) list.getAdapter()).getFilter();
        Method performFiltering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "rain");
        // performFiltering only computes results; without publishResults the shown count stays at
        // 15 instead of dropping to the one rain match.
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowPlaysItInThePlayer() throws Exception {
        GetmusicActivity list = openList();
        MusicPlayerActivity player = play(list, 2, R.id.sonagdetail);
        assertEquals("Ocean Waves", text(player, R.id.songname));
        assertEquals("Mira Sol", text(player, R.id.artistname));
        // Durations are formatted as in durationFormatsAndTheSeekMapping: 4:02 is 242 seconds.
        assertEquals("4:02", text(player, R.id.totlprogessduration));
        assertTrue(GetmusicActivity.mp.isPlaying());
        // The player's source must be the stored song's audio URL for the same position as the
        // tapped row.
        assertEquals(catalogAudio(2), shadowOf(GetmusicActivity.mp).getDataSource());
        assertTrue(((ImageView) player.findViewById(R.id.circleimage)).getDrawable() != null);

        // The player's ad card shows the native ad; its close button hides it.
        View card = player.findViewById(R.id.adlaoutdialog);
        assertEquals(View.VISIBLE, card.getVisibility());
        player.findViewById(R.id.closead).performClick();
        // The card becomes INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, card.getVisibility());

        // Back on the list, another row picked while a track plays plays instead.
        player.onBackPressed();
        // This time the row is opened through R.id.icmore instead of the detail area, and the new
        // song must replace the track already playing.
        player = play(list, 1, R.id.icmore);
        assertEquals("Night Drive", text(player, R.id.songname));
        assertEquals(catalogAudio(1), shadowOf(GetmusicActivity.mp).getDataSource());
    }

    @Test
    public void playPauseSeekAndTheTimeShown() throws Exception {
        // The controller is kept so the test can pause, stop, restart and resume the screen later.
        ActivityController<MusicPlayerActivity> controller = playing(openList(), 0, R.id.thumbimage);
        MusicPlayerActivity player = controller.get();
        ImageView playpause = player.findViewById(R.id.playpause);
        SeekBar seekBar = player.findViewById(R.id.seekBarPlaySong);

        playpause.performClick();
        assertFalse(GetmusicActivity.mp.isPlaying());
        // getCreatedFromResId shows which drawable was set: the play icon while paused and the
        // pause icon while playing.
        assertEquals(R.drawable.ic_play_2, shadowOf(playpause.getDrawable()).getCreatedFromResId());
        playpause.performClick();
        assertTrue(GetmusicActivity.mp.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(playpause.getDrawable()).getCreatedFromResId());

        // Half way through the (paused) track the bar stands at half, and the time shows where it is.
        playpause.performClick();
        // Half of Host.TRACK_MS shows as 1:40 and a bar at 50, so the track runs 200 seconds. The
        // seek is done while paused so that the position stays where it was put.
        GetmusicActivity.mp.seekTo(Host.TRACK_MS / 2);
        idle(5);
        assertEquals(50, seekBar.getProgress());
        assertEquals("1:40", text(player, R.id.progessduration));

        // Dropping the bar at a quarter seeks to a quarter of the track.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(25);
        // The seek is expected when the touch ends: progress 25 of 100 on a 200-second track is 50
        // s, so the player must be at 50_000 ms.
        listener.onStopTrackingTouch(seekBar);
        idle(5);
        assertEquals(50_000, GetmusicActivity.mp.getCurrentPosition());

        // Back on the screen after leaving it, the time shown follows the player again.
        controller.pause().stop();
        // The seek happens while the screen is stopped, so the 2:30 and 75 seen after resuming can
        // only come from updates that started again (150_000 ms of 200_000).
        GetmusicActivity.mp.seekTo(150_000);
        controller.restart().resume();
        idle(150);
        assertEquals("2:30", text(player, R.id.progessduration));
        assertEquals(75, seekBar.getProgress());
    }

    @Test
    public void backFromASearchReopensTheFullList() throws Exception {
        GetmusicActivity activity = openList();
        ((EditText) activity.findViewById(R.id.searchsong)).setText("rain");
        // Waits until the filter leaves one row, City Rain, so that row 0 of the filtered list is
        // that song.
        Host.waitFor(() -> songlistadapter.filterdata.size() == 1);
        MusicPlayerActivity player = play(activity, 0, R.id.sonagdetail);
        assertEquals("City Rain", text(player, R.id.songname));
        // issearch is a static flag that is expected to be set when a song is played from filtered
        // results.
        assertTrue(GetmusicActivity.issearch);

        player.onBackPressed();
        // Back from a search is expected to start GetmusicActivity again and to clear the flag,
        // instead of just returning to the filtered screen.
        Intent back = nextActivity();
        assertEquals(GetmusicActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(GetmusicActivity.issearch);
        // The list is built from that same intent, so the check covers what the new screen
        // actually loads.
        GetmusicActivity list = Robolectric.buildActivity(GetmusicActivity.class, back).setup().get();
        assertTrue(Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.songlist)).getAdapter() != null));
        assertEquals(14, songlistadapter.filterdata.size());
    }

    @Test
    public void nextPreviousAndTheEndOfATrack() throws Exception {
        MusicPlayerActivity player = play(openList(), 13, R.id.sonagdetail);

        // The first player must be released (END) once next creates a new one.
        MediaPlayer first = GetmusicActivity.mp;
        player.nextTrackButton(null);
        idle(2000);
        assertPlaying(13);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        player.nextTrackButton(null);
        idle(2000);
        assertPlaying(0);
        player.previousTrackButton(null);
        idle(2000);
        assertPlaying(0);
        player.nextTrackButton(null);
        idle(2000);
        player.previousTrackButton(null);
        idle(2000);
        assertPlaying(0);

        // invokeCompletionListener plays out the end of the track. With repeat off, the next song,
        // 1, starts.
        shadowOf(GetmusicActivity.mp).invokeCompletionListener();
        assertPlaying(1);
        PrefUtils.setrepeat(app, true);
        // With repeat on, the end of the track starts the same song again instead of advancing.
        shadowOf(GetmusicActivity.mp).invokeCompletionListener();
        assertPlaying(1);
        // Once the screen has caught up, its title follows the stored position: song 1 is Night
        // Drive.
        idle(10);
        assertEquals("Night Drive", text(player, R.id.songname));
    }

    @Test
    public void aTrackThatCannotPlayIsReportedAndNextGoesOn() throws Exception {
        MusicPlayerActivity player = play(openList(), 0, R.id.sonagdetail);
        // The device cannot read the next track's audio.
        ShadowMediaPlayer.addException(catalogAudio(1), new IOException("unreadable"));

        // addException makes setting that source throw, so moving to song 1 fails. A toast reports
        // it and the shared player is left null. The position still moves to 1, so the next press
        // goes on to 2.
        player.nextTrackButton(null);
        idle(2000);
        assertEquals("Track is not available!!!", ShadowToast.getTextOfLatestToast());
        assertNull(GetmusicActivity.mp);
        player.nextTrackButton(null);
        idle(2000);
        assertPlaying(2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void artThatDoesNotDecodeLeavesThePlayerShowingTheTrack() throws Exception {
        // The track's art address answers with its audio, which decodes to no picture.
        String audio = URI.create(app.getString(R.string.catalog_base_url)).resolve("/media/track-a.mp3").toString();
        // The leading slash makes resolve replace the base path, giving the same /media/ path that
        // the catalog serves. Because the art URL is an audio file, NATIVE graphics mode really
        // tries to decode it as an image and fails. The name and playback must still be
        // unaffected.
        Result song = new Gson().fromJson("{\"name\":\"No Art\",\"artist_name\":\"Volt\",\"album_name\":\"Circuits\",\"duration\":200,"
                + "\"audio\":\"" + audio + "\",\"audiodownload\":\"" + audio + "\",\"album_image\":\"" + audio + "\"}", Result.class);
        // A one-song list is stored, and the player screen is started with no extras, so it has to
        // take its song from this list.
        Constants.StoreSonglist(new ArrayList<>(Collections.singletonList(song)), app);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        idle(300);
        assertEquals("No Art", text(player, R.id.songname));
        assertTrue(GetmusicActivity.mp.isPlaying());
    }

    @Test
    public void durationFormatsAndTheSeekMapping() {
        // convertDuration takes seconds: 185 s is 3:05, and an hour or more adds an hours field,
        // so 3725 s is 1:02:05.
        assertEquals("3:05", Constants.convertDuration(app, 185));
        assertEquals("0:59", Constants.convertDuration(app, 59));
        assertEquals("1:02:05", Constants.convertDuration(app, 3725));
        Utilities utilities = new Utilities();
        // progressToTimer gives milliseconds. Half of 185_000 ms is 92_500, but 92_000 is
        // expected, a whole number of seconds.
        assertEquals(92_000, utilities.progressToTimer(50, 185_000));
        assertEquals(0, utilities.progressToTimer(0, 185_000));
        // The reverse mapping of 92_500 ms is expected to give 49, below the exact 50.
        assertEquals(49, utilities.getProgressPercentage(92_500, 185_000));
    }

    private void assertPlaying(int position) {
        // Position, playing state and source are checked together, so a stale player or a wrong
        // stored position fails the test.
        assertEquals(position, (int) PrefUtils.getSongPos(app));
        assertTrue(GetmusicActivity.mp.isPlaying());
        assertEquals(catalogAudio(position), shadowOf(GetmusicActivity.mp).getDataSource());
    }

    private DataSource catalogAudio(int position) {
        // The stored song's audio URL is turned into a DataSource so that it compares equal to
        // what the shadow player was given.
        return DataSource.toDataSource(Constants.getStoreSonglist(app).get(position).getAudio());
    }
}
