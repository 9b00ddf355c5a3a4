/*
 * Decides, for each navigation in the screen's WebView, whether to dial, open the store page, load
 * in place, open in a Custom Tab or drop the URL. shouldOverrideUrlLoading always returns true, so
 * the WebView never loads a URL on its own. Pages it keeps are loaded through view.loadUrl after
 * buildUrl. onPageFinished uses the screen's pageLoaded flag to wipe the back history once after a
 * flagged load.
 */
package app.purchase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import y3.Checks;

// 필터 기반 웹뷰 클라이언트
public final class FilteredWebViewClient extends WebViewClient {
    public final BaseWebActivity this$0;
    /**
     * Substrings that mark a URL as in-app. An http(s) URL containing any of them loads in the
     * WebView; otherwise it opens externally.
     */
    public final String[] urlFilters;
    public final WebView webView;

    public FilteredWebViewClient(PurchaseScreen purchaseScreen, String[] strArr, WebView webView) {
        super();
        this.this$0 = purchaseScreen;
        this.urlFilters = strArr;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView view, String str) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(str, "url");
        BaseWebActivity baseWebActivity = this.this$0;
        // The flag is cleared after one clearHistory call, so only the first page to finish after
        // the flag is set resets the history.
        if (baseWebActivity.pageLoaded) {
            this.webView.clearHistory();
            baseWebActivity.pageLoaded = false;
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView view, String str) {
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(str, "url");
        this.this$0.getClass();
        String[] strArr = this.urlFilters;
        Checks.checkNotNullParameter(strArr, "navigationFilter");
        // tel: links open the dialer with the number filled in and are never loaded in the
        // WebView; on a device with no dialer they do nothing.
        if (str.startsWith("tel:")) {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse(str));
            try {
                this.this$0.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else if (str.startsWith("market://details?id=")) {
            // "market://" 뒤의 "details?id=..." 부분을 웹 스토어 주소에 붙임
            String path = str.substring(9);
            Checks.checkNotNullExpressionValue(path, "this as java.lang.String).substring(startIndex)");
            String str2 = "https://play.google.com/store/apps/" + path;
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(str2));
            this.this$0.getActivity().startActivity(intent2);
        } else {
            if (str.startsWith("http:") || str.startsWith("https:")) {
                // http(s) URLs that end in ?category=0, or that match the listed social and blog
                // hosts and paths, are dropped: nothing is loaded or opened.
                if (!str.endsWith("?category=0") && !str.contains("www.facebook.com") && !str.contains("story.kakao.com") && !str.contains("twitter.com") && !str.contains("tistory.com/toolbar") && !str.contains("tistory.com/auth") && !str.contains("tistory.com/search") && !str.contains("tistory.com/m/search") && !str.endsWith("tistory.com/m") && !str.endsWith("tistory.com/m/guestbook")) {
                    boolean z = true;
                    // These hosts bypass the filter check and always load inside the WebView.
                    if (str.contains("sampleapps") || str.contains("coupa.ng") || str.contains("m.naver.com") || str.contains("google.com")) {
                        view.loadUrl(this.this$0.buildUrl(str));
                    } else {
                        // A linear search for the first filter contained in the URL. With an empty
                        // filter array z ends false and the URL opens externally.
                        int length = strArr.length;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                z = false;
                                break;
                            } else if (str.contains(strArr[i])) {
                                break;
                            } else {
                                i++;
                            }
                        }
                        if (z) {
                            view.loadUrl(this.this$0.buildUrl(str));
                        } else {
                            this.this$0.openExternally(str);
                        }
                    }
                }
            }
        }
        // Any other scheme, for example mailto:, also ends here with no action.
        return true;
    }
}
