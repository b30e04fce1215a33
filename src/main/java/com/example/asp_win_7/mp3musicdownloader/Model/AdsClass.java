/*
 * Drives two kinds of ad through the Facebook ads SDK. An interstitial is loaded ahead, shown on
 * demand and reloaded after each dismissal. Native ads are inflated into a caller's LinearLayout
 * once they finish loading. loadFacebookFullscreenAds must run before showFbInterstitial or
 * displayFbInterstitial, since both read fbFullscreen without a null check. Loads are
 * asynchronous: the SDK calls the listeners later, and only the native onAdLoaded handlers touch
 * views.
 */
package com.example.asp_win_7.mp3musicdownloader.Model;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.mp3musicdownloader.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Loads and shows interstitial and native ads for one Context; each native-ad load's listener reads
 * its own ad, while the fbNativeAds field keeps only the latest one.
 */
public class AdsClass {
    private static final String TAG = "AdsClass";
    /**
     * Null until loadFacebookFullscreenAds first runs; each later load destroys it and puts a new
     * one in its place.
     */
    private InterstitialAd fbFullscreen;


    private Context context;


    private NativeAd nativeAd;

    LinearLayout adView;
    /**
     * Keeps the latest native ad referenced by this object.
     */
    private NativeAd fbNativeAds;


    public AdsClass(Context context) {
        this.context = context;
    }

    /**
     * Gives a value from 1 to max - min: nextInt(max - min) is 0 to max - min - 1 and 1 is added,
     * so (1, 5) yields 1 to 4; min only sets the width of the range.
     */
    private int getRandomNumber(int min, int max) {
        Random random = new Random();

        return random.nextInt(max - min) + 1;
    }


    /**
     * Registers the test devices, then builds a new interstitial for the ad unit id from resources
     * and starts an asynchronous load. The listener decides what happens afterwards.
     */
    public void loadFacebookFullscreenAds() {
        List<String> testDevices = new ArrayList<>();
        testDevices.add("TEST_DEVICE_HASH_1");
        testDevices.add("TEST_DEVICE_HASH_2");

        AdSettings.addTestDevices(testDevices);

        // The interstitial this one replaces is destroyed first.
        destory();
        fbFullscreen = new InterstitialAd(context, context.getResources().getString(R.string.Facebook_Interstitial_Ad_ID));
        fbFullscreen.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "onInterstitialDisplayed: ");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "onInterstitialDismissed: ");
                // A new interstitial is loaded as soon as one is closed, so the next show call can
                // find one ready.
                loadFacebookFullscreenAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; the next show or display call finds no ad loaded
                // and starts another load.
                Log.e(TAG, "onError facebook fullscreen: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "fb fullscreen onAdLoaded: ");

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

        fbFullscreen.loadAd();

    }



    /**
     * Gates display on chance: with Priority at 2 and no drawn from 1 to 4, only 2 and 4 pass, so
     * about half the calls go on and the rest do nothing.
     */
    public void showFbInterstitial() {

        int no = getRandomNumber(1, 5);
        Log.e(TAG, "facebook fullscreen: " + no % Constant.Priority);

        if (no % Constant.Priority == 0) {


            // When no ad is ready, nothing shows now and a load starts for a later call.
            if (fbFullscreen.isAdLoaded()) {
                fbFullscreen.show();
            } else {
                loadFacebookFullscreenAds();
            }
        }

    }


    /**
     * Does nothing while fbFullscreen is still null.
     */
    public void destory() {
        if (fbFullscreen != null) {
            fbFullscreen.destroy();
        }
    }


    /**
     * Like showFbInterstitial without the random gate: every call shows a loaded ad, or else
     * starts a load.
     */
    public void displayFbInterstitial() {
        if (fbFullscreen.isAdLoaded()) {
            fbFullscreen.show();
        } else {
            loadFacebookFullscreenAds();
        }
    }


    public void loadFacebookNativeAdWithMedia(final LinearLayout nativeAdContainer) {

        // Each call creates a new native ad and replaces the field; the listener reads this call's
        // ad from the local, so a later call does not change what it shows.
        final NativeAd fbNativeAds = this.fbNativeAds = new NativeAd(context, context.getResources().getString(R.string.Facebook_Native_Ad_ID));
        // The test devices are registered again on every native load.
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        fbNativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "onError facebook native adsmedia: " + ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError facebook native ads: " + adError.getErrorMessage());
            }

            // Runs once the load finishes and adds a new child to the container; the container is
            // not cleared here, so each successful load adds one more view.
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "fb fullscreen onAdLoaded: ");

                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_big, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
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

                // A failure while adding AdChoices or registering the views is only logged, and
                // the filled ad view stays in the container.
                try {
                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, fbNativeAds, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adView);

                    // The whole adView is the click target, and the SDK fills the media and icon
                    // views it is given.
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


    /**
     * Follows the same flow as loadFacebookNativeAdWithMedia but inflates
     * facebook_native_main_logo, and its onError logs the ad rather than the error message.
     */
    public void loadFacebookNativeAdWithMediasmall(final LinearLayout nativeAdContainer) {

        // This also replaces the shared fbNativeAds field, so the field keeps whichever native
        // load was started last, whichever method started it.
        final NativeAd fbNativeAds = this.fbNativeAds = new NativeAd(context, context.getResources().getString(R.string.Facebook_Native_Ad_ID));
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        fbNativeAds.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "onError facebook native adsmedia: " + ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError facebook native ads: " + ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "fb fullscreen onAdLoaded: ");

                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.facebook_native_main_logo, nativeAdContainer, false);
                nativeAdContainer.addView(adView);

                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                nativeAdTitle.setText(fbNativeAds.getAdvertiserName());
                nativeAdSocialContext.setText(fbNativeAds.getAdSocialContext());
                nativeAdBody.setText(fbNativeAds.getAdBodyText());
                nativeAdCallToAction.setVisibility(fbNativeAds.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAds.getAdCallToAction());

                try {
                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, fbNativeAds, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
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

}
