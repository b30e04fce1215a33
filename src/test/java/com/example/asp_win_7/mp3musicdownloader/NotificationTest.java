/*
 * Checks the playback notification that NotificationService posts under id 101. Its remote views
 * are inflated into a real view tree, so the test can read their texts and click their buttons.
 * Each click in tap() sends an intent, and runStartedServices hands it back to the same service
 * controller. The test then reads the shared GetmusicActivity.mp and the position stored in
 * PrefUtils. The content intent must open MainActivity, and collapse must both remove the
 * notification and stop the service.
 */
package com.example.asp_win_7.mp3musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.example.asp_win_7.mp3musicdownloader.Newservice.PrefUtils;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class NotificationTest extends AppTestBase {

    @Test
    public void notificationShowsTheTrackAndItsButtonsActOnPlayback() throws Exception {
        play(openList(), 14, R.id.sonagdetail);
        ServiceController<NotificationService> service = startSongService();
        View views = notificationViews();
        // Song 14 is expected to show this title and this artist.
        assertEquals("Morning Coffee", ((TextView) views.findViewById(R.id.status_bar_track_name)).getText().toString());
        assertEquals("Jon Berg", ((TextView) views.findViewById(R.id.status_bar_artist_name)).getText().toString());

        // getSavedIntent gives the intent wrapped in the PendingIntent, so its target component
        // can be compared.
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        tap(service, R.id.status_bar_play);
        assertFalse(GetmusicActivity.mp.isPlaying());
        tap(service, R.id.status_bar_play);
        assertTrue(GetmusicActivity.mp.isPlaying());
        // Kept so the test can check that moving to another track releases this player instead of
        // reusing it: its shadow must reach END.
        MediaPlayer last = GetmusicActivity.mp;
        tap(service, R.id.status_bar_next);
        assertEquals(0, (int) PrefUtils.getSongPos(app));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
        tap(service, R.id.status_bar_prev);
        assertEquals(0, (int) PrefUtils.getSongPos(app));
        tap(service, R.id.status_bar_next);
        tap(service, R.id.status_bar_prev);
        assertEquals(0, (int) PrefUtils.getSongPos(app));
        // The notification is read afresh from the manager, since only the latest one posted under
        // 101 carries the current title.
        assertEquals("Morning Light", ((TextView) notificationViews().findViewById(R.id.status_bar_track_name)).getText().toString());

        tap(service, R.id.status_bar_collapse);
        // Collapse is expected to remove the notification and to make the service stop itself,
        // rather than being stopped from outside.
        assertNull(notification());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Clicks a button of the posted notification and lets the service take the intent it sends. */
    private void tap(ServiceController<NotificationService> service, int id) {
        // Each call of getNextStartedService removes one queued start intent, so the loop empties
        // the queue and leaves only the intent that the click sends.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        notificationViews().findViewById(id).performClick();
        runStartedServices(service);
    }

    private Notification notification() {
        // 101 is the id the test expects the notification under; when nothing is posted under it,
        // this gives null.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
    }

    private View notificationViews() {
        // apply inflates the RemoteViews into a real view tree, whose click handlers send the
        // notification's pending intents when performClick is called.
        return notification().contentView.apply(app, new FrameLayout(app));
    }
}
