// Stand-in for the Audience Network SDK (an ad service that can't be had here): only the members this app calls.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
