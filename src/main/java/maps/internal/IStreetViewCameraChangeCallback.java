/*
 * Binder callback handed the new StreetViewPanoramaCamera whenever the remote panorama reports a
 * camera change.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public interface IStreetViewCameraChangeCallback extends IInterface {
    void onPanoramaCameraChanged(StreetViewPanoramaCamera camera) throws RemoteException;
}
