/*
 * A countdown that shows an app-open ad at most once and then hides an image view. AdState.shown
 * guards that single show. TimerState.lastTick records the remaining time at which the ad was
 * first seen showing. For premium users no ad is shown and the image is simply hidden after a
 * short delay.
 */
package app.purchase;

import android.os.CountDownTimer;
import android.widget.ImageView;

import java.util.Date;

import app.ads.CrispyAppManager;
import app.util.PremiumStatus;

// 광고 타임아웃 타이머
public final class AdTimeoutTimer extends CountDownTimer {
    public final AdState state;
    public final ImageView imageView;
    public final CrispyAppManager appManager;
    public final TimerState timerState;

    public AdTimeoutTimer(AdState adState, ImageView imageView, CrispyAppManager crispyAppManager, TimerState timerState) {
        // 25초 총 시간, 100ms 간격
        super(25000, 100);
        this.state = adState;
        this.imageView = imageView;
        this.appManager = crispyAppManager;
        this.timerState = timerState;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        boolean z = false;
        if (!PremiumStatus.isPremium()) {
            if (this.appManager.useSecondAd) {
                // An ad counts as available only if the slot picked by useSecondAd is loaded and
                // was loaded less than 14,400,000 ms (four hours) ago.
                if (this.appManager.secondAd != null && new Date().getTime() - this.appManager.loadTimeMillis < 14400000) {
                    z = true;
                }
            } else if (this.appManager.firstAd != null && new Date().getTime() - this.appManager.loadTimeMillis < 14400000) {
                z = true;
            }
            // Remaining time below 23,700 ms means at least 1,300 ms have passed since the start.
            if (z && millisUntilFinished < 23700 && !this.state.shown) {
                this.state.shown = true;
                this.appManager.started = true;
                this.appManager.showAppOpenAd();
            }
            if (this.imageView.getVisibility() == 0) {
                TimerState timerState = this.timerState;
                if (timerState.lastTick == 0 && this.appManager.adShowing) {
                    this.timerState.lastTick = millisUntilFinished;
                    return;
                } else if (this.timerState.lastTick == 0 || millisUntilFinished >= this.timerState.lastTick - 300) {
                    return;
                } else {
                    this.imageView.setVisibility(8);
                }
                cancel();
                return;
            }
            return;
        }
        // Premium path: after the same 1.3 s delay the image is hidden once and the timer is
        // cancelled.
        if (millisUntilFinished >= 23700 || this.state.shown) {
            return;
        }
        this.imageView.setVisibility(8);
        this.state.shown = true;
        cancel();
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // If the countdown runs out before any hide, the image is hidden anyway.
        this.imageView.setVisibility(8);
    }
}
