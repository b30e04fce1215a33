// Stand-in for the Audience Network SDK (an ad service that can't be had here): show() reports the ad as displayed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is put on screen, and onInterstitialDismissed never follows, unlike the SDK.
     */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        if (listener != null) {
            ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        }
        return true;
    }
}
