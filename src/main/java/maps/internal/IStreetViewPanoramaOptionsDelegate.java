/*
 * Binder interface that receives panorama creation options and a notice that the panorama is
 * ready.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStreetViewPanoramaOptionsDelegate extends IInterface {
    void onCreateStreetViewPanoramaOptions(mapsbinder.PanoramaOptions options) throws RemoteException;

    void onPanoramaReady() throws RemoteException;
}
