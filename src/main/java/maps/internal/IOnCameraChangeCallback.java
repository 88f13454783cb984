/*
 * Binder callback handed the new camera position when the map camera changes.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnCameraChangeCallback extends IInterface {
    void onCameraChange(com.google.android.gms.maps.model.CameraPosition cameraPosition) throws RemoteException;
}
