/*
 * Binder callback told that a panorama is ready, receiving it as a mapsbinder.PolygonDelegate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStreetViewPanoramaCallback extends IInterface {
    void onPanoramaReady(mapsbinder.PolygonDelegate panorama) throws RemoteException;
}
