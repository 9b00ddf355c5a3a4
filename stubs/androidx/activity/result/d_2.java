// Stand-in for a Google Mobile Ads SDK internal that the app's build placed under this name
// (androidx.activity.result.d_2): DelegatingAdListener type 1 hands it each load's response info
// (N) before its delegate hears of the load. Only that member is used.
package androidx.activity.result;

import i3.v1_2;

public class d_2 {
    public v1_2 responseInfo;

    public void N(v1_2 responseInfo) {
        this.responseInfo = responseInfo;
    }
}
