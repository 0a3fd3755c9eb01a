// Stand-in for AdMob's AdSize (com.google.android.gms:play-services-ads), which no registry serves
// here: only the BANNER size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {}
}
