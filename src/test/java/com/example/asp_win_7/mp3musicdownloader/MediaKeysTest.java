/*
 * Checks that media-button broadcasts and the notification's named actions reach playback through
 * NotificationBroadcast. Each test starts with song 14 playing and NotificationService started.
 * key() sends a key-down broadcast that goes through the package's manifest receivers, while
 * action() calls the receiver's onReceive directly with one of its action strings. After either
 * one, runStartedServices hands the queued start intents to the same service controller. The
 * asserts then read the shared GetmusicActivity.mp, PlayerConstants.SONG_PAUSED and the song
 * position kept in PrefUtils.
 */
package com.example.asp_win_7.mp3musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;

import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.example.asp_win_7.mp3musicdownloader.Newservice.PrefUtils;
import com.example.asp_win_7.mp3musicdownloader.service.NotificationBroadcast;
import com.example.asp_win_7.mp3musicdownloader.service.PlayerConstants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

public class MediaKeysTest extends AppTestBase {
    /**
     * Set before every test and reused by both helpers, so each intent in a test reaches one
     * service instance.
     */
    private ServiceController<NotificationService> service;

    @Before
    public void playATrack() throws Exception {
        play(openList(), 14, R.id.sonagdetail);
        service = startSongService();
        runStartedServices(service);
    }

    @Test
    public void headsetKeysReachThePlayerThroughTheManifestReceiver() {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName()), 0);
        // queryBroadcastReceivers only resolves receivers declared in the manifest, so this checks
        // that headset keys reach NotificationBroadcast without it being registered at run time.
        assertEquals(NotificationBroadcast.class.getName(), receivers.get(0).activityInfo.name);

        // HEADSETHOOK and MEDIA_PLAY_PAUSE both toggle playback: the first press pauses, the
        // second resumes.
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(GetmusicActivity.mp.isPlaying());
        assertTrue(PlayerConstants.SONG_PAUSED);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(GetmusicActivity.mp.isPlaying());
        assertFalse(PlayerConstants.SONG_PAUSED);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        // Next from song 14 is expected to store position 0, and previous then leaves it at 0.
        assertEquals(0, (int) PrefUtils.getSongPos(app));
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(0, (int) PrefUtils.getSongPos(app));
    }

    @Test
    public void keyUpIsIgnoredAndEachActionActs() {
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // A key-up event must be dropped: no service start is queued and playback keeps going.
        new NotificationBroadcast().onReceive(app, up);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(GetmusicActivity.mp.isPlaying());

        // Pausing twice or playing twice in a row leaves the state as it is rather than toggling
        // it back.
        action("pause");
        assertFalse(GetmusicActivity.mp.isPlaying());
        action("pause");
        assertFalse(GetmusicActivity.mp.isPlaying());
        action("play");
        assertTrue(GetmusicActivity.mp.isPlaying());
        action("play");
        assertTrue(GetmusicActivity.mp.isPlaying());
        action("previous");
        assertEquals(12, (int) PrefUtils.getSongPos(app));
        action("next");
        assertEquals(13, (int) PrefUtils.getSongPos(app));

        // delete is expected to stop NotificationService, not just pause playback.
        action("delete");
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private void key(int keyCode) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        // idle(0) runs before runStartedServices, so the receiver has handled the broadcast and
        // queued its intent by the time the service takes it.
        idle(0);
        runStartedServices(service);
    }

    private void action(String name) {
        // The receiver is called directly rather than reached by a broadcast, so no manifest
        // matching is involved; the action is the receiver's prefix followed by the name.
        new NotificationBroadcast().onReceive(app, new Intent("com.tutorialsface.audioplayer." + name));
        runStartedServices(service);
    }
}
