// Stand-in for the Audience Network SDK (an ad service that can't be had here): a plain View that layouts inflate.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, unlike the SDK's MediaView, which shows the ad's media.
 */
public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
