/*
 * Covers downloads and offline playback through the real screens: a download saved from the online
 * player, folders filled by hand with saveDownload and opened from the list's Downloads button,
 * and playback in MusicplayeroffActivity. Before each test both download folders are emptied, and
 * a ShadowMediaPlayer create listener appends every MediaPlayer the app makes to players, so
 * last() is the newest. Host.readDownloads, called after saving and before opening, makes each
 * file read as 200 000 ms, shown as 3:20; without it a length reads as 0:00.
 */
package com.example.asp_win_7.mp3musicdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Constants;
import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.google.gson.Gson;

import host.Host;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DownloadTest extends AppTestBase {
    private final ArrayList<MediaPlayer> players = new ArrayList<>();

    @Before
    public void emptyDownloads() {
        for (String folder : new String[]{Constant.OUTPUT_FOLDER, Constant.OUTPUT_FOLDERIMAGE}) {
            File[] files = new File(folder).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        // Set per test, so players holds only this test's instances.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void downloadSavesTheTrackAndItsArtThenOpensTheDownloads() throws Exception {
        MusicPlayerActivity player = play(openList(), 1, R.id.sonagdetail);
        player.findViewById(R.id.downloadmusicplay).performClick();
        // The download finishes off the main thread; waitFor keeps running the looper until the
        // success toast appears or ten seconds pass.
        assertTrue(Host.waitFor(() -> "successfully save".equals(ShadowToast.getTextOfLatestToast())));

        File audio = new File(Constant.OUTPUT_FOLDER, "@Night Drive@The Lanterns@Open Roads.mp3");
        // Row 1 is served from track-b.mp3; equal bytes show the whole file was written.
        assertArrayEquals(Files.readAllBytes(new File("stubs/catalog-api/media/track-b.mp3").toPath()), Files.readAllBytes(audio.toPath()));
        assertTrue(new File(Constant.OUTPUT_FOLDERIMAGE, "Night Drive.png").length() > 0);
        assertEquals(DownloadedActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void downloadsListEachSongBesideItsOwnArtAndGoBackToTheList() throws Exception {
        // A download whose art could not be fetched saves the song alone.
        saveDownload("Zeta", "Volt", "Circuits");
        new File(Constant.OUTPUT_FOLDERIMAGE, "Zeta.png").delete();
        // Alpha1 and Alpha share a prefix, so each row's art must match its exact name, not the
        // first name that starts the same way.
        saveDownload("Alpha1", "Mira Sol", "Blue Coast");
        saveDownload("Alpha", "Lena Holm", "North");
        Host.readDownloads();
        DownloadedActivity downloads = openDownloads();

        RecyclerView list = downloads.findViewById(R.id.downloadlist);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String name = ((android.widget.TextView) row.findViewById(R.id.songname)).getText().toString();
            // The name between @ signs ties the row to the audio path at the same index of the
            // parallel downloadaudio list.
            assertTrue(DownloadedActivity.downloadaudio.get(i).contains("@" + name + "@"));
            // Zeta's art was deleted, yet its expected path is still listed; comparing through
            // File.getPath keeps separators alike.
            assertEquals(new File(Constant.OUTPUT_FOLDERIMAGE, name + ".png").getPath(), new File(DownloadedActivity.downloadimage.get(i)).getPath());
            // 200 000 ms is 200 s, which is 3 minutes 20 seconds, shown with a one-digit minute.
            assertEquals("3:20", ((android.widget.TextView) row.findViewById(R.id.durationtv)).getText().toString());
        }
        assertEquals(1, ((LinearLayout) downloads.findViewById(R.id.layoutads)).getChildCount());

        downloads.backButton(null);
        assertEquals(GetmusicActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void tappingADownloadStopsOnlinePlaybackAndPlaysTheFile() throws Exception {
        // Playing row 0 online leaves GetmusicActivity.mp set, so tapping a download has something
        // to stop.
        play(openList(), 0, R.id.sonagdetail);
        MediaPlayer online = GetmusicActivity.mp;
        // Started here so the test can see the tap stop it and remove its notification.
        ServiceController<NotificationService> service = startSongService();
        saveDownload("Alpha", "Ana Reyes", "First Hours");
        saveDownload("Beta", "Jon Berg", "Small Things");
        saveDownload("Gamma", "Volt", "Circuits");
        Host.readDownloads();
        DownloadedActivity downloads = openDownloads();
        RecyclerView list = downloads.findViewById(R.id.downloadlist);
        ArrayList<String> order = new ArrayList<>();
        for (String path : DownloadedActivity.downloadaudio) {
            order.add(path.split("@")[1]);
        }

        // Goes through the list's touch dispatch, as a finger would, rather than a view's
        // performClick.
        tapRow(list, 2);

        assertFalse(online.isPlaying());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Once the service is destroyed, notification 101 is checked to be gone.
        service.destroy();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));

        ActivityController<MusicplayeroffActivity> controller = Robolectric.buildActivity(MusicplayeroffActivity.class, nextActivity()).setup();
        MusicplayeroffActivity offline = controller.get();
        assertTrue(Host.waitFor(() -> !players.isEmpty() && last().isPlaying()));
        assertEquals(order.get(2), text(offline, R.id.songname));
        assertEquals("3:20", text(offline, R.id.totlprogessduration));

        offline.findViewById(R.id.playpause).performClick();
        assertFalse(last().isPlaying());
        offline.findViewById(R.id.playpause).performClick();
        assertTrue(last().isPlaying());

        // From the third of three tracks, next wraps to the first, and previous wraps back to the
        // third.
        offline.nextTrackButton(null);
        assertTrue(Host.waitFor(() -> last().isPlaying()));
        assertEquals(order.get(0), text(offline, R.id.songname));
        offline.previousTrackButton(null);
        assertTrue(Host.waitFor(() -> last().isPlaying()));
        assertEquals(order.get(2), text(offline, R.id.songname));

        MediaPlayer ending = last();
        // Completion starts a new player on the following track, wrapping from the third to the
        // first.
        shadowOf(ending).invokeCompletionListener();
        assertTrue(Host.waitFor(() -> last() != ending && last().isPlaying()));
        assertEquals(order.get(0), text(offline, R.id.songname));

        // Leaving the screen pauses the song; back on it, play and next go on.
        controller.pause();
        assertFalse(last().isPlaying());
        controller.resume();
        offline.findViewById(R.id.playpause).performClick();
        assertTrue(last().isPlaying());
        offline.nextTrackButton(null);
        assertTrue(Host.waitFor(() -> order.get(1).equals(text(offline, R.id.songname)) && last().isPlaying()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadWithoutArtOrLengthPlaysAndAnUnreadableOneIsReported() throws Exception {
        // Saved without its art and with no length the device can read, beside a file that is no download.
        saveDownload("Zeta", "Volt", "Circuits");
        new File(Constant.OUTPUT_FOLDERIMAGE, "Zeta.png").delete();
        // One byte in a .txt file; the list shows one row, so this file is left out.
        Files.write(new File(Constant.OUTPUT_FOLDER, "notes.txt").toPath(), new byte[]{1});
        DownloadedActivity downloads = openDownloads();
        RecyclerView list = downloads.findViewById(R.id.downloadlist);
        assertEquals(1, list.getAdapter().getItemCount());
        // No readDownloads call here, so no length is known and it shows 0:00.
        assertEquals("0:00", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.durationtv)).getText().toString());

        tapRow(list, 0);
        MusicplayeroffActivity offline = Robolectric.buildActivity(MusicplayeroffActivity.class, nextActivity()).setup().get();
        assertTrue(Host.waitFor(() -> !players.isEmpty() && last().isPlaying()));
        assertEquals("Zeta", text(offline, R.id.songname));
        assertEquals("0:00", text(offline, R.id.totlprogessduration));

        // Once the file cannot be read, changing to it releases the old player and says so.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DownloadedActivity.downloadaudio.get(0)), new IOException("unreadable"));
        MediaPlayer playing = last();
        offline.nextTrackButton(null);
        // END is the shadow state after release, so the old player is released even though the new
        // source failed.
        assertTrue(Host.waitFor(() -> shadowOf(playing).getState() == ShadowMediaPlayer.State.END));
        assertEquals("Track is not available!!!", ShadowToast.getTextOfLatestToast());
        // Play after the failure must not throw; the test ends with that press.
        offline.findViewById(R.id.playpause).performClick();
    }

    @Test
    public void aNameThatWouldLeaveTheFolderWritesNothingOutsideIt() throws Exception {
        // The name ../escape would put the art one folder above OUTPUT_FOLDERIMAGE if used as a
        // path as is.
        Result escaping = new Gson().fromJson("{\"name\":\"../escape\",\"artist_name\":\"a\",\"album_name\":\"b\",\"duration\":1,"
                + "\"audiodownload\":\"http://127.0.0.1:8089/media/track-a.mp3\",\"audio\":\"http://127.0.0.1:8089/media/track-a.mp3\","
                + "\"album_image\":\"http://127.0.0.1:8089/media/art-red.png\"}", Result.class);
        // Storing the one-song list directly lets the player open without the list screen.
        Constants.StoreSonglist(new ArrayList<>(Collections.singletonList(escaping)), app);
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        idle(150);
        player.findViewById(R.id.downloadmusicplay).performClick();
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(new File(new File(Constant.OUTPUT_FOLDERIMAGE).getParentFile(), "escape.png").exists());
        assertEquals(0, new File(Constant.OUTPUT_FOLDER).list().length);
        // The failed download says so and stays on the player.
        assertEquals("Download failed!!!", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
    }

    @Test
    public void emptyFolderListsNothingAndThePlayerWithoutAListCloses() {
        DownloadedActivity downloads = Robolectric.buildActivity(DownloadedActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) downloads.findViewById(R.id.downloadlist)).getAdapter().getItemCount());

        // Null lists with position 0 leave the offline player nothing to play, so it finishes at
        // once with a toast.
        MusicplayeroffActivity.initializeTrackList(null, null, 0);
        MusicplayeroffActivity offline = Robolectric.buildActivity(MusicplayeroffActivity.class).setup().get();
        assertTrue(offline.isFinishing());
        assertEquals("No available list!!!", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row at the position, as a finger would. */
    private static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at the same point, short and still enough for a GestureDetector
        // to read as a single tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private MediaPlayer last() {
        return players.get(players.size() - 1);
    }

    /** Leaves the two files a download leaves. */
    private static void saveDownload(String name, String artist, String album) throws Exception {
        new File(Constant.OUTPUT_FOLDER).mkdirs();
        new File(Constant.OUTPUT_FOLDERIMAGE).mkdirs();
        // Every saved audio file is a copy of track-a.mp3; Files.copy throws if the target exists,
        // which emptyDownloads prevents between tests.
        Files.copy(new File("stubs/catalog-api/media/track-a.mp3").toPath(), new File(Constant.OUTPUT_FOLDER, "@" + name + "@" + artist + "@" + album + ".mp3").toPath());
        Files.copy(new File("stubs/catalog-api/media/art-red.png").toPath(), new File(Constant.OUTPUT_FOLDERIMAGE, name + ".png").toPath());
    }

    /** Opens the downloads from the list's Downloads button. */
    private DownloadedActivity openDownloads() throws Exception {
        GetmusicActivity list = Robolectric.buildActivity(GetmusicActivity.class).setup().get();
        // Drains every started activity so the next nextActivity call returns the downloads
        // intent.
        while (nextActivity() != null) {
        }
        // When a test did not start from MainActivity, it runs here to set adsClass, and the list
        // intent it starts is discarded.
        if (MainActivity.adsClass == null) {
            Robolectric.buildActivity(MainActivity.class).setup();
            nextActivity();
        }
        list.downloadsButton(null);
        ActivityController<DownloadedActivity> controller = Robolectric.buildActivity(DownloadedActivity.class, nextActivity()).setup();
        // Idle lets posted work finish; the manual measure and layout bind the rows so
        // findViewHolderForAdapterPosition finds them.
        idle(10);
        RecyclerView recycler = controller.get().findViewById(R.id.downloadlist);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 800);
        return controller.get();
    }
}
