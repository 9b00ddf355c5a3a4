// Stand-in for a Google Mobile Ads SDK internal (i3.b2_2): the ad holder DelegatingAdListener type 1
// relays for; c gets the response info (N), i is the remote ad manager it is asked of.
package i3;

import androidx.activity.result.d_2;

public class b2_2 {
    public d_2 c;
    public i0_2 i;
}
