/*
 * Binder callback given a loaded panorama as a mapsbinder.PolylineDelegate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStreetViewCameraCallback extends IInterface {
    void onPanoramaLoaded(mapsbinder.PolylineDelegate panorama) throws RemoteException;
}
