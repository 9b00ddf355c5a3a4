// Stand-in for the Google Mobile Ads SDK's AdSize: a banner's width and height in dp (-1 width:
// the full width of the screen). The member `d` keeps the name the app reads it by.
package com.google.android.gms.ads;

public final class AdSize {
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
