// Stand-in for the Audience Network SDK (an ad service that can't be had here): a plain test ad with fixed texts.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Returns fixed texts in place of a loaded ad's content, and clicks on the listed views only call
 * the listener's onAdClicked.
 */
public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public String getAdvertiserName() {
        return "Test ad";
    }

    public String getAdSocialContext() {
        return "Sponsored";
    }

    public String getAdBodyText() {
        return "Ad placeholder " + getPlacementId();
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }
}
