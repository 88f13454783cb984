/*
 * Binder interface whose methods each build a camera change on the remote side and return it as an
 * opaque IObjectWrapper. Callers pass that wrapper on, for example to MapDelegate.moveCamera,
 * rather than inspect it. Every call crosses the binder and can throw RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull
    IObjectWrapper zoomBy(float amount) throws RemoteException;

    @NonNull
    IObjectWrapper zoomTo(float zoom) throws RemoteException;

    @NonNull
    IObjectWrapper zoomIn() throws RemoteException;

    @NonNull
    IObjectWrapper zoomOut() throws RemoteException;

    @NonNull
    IObjectWrapper newCameraPosition(@NonNull CameraPosition position) throws RemoteException;

    @NonNull
    IObjectWrapper newLatLng(@NonNull LatLng cameraTarget) throws RemoteException;

    @NonNull
    IObjectWrapper newLatLngZoom(@NonNull LatLng cameraTarget, float zoom) throws RemoteException;

    /**
     * Bounds and an int padding travel together as one update.
     */
    @NonNull
    IObjectWrapper newLatLngBounds(@NonNull LatLngBounds bounds,int padding) throws RemoteException;

    @NonNull
    IObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    /**
     * Like zoomBy, but it also carries an x, y focus point given as ints.
     */
    @NonNull
    IObjectWrapper zoomByFocus(float amount, int x, int y) throws RemoteException;
}
