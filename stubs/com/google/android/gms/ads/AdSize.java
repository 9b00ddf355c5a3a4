// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height in dp (-1 width:
// the full width of the screen). The members `i` and `d` keep the names the app reads them by.
package com.google.android.gms.ads;

public final class AdSize {
    // The standard 320 x 50 banner; PurchaseScreen.getBannerSize reads it as its default.
    public static final AdSize i = new AdSize(320, 50);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;
    // Set by the caller on the adaptive size it builds (getBannerSize); the stand-in only keeps it.
    public boolean d;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize createAdSize(int width, int height) {
        return new AdSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
