/*
 * Shows the track currently playing on the shared player in GetmusicActivity.mp, with play/pause,
 * seek, next, previous and download controls. A Handler-driven runnable polls the player and the
 * song stored in preferences to refresh the title, artist, elapsed and total time, the seek bar
 * and two album images: a blurred background and a round cover. Track changes go through
 * Constants.playsong, using the song list and position read from Constants and PrefUtils; next
 * wraps to the start and previous stops at the first song. Download saves the album art as a PNG
 * and the audio as an mp3 in an AsyncTask, showing percent progress, and then opens the downloads
 * screen. When the device is online, a native ad is loaded into a card that a close button hides.
 */
package com.example.asp_win_7.mp3musicdownloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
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
import com.example.asp_win_7.mp3musicdownloader.Model.Result;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Constants;
import com.example.asp_win_7.mp3musicdownloader.Newservice.PrefUtils;
import com.example.asp_win_7.mp3musicdownloader.Newservice.Utilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerActivity extends AppCompatActivity {

    private static final String TAG = "MusicPlayerActivity";
    /**
     * Song list for initializePlayer and nextTrack, indexed by currentTrackPos; onDestroy resets
     * it to null, and nextTrack then does nothing.
     */
    public static ArrayList<Result> currentList;
    ArrayList<Result> storedSonglist;
    private Utilities utils;
    private Handler mHandler;
    ImageView playpause, download, nextplay, closead;
    public static SeekBar seekBar;
    private TextView totlprogessduration;
    private TextView currentTimeText;
    ImageView albumimageblue;
    public static CircleImageView circleimage;
    /**
     * Copied from PrefUtils each time download, next or previous runs, so the stored position in
     * preferences is the source and this is only a working copy.
     */
    int songpos;
    /**
     * Last unblurred album art; each updater pass and initializePlayer replace it.
     */
    public static Bitmap bitmapwithoutblur;
    Bitmap bitmapwithblur;
    public static int isPlaying = 1, playBGMusic, stopBGMusic, SONG_CURRENT_POSITION;
    public static Animation animation;
    public static String songpath,songnamenot,artistnamenot;
    Context context;

    TextView songnametv, artistnametv;
    /**
     * Set to this activity in onCreate and kept in a static field.
     */
    public static Activity activity;
    private NativeAd fbNativeAds;
    LinearLayout linearLayoutads;
    CardView adlaoutdialog;

    ProgressDialog progressDialog;

    private int play_this = 0;
    /**
     * Index into currentList; nextTrack advances it and wraps it to zero past the end.
     */
    public static int currentTrackPos;
    public static final String Broadcast_PLAY_NEW_AUDIO = "com.example.audioplayer.PlayNewAudio";
    boolean viewb;

    /**
     * onCreate builds both dialogs and the handler first, queues the delayed start of playback and
     * the updater, binds the views, requests the ad and wires the listeners.
     */
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play);

        // permitAll lifts the thread policy, so network calls on the main thread are not stopped
        // by StrictMode. The album art fetches in mUpdateTimeTask run on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Hides the status bar so the player fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = MusicPlayerActivity.this;
        activity = this;
        // Shown by next and previous as a non-cancelable overlay for two seconds while the track
        // change is queued.
        progressDialog = new ProgressDialog(MusicPlayerActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        //here start progressbar dialog for download progress
        mProgressDialog = new ProgressDialog(this);
        // The horizontal style shows the integer percentages from onProgressUpdate as a bar; it is
        // non-cancelable, so the user waits until onPostExecute dismisses it.
        mProgressDialog.setMessage("Downloading file..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);


        circleimage = findViewById(R.id.circleimage);
        // The rotate animation spins the round cover while music plays; the play/pause handler
        // detaches it on pause.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);

        // mHandler is assigned here, before the seek bar listener, onStop and onBackPressed can use
        // it; the updater is first posted by this runnable, 100 ms after onCreate.
        mHandler = new Handler();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The updater is posted before utils is assigned below, but it runs 100 ms later
                // on this same thread, so utils is already set on its first pass.
                mHandler.postDelayed(mUpdateTimeTask, 100);
                Constants.startService(context);

                // Mediaplayer
                utils = new Utilities();
                // An existing player is resumed and its cover starts spinning; otherwise the
                // stored position in the stored list is started through Constants.playsong.
                if (GetmusicActivity.mp != null) {
                    GetmusicActivity.mp.start();
                    circleimage.startAnimation(animation);
                    Constants.startService(context);
                } else {
                    Constants.playsong(Constants.getStoreSonglist(context), PrefUtils.getSongPos(context), context, Constants.getStoreSonglist(context));
                }
            }
        }, 100);

        // The download task reads these folder paths from its background thread.
        path = Constant.OUTPUT_FOLDER;
        imagepath = Constant.OUTPUT_FOLDERIMAGE;
        seekBar = findViewById(R.id.seekBarPlaySong);
        albumimageblue = findViewById(R.id.albumimageblue);
        songnametv = findViewById(R.id.songname);
        artistnametv = findViewById(R.id.artistname);
        currentTimeText = findViewById(R.id.progessduration);
        totlprogessduration = findViewById(R.id.totlprogessduration);
        playpause = findViewById(R.id.playpause);
        download = findViewById(R.id.downloadmusicplay);
        adlaoutdialog = findViewById(R.id.adlaoutdialog);
        linearLayoutads = findViewById(R.id.linearLayoutads);

        closead = findViewById(R.id.closead);
        // INVISIBLE hides the ad card but keeps its layout space.
        closead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adlaoutdialog.setVisibility(View.INVISIBLE);
            }
        });
        // The ad is requested only when online; onAdLoaded makes the card visible and onError
        // hides it again.
        if (Constant.isOnline(getApplicationContext())) {
            fbNativeAds = new NativeAd(getApplicationContext(), getApplicationContext().getResources().getString(R.string.Facebook_Native_Ad_ID));
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
            fbNativeAds.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(TAG, "onError facebook native adsmedia: " + ad);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    adlaoutdialog.setVisibility(View.INVISIBLE);
                    Log.e(TAG, "onError facebook native ads: " + ad);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e(TAG, "fb fullscreen onAdLoaded: ");
                    adlaoutdialog.setVisibility(View.VISIBLE);
                    // The layout is inflated without attaching and then added explicitly, so every
                    // load adds another child to linearLayoutads.
                    LinearLayout nativeAdContainer = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.facebook_native_main_logo, linearLayoutads, false);
                    linearLayoutads.addView(nativeAdContainer);
                    AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(fbNativeAds.getAdvertiserName());
                    nativeAdSocialContext.setText(fbNativeAds.getAdSocialContext());
                    nativeAdBody.setText(fbNativeAds.getAdBodyText());
                    // With no call to action, the button is hidden but keeps its place in the
                    // layout.
                    nativeAdCallToAction.setVisibility(fbNativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(fbNativeAds.getAdCallToAction());
                    // A failure while adding the AdChoices view or registering clicks is only
                    // logged; the title and texts set above stay visible.
                    try {
                        LinearLayout adChoicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), fbNativeAds, true);
                        adChoicesContainer.addView(adChoicesView);
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdContainer);
                        // The whole container is registered as clickable, together with the media
                        // and icon views.
                        fbNativeAds.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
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
            // Loading is asynchronous; the listener above handles the result on callback.
            fbNativeAds.loadAd();
        }

        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // toggle playback if a player already exists
                if (GetmusicActivity.mp != null) {
                    if (GetmusicActivity.mp.isPlaying()) {
                        GetmusicActivity.mp.pause();
                        // Detaching the animation stops the cover rotation.
                        circleimage.setAnimation(null);
                        playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_2));
                    } else {
                        GetmusicActivity.mp.start();
                        circleimage.startAnimation(animation);
                        playpause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                    }
                    Constants.startService(context);
                } else {
                    // With no player, the tap starts the stored track instead of toggling.
                    Constants.playsong(Constants.getStoreSonglist(context), PrefUtils.getSongPos(context), context, Constants.getStoreSonglist(context));
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Removing the updater while dragging keeps it from moving the thumb under the
                // user's finger.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // The bar progress is converted to a player position using the track's total
                // duration, then the updater is restarted. With no player there is nothing to seek.
                if (GetmusicActivity.mp != null) {
                    int totalDuration = GetmusicActivity.mp.getDuration();
                    int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                    GetmusicActivity.mp.seekTo(currentPosition);
                }
                // The updater restarts even with no player; it then only polls until one exists.
                updateProgressBar();
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The song to save is taken from the stored list at the stored position at the
                // moment of the click.
                songpos = PrefUtils.getSongPos(getApplicationContext());
                storedSonglist = Constants.getStoreSonglist(getApplicationContext());

                File base = new File(Constant.BASE_FOLDER);
                File mybase = new File(Constant.OUTPUT_FOLDER);

                if (!base.exists()) {
                    // mkdir creates only the last path element, so each base folder is made before
                    // its output folder.
                    base.mkdir();
                }
                if (!mybase.exists()) {
                    mybase.mkdir();
                }
                File baseimage = new File(Constant.BASE_FOLDERIMAGE);
                File myimageBase = new File(Constant.OUTPUT_FOLDERIMAGE);

                if (!baseimage.exists()) {
                    baseimage.mkdir();
                }
                if (!myimageBase.exists()) {
                    myimageBase.mkdir();
                }

                // The album art is fetched by the background task, with the audio.
                startDownload(storedSonglist.get(songpos).getAudiodownload(), storedSonglist.get(songpos).getName(), storedSonglist.get(songpos).getArtistName(), storedSonglist.get(songpos).getAlbumName(), storedSonglist.get(songpos).getAlbumImage());
            }
        });
    }

    /**
     * Queues the updater after 100 ms; called from the seek bar release and from onRestart.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so the quality value 80 has no effect. A
     * missing target directory raises FileNotFoundException, which is swallowed and no file is
     * written. A null bitmap raises NullPointerException, which passes to the caller after the
     * finally block runs.
     */
    public void saveBitmap(Bitmap bitmap, String filename) throws Throwable {
        BufferedOutputStream fOut = null;
        try {
            fOut = new BufferedOutputStream(new FileOutputStream(filename));
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
        } catch (FileNotFoundException e) {
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * startDownload sets these names on the UI thread before the task starts, and doInBackground
     * reads them to build the file names.
     */
    String path;
    String songname;
    String artistName;
    String albumname;
    String imagepath;

    /**
     * Both paths are canonicalized, and the target must start with the base directory plus a
     * separator, so a sibling such as base2 does not match base. For example, base /a/out with
     * target /a/out/../x.mp3 resolves to /a/x.mp3 and throws. The base itself is also rejected.
     * The original target string, not its canonical form, is returned.
     */
    private static String pathInside(String base, String target) throws IOException {
        String dir = new File(base).getCanonicalPath();
        String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
        String file = new File(target).getCanonicalPath();
        if (!file.startsWith(prefix)) {
            throw new IOException("Invalid file name: " + target);
        }
        return target;
    }

    /**
     * The audio URL goes to the task as aurl[0] and the image URL as aurl[1].
     */
    private void startDownload(String audioUrl, String songname, String artistName, String albumname, String imageUrl) {
        this.songname = songname;
        this.artistName = artistName;
        this.albumname = albumname;
        new DownloadFileAsync().execute(audioUrl, imageUrl);
    }

    /**
     * Fetches and decodes on the calling thread, then blurs with radius 8. An IOException gives
     * null, and a stream that does not decode gives a null bitmap, for which the blur also returns
     * null.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();
            return blurRenderScript(myBitmap, 8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same fetch as getBitmapFromURL but returns the decoded bitmap unblurred; it is used for the
     * round cover and for the saved PNG.
     */
    public Bitmap getBitmapFromURLwithooutblur(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            connection.disconnect();

            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * If the format conversion throws, the original bitmap is blurred as is. Art that did not
     * decode, a null bitmap, gives null.
     */
    private Bitmap blurRenderScript(Bitmap smallBitmap, int radius) {
        if (smallBitmap == null) {
            return null;
        }

        try {
            smallBitmap = RGB565toARGB888(smallBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The output bitmap has the same size in ARGB_8888, matching the four-byte U8_4 element
        // the blur works on.
        Bitmap bitmap = Bitmap.createBitmap(
                smallBitmap.getWidth(), smallBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // A new RenderScript context is created on each call and destroyed once the result is
        // copied out.
        RenderScript renderScript = RenderScript.create(getApplication());

        Allocation blurInput = Allocation.createFromBitmap(renderScript, smallBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blur.setInput(blurInput);
        blur.setRadius(radius); // radius must be 0 < r <= 25
        blur.forEach(blurOutput);

        // Copies the blurred pixels from the allocation back into the bitmap that is returned.
        blurOutput.copyTo(bitmap);
        renderScript.destroy();

        return bitmap;

    }

    /**
     * Copies the pixels through an int array into a new ARGB_8888 bitmap. getPixels always yields
     * ARGB ints, so any source config converts. A 500 by 500 image needs 250000 ints, about 1 MB,
     * on top of both bitmaps.
     */
    private Bitmap RGB565toARGB888(Bitmap img) throws Exception {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Each pass reads the player position, refreshes the title, artist, both album images and the
     * total duration, and then reposts itself; with no player, after a track failed, it only waits.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // No player yet: retry in 100 ms without touching the views.
            if (GetmusicActivity.mp == null) {
                mHandler.postDelayed(mUpdateTimeTask, 100);
                return;
            }
            long totalDuration = GetmusicActivity.mp.getDuration();
            long currentDuration = GetmusicActivity.mp.getCurrentPosition();

            // When this preference flag is set, only the title changes to "No Songs"; the artist,
            // images and total time keep their previous values.
            if (PrefUtils.getCurrentSongPlay(context)) {
                songnametv.setText("No Songs");
            } else {
                songnametv.setText(Constants.getcurrentsong(context).getName());
                songnametv.setSingleLine(true);
                songnametv.setSelected(true);
                artistnametv.setText(Constants.getcurrentsong(context).getArtistName());
                artistnametv.setSingleLine(true);
                artistnametv.setSelected(true);
                // Both images are fetched from the network on every pass, one blurred for the
                // background and one plain for the round cover.
                bitmapwithblur = getBitmapFromURL(Constants.getcurrentsong(context).getAlbumImage());
                bitmapwithoutblur = getBitmapFromURLwithooutblur(Constants.getcurrentsong(context).getAlbumImage());
                albumimageblue.setImageBitmap(bitmapwithblur);
                circleimage.setImageBitmap(bitmapwithoutblur);

                // The total-time label comes from the stored song's duration through
                // Constants.convertDuration, not from the player; getDuration is used only for the
                // seek bar.
                totlprogessduration.setText(Constants.convertDuration(context, Constants.getcurrentsong(context).getDuration()));
            }
            // The position is in milliseconds and is cut to whole seconds; 125000 ms gives 125 s,
            // shown as 2:05.
            currentTimeText.setText(longToTime(currentDuration/1000));
            // The bar runs from 0 to 100, the scale progressToTimer reads it back with.
            seekBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
            // While a player exists, the next pass is queued after only 1 ms, so the loop runs
            // nearly continuously, compared with 100 ms while waiting.
            mHandler.postDelayed(mUpdateTimeTask, 1);
        }
    };

    /**
     * Minutes are not wrapped into hours; 3725 seconds gives 62:05.
     */
    private String longToTime(long seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        // The updater is stopped when the screen is no longer visible; onRestart starts it again.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * Restarts the updater chain that onStop removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateProgressBar();
    }

    /**
     * Lets a layout click handler run the same back logic.
     */
    public void backButton(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentList = null;
    }

    public void onBackPressed() {
        // After a search, GetmusicActivity is opened without a transition, this screen finishes
        // and the flag is cleared; super.onBackPressed still runs afterwards.
        if (GetmusicActivity.issearch) {
            Intent intent = new Intent(MusicPlayerActivity.this, GetmusicActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            GetmusicActivity.issearch = false;
        }
        // The updater is removed so it stops posting to views of a screen that is leaving.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onBackPressed();
    }

    private void initializePlayer(boolean isPlay) {
        initializePlayer(isPlay, 0);
    }

    /**
     * Reads the track at currentTrackPos, keeps its name and artist in the static fields and loads
     * both album images on the calling thread. currentList must be non-null and currentTrackPos
     * within its bounds.
     */
    private void initializePlayer(boolean isPlay, int seekTo) {
        Result result = currentList.get(currentTrackPos);
        songnamenot = result.getName();
        artistnamenot = result.getArtistName();
        Bitmap bitmapFromURL = getBitmapFromURL(result.getAlbumImage());
        bitmapwithoutblur = getBitmapFromURLwithooutblur(result.getAlbumImage());
        albumimageblue.setImageBitmap(bitmapFromURL);
        circleimage.setImageBitmap(bitmapwithoutblur);
    }

    /**
     * Plays the next stored song after 800 ms, wrapping at the end: with 5 songs, position 2 goes
     * to 3 and position 4 goes to 0. The dialog closes at 2000 ms whether or not playback has
     * started.
     */
    public void nextTrackButton(View view) {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                songpos = PrefUtils.getSongPos(context);
                if (songpos < Constants.getStoreSonglist(context).size() - 1) {
                    Constants.playsong(Constants.getStoreSonglist(context), songpos + 1, context, Constants.getStoreSonglist(context));
                } else {
                    Constants.playsong(Constants.getStoreSonglist(context), 0, context, Constants.getStoreSonglist(context));
                }
            }
        }, 800);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * An empty or null list is ignored. With 3 songs, position 2 increments to 3, which wraps to
     * 0.
     */
    public void nextTrack(boolean isPlay) {
        if (!(currentList == null || currentList.size() == 0)) {
            currentTrackPos++;
            if (currentTrackPos >= currentList.size()) {
                currentTrackPos = 0;
            }
            initializePlayer(isPlay);
        }
    }

    /**
     * Plays the previous stored song after 800 ms; position 3 goes to 2, while position 0 stays at
     * 0 and restarts the first song.
     */
    public void previousTrackButton(View view) {
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                songpos = PrefUtils.getSongPos(context);
                if (songpos > 0) {
                    Constants.playsong(Constants.getStoreSonglist(context), songpos - 1, context, Constants.getStoreSonglist(context));
                } else {
                    Constants.playsong(Constants.getStoreSonglist(context), 0, context, Constants.getStoreSonglist(context));
                }
            }
        }, 800);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 2000);
    }

    private ProgressDialog mProgressDialog;

    public final int DIALOG_DOWNLOAD_PROGRESS = 0;


    /**
     * Parameters are the audio URL and the image URL, progress values are percent strings, and the
     * result is null on success or the error text.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the dialog is already showing
            // when progress arrives.
            mProgressDialog.show();
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... aurl) {

            try {
                // Unlike the mp3 path, no separator is inserted between imagepath and the song
                // name. Any Throwable, including a failed art fetch or the pathInside rejection, is
                // only printed, and the audio download still goes ahead.
                saveBitmap(getBitmapFromURLwithooutblur(aurl[1]), pathInside(imagepath, imagepath + songname + ".png"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            int count;
            try {
                URL url = new URL(aurl[0]);
                // This connection is used only to read the content length; url.openStream below
                // opens a second connection that carries the bytes.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtOfFile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                Log.e(TAG, "doInBackgroundpath: " + path);
                OutputStream output = new FileOutputStream(pathInside(path, path + File.separator + "@" + songname + "@" + artistName + "@" + albumname + ".mp3"));
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent is computed in long arithmetic before the cast. For example, 512000
                    // of 1024000 bytes gives 50. With no content length (-1 or 0) no progress is
                    // published. This publishes once for every chunk of up to 1024 bytes.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: " + e.toString());
                // The error text becomes the non-null result that onPostExecute treats as a failed
                // download.
                return e.toString();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            // Converts the percent string back to an int for the horizontal bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String error) {
            // doInBackground returns null when the audio was saved, or the error that stopped it;
            // only a saved download opens the downloads screen with the success toast.
            mProgressDialog.dismiss();
            if (error != null) {
                Toast.makeText(MusicPlayerActivity.this, "Download failed!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), DownloadedActivity.class);
            startActivity(intent);
            Toast.makeText(MusicPlayerActivity.this, "successfully save", Toast.LENGTH_SHORT).show();
        }
    }
}
