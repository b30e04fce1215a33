/*
 * Plays downloaded song files from a list handed over through static fields before launch.
 * onCreate stops the song service, wires the views and an optional native ad, then calls
 * initializePlayer for the current entry. initializePlayer shows the name, artist and length taken
 * from the file name and metadata. It starts a CreateMediaPlayer task that prepares the audio off
 * the UI thread and swaps it in, and draws the cover and a blurred copy. Next, previous and track
 * completion move currentTrackPos with wrap-around and call initializePlayer again; updateSeekbar
 * polls the player between onStart and onStop.
 */
package com.example.asp_win_7.mp3musicdownloader;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.asp_win_7.mp3musicdownloader.Model.Constant;
import com.example.asp_win_7.mp3musicdownloader.service.PlayerConstants;
import com.example.asp_win_7.mp3musicdownloader.Newservice.NotificationService;
import com.example.asp_win_7.mp3musicdownloader.service.UtilFunctions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicplayeroffActivity extends AppCompatActivity {
    private static final String TAG = "MusicplayeroffActivity";
    /**
     * These fields are static and set before launch. onDestroy nulls currentList, so a recreated
     * activity finishes with "No available list".
     */
    private static ArrayList<String> currentList;
    /**
     * Cover paths indexed like currentList; initializePlayer reads both at currentTrackPos, so an
     * image list shorter than currentList makes its get throw.
     */
    private static ArrayList<String> downloadimage;
    /**
     * Index into both lists; nextTrack and previousTrackButton keep it within 0 to size - 1 by
     * wrapping.
     */
    private static int currentTrackPos;
    private TextView currentTimeText;
    ImageView download;
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    ImageView albumimageblue;
    Animation animation;
    CircleImageView circleimage;
    ImageView playpause;
    TextView songnametv;
    TextView artistnametv;
    String songname;
    String path;
    String albumname;
    String artistName;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    private ProgressDialog mProgressDialog;
    private TextView totlprogessduration;
    private NativeAd fbNativeAds;
    CardView adlaoutdialog;
    ImageView closead;
    LinearLayout linearLayoutads;
    boolean playNext;

    /**
     * Stores the caller's list objects themselves, not copies, so it must be called before the
     * activity starts and later changes by the caller are seen here.
     */
    public static void initializeTrackList(ArrayList<String> currentList, ArrayList<String> downloadimage,
                                           int currentTrackPos) {
        MusicplayeroffActivity.currentList = currentList;
        MusicplayeroffActivity.downloadimage = downloadimage;
        MusicplayeroffActivity.currentTrackPos = currentTrackPos;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The service is stopped before the first track is prepared so it and this player do not
        // play together.
        stopBGMusic();
        path = Constant.OUTPUT_FOLDER;

        initialize();
        // A null list, as after onDestroy, or a position past the end, such as 5 for a five-item
        // list, closes the screen with a toast instead of reading out of range.
        if (currentList != null && currentTrackPos < currentList.size()) {
            initializePlayer(true);
        } else {
            finish();
            Toast.makeText(this, "No available list!!!", Toast.LENGTH_LONG).show();
        }
    }

    private void initialize() {
        seekBar = findViewById(R.id.seekBarPlaySong);
        albumimageblue = findViewById(R.id.albumimageblue);
        circleimage = findViewById(R.id.circleimage);
        songnametv = findViewById(R.id.songname);
        artistnametv = findViewById(R.id.artistname);
        currentTimeText = findViewById(R.id.progessduration);
        totlprogessduration = findViewById(R.id.totlprogessduration);
        playpause = findViewById(R.id.playpause);
        download = findViewById(R.id.downloadmusicplay);
        download.setVisibility(View.GONE);
        adlaoutdialog = findViewById(R.id.adlaoutdialog);
        linearLayoutads = findViewById(R.id.linearLayoutads);
        closead = findViewById(R.id.closead);
        closead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adlaoutdialog.setVisibility(View.INVISIBLE);
            }
        });

        // The native ad is requested only when online; the ad card's visibility is changed only by
        // the load and error callbacks below.
        if (Constant.isOnline(getApplicationContext())) {
            fbNativeAds = new NativeAd(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Facebook_Native_Ad_ID));
            AdSettings.addTestDevice("ad8ae59f-b9ee-45f3-8274-79dd04e0f428");
            AdSettings.addTestDevice("806665b9-eadb-4c46-8249-c8c7c2616ebc");
            fbNativeAds.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(TAG, "onError facebook native adsmedia: " + ad);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    adlaoutdialog.setVisibility(View.INVISIBLE);
                    Log.e(TAG, "onError facebook native ads: " + ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(TAG, "fb fullscreen onAdLoaded: ");
                    // The card becomes visible only once an ad has actually loaded.
                    adlaoutdialog.setVisibility(View.VISIBLE);
                    // Inflated against linearLayoutads without attaching, so it gets that
                    // container's layout parameters, and is then added explicitly.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.facebook_native_main_logo, linearLayoutads, false);
                    linearLayoutads.addView(adView);
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(fbNativeAds.getAdvertiserName());
                    nativeAdSocialContext.setText(fbNativeAds.getAdSocialContext());
                    nativeAdBody.setText(fbNativeAds.getAdBodyText());
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(fbNativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(fbNativeAds.getAdCallToAction());

                    // AdChoices and click registration are guarded so a failure there is only
                    // logged, while the texts set above stay shown.
                    try {
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fbNativeAds, true);
                        adChoicesContainer.addView(adChoicesView);

                        List<View> clickableViews = new ArrayList<>();
                        // The whole ad view, not just the button, is registered as clickable.
                        clickableViews.add(adView);
                        fbNativeAds.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                    } catch (Exception e) {
                        Log.e(TAG, "onAdLoaded: " + e);
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(TAG, "onAdClicked: ");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e(TAG, "onLoggingImpression: ");
                }
            });


            fbNativeAds.loadAd();

        }

        playpause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mediaPlayer is null until the first CreateMediaPlayer finishes, or after one
                // fails, so taps then do nothing; during a track change they act on the old player.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_2));
                    } else {
                        mediaPlayer.start();
                        playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }
            }
        });
        // Rotation for the round cover, started again each time a CreateMediaPlayer task finishes.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user lets go; the bar's max is the player's duration, so its
                // progress is a position in milliseconds passed straight to seekTo.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Managed-dialog callback: id 0 builds a non-cancelable horizontal progress dialog and shows
     * it; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Downloading file..");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    public void stopBGMusic() {
        // Clears the paused flag before stopping the song service, so that service will not treat its
        // track as resumable.
        PlayerConstants.SONG_PAUSED = false;
        if (UtilFunctions.isServiceRunning(NotificationService.class.getName(),
                getApplicationContext())) {
            stopService(new Intent(getApplicationContext(),
                    NotificationService.class));
        }
    }

    /**
     * Radius in pixels for the backdrop blur.
     */
    private int blurFactor = 8;

    /**
     * Reschedules itself every updateSeekbarInterval milliseconds whether or not a player exists,
     * so once started it keeps polling until onStop removes it. The label shows whole seconds:
     * 125400 ms becomes 125 s, shown as "2:05".
     */
    private Runnable updateSeekbar = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && seekBar != null && currentTimeText != null) {
                int mCurrentPosition = mediaPlayer.getCurrentPosition() ;
                seekBar.setProgress(mCurrentPosition);

                currentTimeText.setText(longToTime(mCurrentPosition / 1000));
                updateSeekbarHandler.postDelayed(updateSeekbar, updateSeekbarInterval);
            } else {
                updateSeekbarHandler.postDelayed(updateSeekbar, updateSeekbarInterval);
            }
        }
    };
    /**
     * Created while the activity is constructed on the UI thread, so the runnable runs there and
     * may touch views.
     */
    private Handler updateSeekbarHandler = new Handler();
    private long updateSeekbarInterval = 100;

    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        // A cover that is missing or did not decode gives no backdrop.
        if (smallBitmap == null) {
            return null;
        }

        try {
            // The blur uses four-byte U8_4 pixels, so the cover is copied into ARGB_8888 first; if
            // the copy throws, the original bitmap is used.
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The output has the same size as the input, as the two allocations used by forEach
        // require.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        // A RenderScript context is created per call and destroyed once the result is copied out.
        RenderScript renderScript = RenderScript.create(getApplication());

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * Copies the image through an int array that getPixels fills with ARGB colours whatever the
     * source format; a 100 x 100 image uses 10,000 ints.
     */
    private Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get the pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Prepares a MediaPlayer off the UI thread. prepare() blocks until the file is ready; only a
     * prepared player is handed to mediaPlayer, on the UI thread in onPostExecute.
     */
    private class CreateMediaPlayer extends AsyncTask<Void, Void, Void> {
        private String track;
        private boolean isPlay;
        private ProgressDialog progressDialog;
        /**
         * Start position in milliseconds for the new player.
         */
        private int seekTo;
        /**
         * Stays null when preparation fails, so onPostExecute then leaves no player at all.
         */
        private MediaPlayer prepared;

        public CreateMediaPlayer(String track, boolean isPlay, int seekTo) {
            this.track = track;
            this.isPlay = isPlay;
            this.seekTo = seekTo;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A new player is made for each task; it is released here on failure, otherwise
            // onPostExecute passes it to mediaPlayer.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(track);
                player.prepare();
                prepared = player;
            } catch (Throwable t) {
                t.printStackTrace();
                player.release();
                // The toast has to be shown from the UI thread, not from this worker thread.
                runOnUiThread(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        Toast.makeText(MusicplayeroffActivity.this, "Track is not available!!!", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The cover rotation restarts even when preparation failed.
            circleimage.startAnimation(animation);

            // The old player is stopped and released as the new one, or none, takes its place.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = prepared;
            if (mediaPlayer != null) {
                // initializePlayer(isPlay) passes 0, so a new track starts at its beginning; the
                // bar's max and progress use the same milliseconds as the player.
                mediaPlayer.seekTo(seekTo);
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(seekTo);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @SuppressLint("WrongConstant")
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Ending before the full duration is reported as an error, but either way
                        // the next track is prepared and asked to play, wrapping to the first
                        // after the last.
                        if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                            Toast.makeText(MusicplayeroffActivity.this, "Network error occurred!!!", Toast.LENGTH_SHORT).show();
                        }
                        nextTrack(true);
                    }
                });

                // A screen that was left while the track was prepared does not start it.
                if (isPlay && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mediaPlayer.start();
                    playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));

                } else {
                    playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_2));

                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentList = null;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the screen is away; the list and the player stay, so play, next
        // and previous go on from there on return. onDestroy releases the player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_2));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs one update at once; from then on it reschedules itself until onStop removes it, so
        // polling only happens while the screen is visible.
        updateSeekbar.run();


    }

    @Override
    protected void onStop() {
        super.onStop();
        updateSeekbarHandler.removeCallbacks(updateSeekbar);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void backButton(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts the current entry from position 0.
     */
    private void initializePlayer(boolean isPlay) {
        initializePlayer(isPlay, 0);
    }

    private void initializePlayer(boolean isPlay, int seekTo) {
        try {
            String mp3URL = currentList.get(currentTrackPos);
            String image = downloadimage.get(currentTrackPos);
            Log.e(TAG, "initializePlayer: "+image );

            // file names hold the track fields separated by "@"
            String separated[] = mp3URL.split("@");
            if(separated.length != 0){
                songname = separated[1];
                artistName = separated[2];
                albumname = separated[3];
                songnametv.setText(songname);
                artistnametv.setText(artistName);
                currentTimeText.setText(longToTime(0));

                // The length comes from the file's metadata rather than the player still being
                // prepared, so it shows at once.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(mp3URL);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The duration is in milliseconds. For example, 185000 gives 185000 / 60000 = 3
                // minutes and (185000 % 60000) / 1000 = 5 seconds, shown as "3:05". A file with no
                // duration shows "0:00".
                long millis = duration == null ? 0 : Long.parseLong(duration);
                String seconds = String.valueOf((millis % 60000) / 1000);
                Log.v("seconds", seconds);
                String minutes = String.valueOf(millis / 60000);
                if (seconds.length() == 1) {
                    totlprogessduration.setText(minutes + ":0" + seconds);
                } else {
                    totlprogessduration.setText(minutes + ":" + seconds);
                }
            }
           
            // Preparation runs in the background, while the cover images below are decoded on the
            // UI thread.
            new CreateMediaPlayer(mp3URL, isPlay, seekTo).execute();
            // decodeFile returns null for a missing image, which leaves both images empty.
            Bitmap imgBitmap = BitmapFactory.decodeFile(image);
            Bitmap blurBitmap = blurRenderScript(imgBitmap, blurFactor);
            albumimageblue.setImageBitmap(blurBitmap);
            circleimage.setImageBitmap(imgBitmap);
        } finally {

        }

    }

    /**
     * A paused player moves to the next track paused; a playing one, or no player yet, moves to it
     * playing.
     */
    public void nextTrackButton(View view) {
        if(mediaPlayer != null && !mediaPlayer.isPlaying()){
            playNext = false;
            nextTrack(playNext);
        }else{
            playNext = true;
            nextTrack(playNext);
        }

    }

    /**
     * Does nothing for a null or empty list; otherwise it advances with wrap-around, so index 4 of
     * a five-item list goes to 0.
     */
    public void nextTrack(boolean isPlay) {
        if (currentList == null || currentList.size() == 0) {
            return;
        }
        currentTrackPos++;
        if (currentTrackPos >= currentList.size()) {
            currentTrackPos = 0;
        }
        initializePlayer(isPlay);
    }

    /**
     * Steps back with wrap-around, so index 0 goes to size - 1. It keeps play or pause as the
     * current player has it, and plays when there is no player yet.
     */
    public void previousTrackButton(View view) {
        if (currentList == null || currentList.size() == 0) {
            return;
        }
        currentTrackPos--;
        if (currentTrackPos < 0) {
            currentTrackPos = currentList.size() - 1;
        }
        boolean isplay = true;
        if(mediaPlayer != null){
            if (!mediaPlayer.isPlaying()){

                isplay= false;

            }
        }
        initializePlayer( isplay);
    }

    /**
     * Takes whole seconds and shows minutes:seconds with two-digit seconds, so 65 gives "1:05".
     * Minutes are not split into hours, so 3725 gives "62:05".
     */
    private String longToTime(long duration) {
        return String.format("%d:%02d", duration / 60, duration
                % 60);
    }

}
