package com.example.asp_win_7.mp3musicdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.asp_win_7.mp3musicdownloader.Model.Constant;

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
        GetmusicActivity.mp = null;
        GetmusicActivity.issearch = false;
        MainActivity.adsClass = null;
        new File(Constant.BASE_FOLDER).getParentFile().mkdirs();
        catalog = Host.start(app);
    }

    @After
    public void stopHost() {
        if (catalog != null) {
            catalog.stop();
        }
    }

    /** Starts the app and returns the song list once it shows the catalog. */
    protected GetmusicActivity openList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        GetmusicActivity activity = Robolectric.buildActivity(GetmusicActivity.class, nextActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.songlist);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
