/*
 * Binder callback handed a camera position when the remote map reports that a camera move has
 * started.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnCameraMoveStartedCallback extends IInterface {
    void onCameraMoveStarted(com.google.android.gms.maps.model.CameraPosition cameraPosition) throws RemoteException;
}
