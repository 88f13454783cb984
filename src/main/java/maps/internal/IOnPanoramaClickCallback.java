/*
 * Binder callback for panorama clicks; the point arrives as an IStreetViewPanoramaObject.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnPanoramaClickCallback extends IInterface {
    void onPanoramaClick(IStreetViewPanoramaObject point) throws RemoteException;
}
