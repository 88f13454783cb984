/*
 * Binder callback for map clicks; the point arrives as a mapsbinder.CircleDelegate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnMapClickCallback extends IInterface {
    void onMapClick(mapsbinder.CircleDelegate point) throws RemoteException;
}
