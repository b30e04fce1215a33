/*
 * Runs the playback notification and answers its buttons. Each start intent names an action. The
 * start action builds collapsed and expanded RemoteViews whose play, next, previous and close
 * buttons send intents back to this service. The other actions move the stored position and call
 * this service's own playsong, or toggle the shared GetmusicActivity.mp. Playback state lives in
 * PrefUtils and in the JSON queue kept by Constants, so every action works from stored values.
 * playsong ends by calling Constants.startService, which sends the start action again and redraws
 * the notification.
 */
package com.example.asp_win_7.mp3musicdownloader.Newservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.asp_win_7.mp3musicdownloader.GetmusicActivity;
import com.example.asp_win_7.mp3musicdownloader.MainActivity;
import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.R;
import com.example.asp_win_7.mp3musicdownloader.service.NotificationBroadcast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationService extends Service{

    /**
     * Channel id used both when creating the channel and when building each notification; on
     * Android 8 and later they must match for the notification to be shown.
     */
    public static final String ANDROID_CHANNEL_ID = "com.chikeandroid.tutsplustalerts.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";
    Notification status;
    private final String LOG_TAG = "NotificationService";
    private NotificationCompat.Builder builder;
    private NotificationManager mManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same component registered in onCreate and removes the notification
        // posted under FOREGROUND_SERVICE.
        super.onDestroy();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(mediaButtonReceiver());
        getManager().cancel(Constant.NOTIFICATION_ID.FOREGROUND_SERVICE);
    }

    /**
     * Headset keys reach NotificationBroadcast while this service runs.
     */
    private ComponentName mediaButtonReceiver() {
        return new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        // START_STICKY lets the system recreate the service with a null intent, which this check
        // ignores.
        if (intent != null) {
            if (intent.getAction().equals(Constant.ACTION.STARTFOREGROUND_ACTION)) {
                // The channel must exist before a notification is posted on it; recreating an
                // existing channel does not reset its settings, so repeated starts leave it as it
                // is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannels();
                }
                builder = new NotificationCompat.Builder(this.getApplicationContext(), ANDROID_CHANNEL_ID);
                showNotification();

            } else if (intent.getAction().equals(Constant.ACTION.PREV_ACTION)) {

                // Previous stops at the start rather than wrapping: position 3 goes to 2, and
                // position 0 replays 0.
                int songpos=PrefUtils.getSongPos(getApplicationContext());
                if (songpos>0) {
                    playsong(songpos -1, getApplicationContext());
                }else {
                    playsong(0, getApplicationContext());
                }

            } else if (intent.getAction().equals(Constant.ACTION.PLAY_ACTION)) {

                // With a player, this only pauses or resumes, and startService then redraws the
                // button icon. Without one, the stored position is played from the beginning.
                if (GetmusicActivity.mp!=null) {
                    if (GetmusicActivity.mp.isPlaying()) {
                        GetmusicActivity.mp.pause();
                    } else {
                        GetmusicActivity.mp.start();
                    }
                    Constants.startService(getApplicationContext());
                }else{
                    playsong(PrefUtils.getSongPos(getApplicationContext()),  getApplicationContext());
                }
            } else if (intent.getAction().equals(Constant.ACTION.NEXT_ACTION)) {
                // Next wraps: with 3 stored songs, position 2 goes to 0. The queue is parsed again
                // from storage to get its size.
                int songpos=PrefUtils.getSongPos(getApplicationContext());
                if (songpos<Constants.getStoreSonglist(getApplicationContext()).size()-1) {
                    playsong(songpos+1, getApplicationContext());
                }else{
                    playsong(0, getApplicationContext());
                }
            } else if (intent.getAction().equals(Constant.ACTION.STOPFOREGROUND_ACTION)) {
                // Removes the notification and stops the service; a later button press starts it
                // again through its PendingIntent.
                getManager().cancel(Constant.NOTIFICATION_ID.FOREGROUND_SERVICE);
                stopForeground(true);
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // A permit-all thread policy lets network reads run on the main thread. Both the album art
        // download in showNotification and MediaPlayer.prepare on a streamed URL run from
        // onStartCommand.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        super.onCreate();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(mediaButtonReceiver());
    }

    @SuppressLint("NewApi")
    public void createChannels() {

// create android channel
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
// Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(false);
// Sets whether notification posted to this channel should vibrate.
        androidChannel.setVibrationPattern(new long[]{0});
        // Vibration stays off so the repeated redraws after each track change do not vibrate.
        androidChannel.enableVibration(false);
// Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);
// Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getManager().createNotificationChannel(androidChannel);
    }

    /**
     * Creates the manager on first use and reuses it; createNotification fills the same field
     * directly.
     */
    @SuppressLint({"WrongConstants", "WrongConstant"})
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    @SuppressLint({"NewApi", "WrongConstants", "WrongConstant"})
    private void showNotification() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.status_bar);
        RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);


        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction(Constant.ACTION.MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification opens MainActivity in a new task, clearing any activities
        // already in it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);


        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction(Constant.ACTION.PREV_ACTION);
        // All four service PendingIntents share request code 0 but differ in action. Intent
        // matching compares actions, so each button keeps its own intent instead of replacing
        // another.
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction(Constant.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction(Constant.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent stopforeground = new Intent(this, NotificationService.class);
        stopforeground.setAction(Constant.ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pstopforeground = PendingIntent.getService(this, 0,
                stopforeground, 0);

        views.setOnClickPendingIntent(R.id.status_bar_play,
                pplayIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_play,
                pplayIntent);


        views.setOnClickPendingIntent(R.id.status_bar_next,
                pnextIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_next,
                pnextIntent);

        views.setOnClickPendingIntent(R.id.status_bar_prev,
                ppreviousIntent);
        bigViews.setOnClickPendingIntent(R.id.status_bar_prev,
                ppreviousIntent);

        views.setOnClickPendingIntent(R.id.status_bar_collapse,
                pstopforeground);
        bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,
                pstopforeground);



        // Shows the pause icon while playing and the play icon while paused; with no player, the
        // layout's own image stays.
        if (GetmusicActivity.mp != null) {
            if (GetmusicActivity.mp.isPlaying()) {
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.ic_pausenotification);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.ic_pausenotification);
            }

            else{
                views.setImageViewResource(R.id.status_bar_play,
                        R.drawable.ic_playnotification);
                bigViews.setImageViewResource(R.id.status_bar_play,
                        R.drawable.ic_playnotification);
            }
        }

        // The notification is rebuilt with track details and posted only when the stored flag is
        // not true; otherwise this call changes nothing on screen.
        if (PrefUtils.getCurrentSongPlay(getApplicationContext())!=true) {
            // The album image is downloaded synchronously on each redraw. A null bitmap from a
            // failed download or decode falls back to the app icon, and a real one is scaled to
            // 200 by 200 pixels.
            Bitmap songimage = getBitmapFromURLwithooutblur(Constants.getcurrentsong(getApplicationContext()).getAlbumImage());
            if (songimage == null) {
                views.setImageViewResource(R.id.status_bar_album_art,R.drawable.app_icon_image);
                bigViews.setImageViewResource(R.id.status_bar_album_art,R.drawable.app_icon_image);
            } else {
                Bitmap scaledbitmap = Bitmap.createScaledBitmap(songimage, 200, 200, true);
                bigViews.setImageViewBitmap(R.id.status_bar_album_art, scaledbitmap);
                views.setImageViewBitmap(R.id.status_bar_album_art, scaledbitmap);
            }

            // Each getcurrentsong call parses the stored JSON again; all four text fields come
            // from the song saved by Constants.storecurrentsong.
            views.setTextViewText(R.id.status_bar_track_name, Constants.getcurrentsong(getApplicationContext()).getName());
            bigViews.setTextViewText(R.id.status_bar_track_name, Constants.getcurrentsong(getApplicationContext()).getName());
            views.setTextViewText(R.id.status_bar_artist_name, Constants.getcurrentsong(getApplicationContext()).getArtistName());
            bigViews.setTextViewText(R.id.status_bar_artist_name, Constants.getcurrentsong(getApplicationContext()).getArtistName());
             // bigViews and views are passed in swapped order, and createNotification swaps its
             // parameters back, so the expanded layout ends up as the big content view.
             createNotification(pendingIntent,getApplicationContext(), bigViews, views);
        }

    }


    /**
     * Returns null when opening or reading the connection throws an IOException, a malformed URL
     * included, or when BitmapFactory cannot decode the stream.
     */
    public Bitmap getBitmapFromURLwithooutblur(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressLint({"WrongConstants", "WrongConstant"})
    public void createNotification(PendingIntent pendingIntent, Context context, RemoteViews views, RemoteViews bigViews) {

        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder = new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID);

            // Only-alert-once and no sound keep each redraw from alerting again; auto-cancel
            // removes the notification when it is tapped.
            builder.setContentTitle("")
                    .setContentText("")
                    .setOnlyAlertOnce(true)
                    .setSound(null)
                    .setCustomBigContentView(views)
                    .setCustomContentView(bigViews)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_icon_image)
                    .setAutoCancel(true);
        } else {
            builder = new NotificationCompat.Builder(context, ANDROID_CHANNEL_ID);
            builder
                    .setContentTitle("")
                    .setContentText("")

                    .setOnlyAlertOnce(true)
                    .setSound(null)
                    .setCustomBigContentView(views)
                    .setCustomContentView(bigViews)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_icon_image)
                    .setAutoCancel(true);
        }


        Notification notification = builder.build();

        // Posting under the same id replaces the previous notification instead of adding a new
        // one.
        mManager.notify(Constant.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
    }


    /**
     * Plays a track from the stored queue without rewriting it, for the notification buttons.
     * Unlike Constants.playsong, it releases the old player but leaves the field pointing at it
     * until the new one is assigned.
     */
    public void playsong(Integer position, final Context context){
        if(GetmusicActivity.mp != null){
            GetmusicActivity.mp.stop();
            GetmusicActivity.mp.release();
        }

        try{

            GetmusicActivity.mp = new MediaPlayer();
            GetmusicActivity.mp.reset();
            GetmusicActivity.mp.setDataSource(Constants.getStoreSonglist(context).get(position).getAudio());
            GetmusicActivity.mp.prepare();
            // Same chaining as Constants.playsong: repeat replays the stored position; otherwise
            // playback moves to the next one and wraps to 0 after the last.
            GetmusicActivity.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (PrefUtils.getrepeat(context)){
                        playsong(PrefUtils.getSongPos(context), context);
                    }else{
                        if (PrefUtils.getSongPos(context)<Constants.getStoreSonglist(context).size()-1){
                            playsong(PrefUtils.getSongPos(context)+1, context);
                        }else {
                            playsong(0, context);
                        }

                    }
                }
            });
            GetmusicActivity.mp.start();
            // The position is saved after start; a failed track saves it in the catch, so next
            // and previous go on from it.
            PrefUtils.setSongPos(context,position);
            Constants.storecurrentsong(Constants.getStoreSonglist(context).get(position),context);
            Constants.startService(context);

        } catch (Throwable t) {
            // Clears the failed player so a later play press starts a fresh track rather than
            // toggling it.
            t.printStackTrace();
            if (GetmusicActivity.mp != null) {
                GetmusicActivity.mp.release();
                GetmusicActivity.mp = null;
            }
            PrefUtils.setSongPos(context, position);
            Toast.makeText(context, "Track is not available!!!", Toast.LENGTH_LONG).show();
        }

    }


}
