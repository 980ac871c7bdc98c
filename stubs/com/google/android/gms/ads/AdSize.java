// Stand-in for Google Mobile Ads (an ad service this host lacks): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores both arguments, unlike the real SDK, which sizes the banner to the width.
        return new AdSize();
    }
}
