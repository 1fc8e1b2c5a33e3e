// Stand-in for the ad service's AdSize (not served here): only the banner size the app uses.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
