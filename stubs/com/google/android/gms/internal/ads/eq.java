// Stand-in for a Google Mobile Ads SDK mediation internal (eq): the remote listener a mediated
// banner's events go to (m opened, o closed, q impression, r clicked). Only AdEventForwarder type 1
// calls it, and nothing in the app builds that type.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface eq {
    void m() throws RemoteException;

    void o() throws RemoteException;

    void q() throws RemoteException;

    void r() throws RemoteException;
}
