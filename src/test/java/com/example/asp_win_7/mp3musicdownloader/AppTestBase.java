package com.example.asp_win_7.mp3musicdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.example.asp_win_7.mp3musicdownloader.service.PlayerConstants;

import catalog.CatalogServer;
import host.Host;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Runs each test from the start, MainActivity, with the catalog stand-in; the app's statics are
 * cleared first, as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected CatalogServer catalog;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric can reuse loaded classes across tests, so statics set by an earlier test
        // would otherwise carry into this one.
        GetmusicActivity.mp = null;
        GetmusicActivity.issearch = false;
        MainActivity.adsClass = null;
        PlayerConstants.SONG_PAUSED = true;
        // Creates the parent of BASE_FOLDER so the app's folders below it can be made.
        new File(Constant.BASE_FOLDER).getParentFile().mkdirs();
        catalog = Host.start(app);
    }

    @After
    public void stopHost() {
        // Null when a test has already stopped the catalog itself.
        if (catalog != null) {
            catalog.stop();
        }
    }

    /** Starts the app and returns the song list once it shows the catalog. */
    protected GetmusicActivity openList() throws Exception {
        return Host.openList(app);
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The system's part: creates the song service for the app's startforeground intent. */
    protected ServiceController<NotificationService> startSongService() {
        // The first command uses startId 1; commands handed on later use 2.
        return Robolectric.buildService(NotificationService.class,
                new Intent(app, NotificationService.class).setAction(Constant.ACTION.STARTFOREGROUND_ACTION)).create().startCommand(0, 1);
    }

    /** The system's part: hands each intent sent to the song service to it. */
    protected void runStartedServices(ServiceController<NotificationService> service) {
        Intent sent;
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            // Drains every queued intent, including ones the service sends itself while handling
            // an earlier one.
            service.withIntent(sent).startCommand(0, 2);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view of the row at the position, then runs the player it opens. */
    protected MusicPlayerActivity play(GetmusicActivity activity, int position, int viewId) throws Exception {
        return playing(activity, position, viewId).get();
    }

    /** As play, keeping the player's controller to take it through its lifecycle. */
    protected ActivityController<MusicPlayerActivity> playing(GetmusicActivity activity, int position, int viewId) throws Exception {
        RecyclerView list = activity.findViewById(R.id.songlist);
        // Scrolling, then measuring and laying out at 480x800, makes the row exist, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        // A spec of 0 is MeasureSpec.UNSPECIFIED for both sides.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // The tap only records the intent; the player is built from it here.
        ActivityController<MusicPlayerActivity> player = Robolectric.buildActivity(MusicPlayerActivity.class, nextActivity()).setup();
        // 150 ms on the looper clock lets the player's posted start-up steps run.
        idle(150);
        return player;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
