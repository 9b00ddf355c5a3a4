/*
 * Holds the state and helpers shared by the screens: the hosting Activity, the current category,
 * the review and back-press objects, and the WebView with its flags. Subclasses supply
 * onActionClicked and buildUrl. openExternally passes every URL through buildUrl before launching
 * it in a Custom Tab.
 */
package app.purchase;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import com.google.android.play.core.review.ReviewManager;
import y3.Checks;

// 웹뷰 화면 공통 상태 및 유틸리티
public abstract class BaseWebActivity {
    public Activity activity;
    public String category;
    public OnBackPressedCallback backPressedCallback;
    public long startTime;
    public boolean reviewRequested;
    public ReviewManager reviewManager;
    public WebView webView;
    public boolean statusFlag;
    public boolean optionFlag;
    public boolean pageLoaded;
    public int mode;
    // The view the screen's snackbars are anchored to (the bottom app bar).
    public int anchorViewId;

    public abstract void onActionClicked();
    public abstract String buildUrl(String url);

    public BaseWebActivity() {
        this.mode = -1;
        this.category = "";
    }

    /**
     * Returns true only for a non-empty category whose first character is '0'. "0" and "05" pass;
     * "" and "10" do not.
     */
    public final boolean isRootCategory() {
        String str = this.category;
        return str.length() > 0 && str.charAt(0) == '0';
    }

    public final void openExternally(String str) {
        Checks.checkNotNullParameter(str, "url");
        new CustomTabsIntent.Builder().build().launchUrl(getActivity(), Uri.parse(buildUrl(str)));
    }

    /**
     * Throws when activity has not been assigned, so every helper that uses it needs activity set
     * first.
     */
    public final Activity getActivity() {
        Activity activity = this.activity;
        if (activity != null) {
            return activity;
        }
        Checks.throwUninitializedPropertyAccessException("acti");
        throw null;
    }
}
