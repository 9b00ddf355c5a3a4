package unnamed;

import ads.AdError;

import com.bumptech.glide.d_2;

/**
 * Mode 0 acts on the first slot, any other mode on the second.
 */
public final class FullScreenCallback extends d_2 {
    public final CrispyAppManager manager;
    public final int mode;

    public FullScreenCallback(CrispyAppManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    /**
     * Dropping the shown ad keeps it from showing twice; clearing showAttempted allows the next
     * start to show, and loadAds refills the emptied slot.
     */
    @Override
    public final void n() {
        switch (mode) {
            case 0: manager.firstAd = null; break;
            default: manager.secondAd = null; break;
        }
        manager.adShowing = false;
        manager.showAttempted = false;
        manager.loadAds();
    }

    /**
     * Same reset as above, so one failed show does not block later ones.
     */
    @Override
    public final void o(AdError adError) {
        switch (mode) {
            case 0: manager.firstAd = null; break;
            default: manager.secondAd = null; break;
        }
        manager.adShowing = false;
        manager.showAttempted = false;
        manager.loadAds();
    }

    @Override
    public final void p() {
        switch (mode) {
            case 0: manager.adShowing = true; break;
            default: manager.adShowing = true; break;
        }
    }
}
