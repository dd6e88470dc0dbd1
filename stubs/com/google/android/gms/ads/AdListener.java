// Stand-in for the ad SDK's AdListener (play-services-ads is not served here): the callback the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
