package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import dalvik.system.CloseGuard;

import com.example.asp_win_7.mp3musicdownloader.GetmusicActivity;
import com.example.asp_win_7.mp3musicdownloader.MainActivity;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.R;

import catalog.CatalogServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, shared by the start and the tests: Robolectric stands for the device, so this
 * starts the catalog stand-in, gives the media framework what a device would read from the audio
 * files, and runs the main looper while the app waits on the network.
 */
public final class Host {
    /** What the stand-in device reads as every audio file's length. */
    public static final int TRACK_MS = 200_000;

    private Host() {
    }

    /** Starts the catalog stand-in at the app's catalog_base_url and lets every audio source play. */
    public static CatalogServer start(Context context) throws IOException {
        // The player's blur leaves its RenderScript allocations to the collector; a device says
        // nothing of that, so the host's leak reports stay off.
        CloseGuard.setEnabled(false);
        // Every source reports TRACK_MS as its length: 200,000 ms, which the screens show as 3:20.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        return new CatalogServer(context.getString(R.string.catalog_base_url), new File("stubs/catalog-api")).start();
    }

    /** Launches the app, follows MainActivity into the song list and waits until it shows the catalog. */
    public static GetmusicActivity openList(Application app) throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity only requests GetmusicActivity. Robolectric starts nothing by itself, so
        // the recorded intent is built here.
        GetmusicActivity activity = Robolectric.buildActivity(GetmusicActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.songlist);
        // The result is not checked: after ten seconds the activity is returned even if the list
        // is still empty.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    /** Lets MediaMetadataRetriever read the length of each downloaded file. */
    public static void readDownloads() {
        File[] files = new File(Constant.OUTPUT_FOLDER).listFiles();
        // listFiles gives null when the folder does not exist yet.
        for (File file : files == null ? new File[0] : files) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(TRACK_MS));
        }
    }

    /** Runs the main looper until the condition holds; false after ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // This uses wall-clock time because the catalog answers on other threads. Each round runs
        // due main-looper work and then sleeps 20 ms, so there are at most about 500 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
