/*
 * Binder callback given the new indoor state when the remote side reports a change.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IIndoorStateCallback extends IInterface {
    void onIndoorStateChanged(mapsmodel.IndoorState state) throws RemoteException;
}
