// Stand-in for the Audience Network SDK (an ad service that can't be had here): only the members this app calls.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
