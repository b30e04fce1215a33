/*
 * Host.start and Host.openList bring the app up to a filled song list. The test then gives image
 * loading time, prints each adapter row through a freshly created and bound view holder, and draws
 * the window twice into a bitmap saved as PNG. The catalog server is stopped in finally, even when
 * a step throws.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.asp_win_7.mp3musicdownloader.GetmusicActivity;
import com.example.asp_win_7.mp3musicdownloader.R;

import catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs MainActivity in Robolectric with the catalog stand-in, follows it into
 * GetmusicActivity, prints what the list shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CatalogServer catalog = Host.start(app);
        try {
            GetmusicActivity activity = Host.openList(app);
            RecyclerView list = activity.findViewById(R.id.songlist);
            // Glide fetches the art on its own threads and fades it in on the main looper's clock.
            for (int i = 0; i < 20; i++) {
                // Real sleep lets the loading threads finish while idleFor moves the paused looper
                // clock on by 50 ms; twenty rounds give 2 s of wall time and 1 s of clock.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            RecyclerView.Adapter<?> adapter = list.getAdapter();
            System.out.println("The song list shows " + (adapter == null ? 0 : adapter.getItemCount()) + " rows:");
            for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
                // A new holder per position prints rows that are off screen too, each bound by the
                // adapter's own code.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                bind(adapter, holder, position);
                View row = holder.itemView;
                TextView name = row.findViewById(R.id.songname);
                // A row without a songname view is the ad layout.
                System.out.println(position + ": " + (name == null ? "[ad row]"
                        : name.getText() + " | " + text(row, R.id.artistname) + " | " + text(row, R.id.albumname) + " | " + text(row, R.id.durationtv)));
            }

            View decor = activity.getWindow().getDecorView();
            // Sized from the decor view as laid out by setup; a width or height of zero would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // The first draw starts the art's fade-in; the second shows it done.
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decor.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws.
            File out = new File("target", "screenshot.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            catalog.stop();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cast only satisfies the compiler; generics are erased at run time, and the adapter gets
     * a holder it created itself.
     */
    @SuppressWarnings("unchecked")
    private static void bind(RecyclerView.Adapter<?> adapter, RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter).bindViewHolder(holder, position);
    }
}
