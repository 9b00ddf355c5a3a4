// Stand-in for a Google Mobile Ads SDK mediation internal (m3.k_2): the mediation banner listener
// AdEventForwarder's type-1 constructor takes. Only its type is used.
package m3;

public interface k_2 {
}
