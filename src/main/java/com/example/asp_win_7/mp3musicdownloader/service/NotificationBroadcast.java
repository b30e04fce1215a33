/*
 * Turns media-button and notification-button broadcasts into player commands on Controls. Headset
 * and play/pause keys toggle according to the shared PlayerConstants.SONG_PAUSED flag. Next and
 * previous keys or actions step through tracks, and the delete action stops NotificationService.
 */
package com.example.asp_win_7.mp3musicdownloader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
            /*
             *    Receive the broadcasts sent on pressing the media buttons
             *    or the notification player buttons and forward them to Controls
             */
            //Handle Callbacks
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            KeyEvent event = (KeyEvent) intent.getExtras()
                    .get(Intent.EXTRA_KEY_EVENT);
            // Each key press delivers a down event and an up event, so returning on anything but
            // ACTION_DOWN keeps a single press from acting twice.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;
            switch (event.getKeyCode()) {
                // Headset hook has no break, so it falls through and behaves exactly like
                // play/pause.
                case KeyEvent.KEYCODE_HEADSETHOOK:

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // The choice reads the static SONG_PAUSED flag: pause while it is false and
                    // play while it is true, so the flag must match the real player state.
                    if (!PlayerConstants.SONG_PAUSED) {
                        Controls.pauseControl(context);
                    } else {
                        Controls.playControl(context);
                    }

                    break;
                // Stop and close keys are matched but change nothing in the player.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_CLOSE");
                    break;
            }

        } else if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
            // Notification buttons send these custom action strings, and they are matched with
            // equals, so they must be identical to the actions set on the notification's intents.
            Controls.playControl(context);

        } else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
            Controls.pauseControl(context);

        } else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
            Controls.nextControl(context);

        } else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {
            // Delete stops the song service instead of going through Controls.
            context.stopService(new Intent(context, NotificationService.class));

        } else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
            Controls.previousControl(context);

        }
    }

    /**
     * Returns this receiver's fully qualified class name.
     */
    public String ComponentName() {
        return getClass().getName();
    }
}
