// Stand-in for the ad SDK's AdSize (play-services-ads is not served here): no banner is ever drawn,
// so it holds no dimensions.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
