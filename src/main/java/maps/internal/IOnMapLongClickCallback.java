/*
 * Binder callback for long clicks; the point arrives as a mapsbinder.CircleDelegate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnMapLongClickCallback extends IInterface {
    void onMapLongClick(mapsbinder.CircleDelegate point) throws RemoteException;
}
