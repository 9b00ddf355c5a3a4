// Stand-in for a Google Mobile Ads SDK internal (i3.i0_2): the remote ad manager; n returns the
// response info of the last load.
package i3;

import android.os.RemoteException;

public interface i0_2 {
    v1_2 n() throws RemoteException;
}
