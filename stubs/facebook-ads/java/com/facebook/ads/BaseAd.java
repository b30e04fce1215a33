// Stand-in for the Audience Network SDK (an ad service that can't be had here). No ad is fetched:
// loadAd reports onAdLoaded through the main looper, as the SDK calls back on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class BaseAd implements Ad {
    protected final Context context;
    private final String placementId;
    /**
     * Unlike the SDK, which reports failed loads through onError, this stub never calls onError.
     */
    protected AdListener listener;
    private boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(BaseAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public String getPlacementId() {
        return placementId;
    }
}
