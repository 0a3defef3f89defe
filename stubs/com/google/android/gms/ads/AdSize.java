// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads, part of Google Play
// services), which Maven Central does not serve. A banner size in dp; the smart banner is screen wide
// and 50 dp high (90 dp on screens 720 dp high or more).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = height;
        if (height == AUTO_HEIGHT) {
            heightDp = metrics.heightPixels / metrics.density >= 720 ? 90 : 50;
        }
        return Math.round(heightDp * metrics.density);
    }

    // A banner as wide as asked, keeping the 320x50 banner's shape, between 50 and 90 dp high.
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        int heightDp = Math.max(50, Math.min(90, Math.round(width * 50f / 320f)));
        return new AdSize(width, heightDp);
    }
}
