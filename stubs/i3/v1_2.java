// Stand-in for a Google Mobile Ads SDK internal (i3.v1_2): a load's response info. Only its type is
// used.
package i3;

public class v1_2 {
}
