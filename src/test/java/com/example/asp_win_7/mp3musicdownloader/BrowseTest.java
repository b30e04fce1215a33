/*
 * Opens the app against the catalog server and checks the list: fifteen rows, the first row's four
 * fields, an ad row at position 11 that fills with one native ad view, and the displaced song at
 * position 12. With the server stopped, the screen is left with no adapter and no rows.
 */
package com.example.asp_win_7.mp3musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseTest extends AppTestBase {

    @Test
    public void startOpensTheCatalogListWithAnAdRow() throws Exception {
        GetmusicActivity activity = openList();
        assertNotNull(MainActivity.adsClass);

        RecyclerView list = activity.findViewById(R.id.songlist);
        assertEquals(15, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Morning Light", text(first, R.id.songname));
        assertEquals("Ana Reyes", text(first, R.id.artistname));
        assertEquals("First Hours", text(first, R.id.albumname));
        // The duration shows as two-digit minutes and seconds.
        assertEquals("03:05", text(first, R.id.durationtv));

        assertEquals(1, list.getAdapter().getItemViewType(11));
        // Scrolling alone binds nothing here; measuring and laying out at 480 by 800 makes the
        // list create the holder for position 11.
        list.scrollToPosition(11);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder ad = list.findViewHolderForAdapterPosition(11);
        LinearLayout adRow = ad.itemView.findViewById(R.id.adlayoutrecycler);
        // Lets work the ad row posted to the main looper run before its children are counted.
        idle(10);
        assertEquals(1, adRow.getChildCount());
        assertEquals("Test ad", ((TextView) adRow.findViewById(R.id.native_ad_title)).getText().toString());
        // The song in the ad row's place shows in the row after it.
        list.scrollToPosition(12);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Silver Moon", text(list.findViewHolderForAdapterPosition(12), R.id.songname));
    }

    @Test
    public void noCatalogLeavesTheListEmpty() throws Exception {
        catalog.stop();
        // Cleared so stopHost does not stop the server a second time.
        catalog = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        GetmusicActivity activity = Robolectric.buildActivity(GetmusicActivity.class, nextActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.songlist);
        // Real time for the network thread to fail the request, then idle(0) runs whatever it
        // posted to the main looper.
        Thread.sleep(500);
        idle(0);
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
