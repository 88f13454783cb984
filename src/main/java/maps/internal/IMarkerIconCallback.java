/*
 * Binder callback for info windows: one call passes the marker as an opaque wrapper, the other
 * passes a rendered bitmap.
 */
package maps.internal;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IMarkerIconCallback extends IInterface {
    void onInfoWindow(IObjectWrapper marker) throws RemoteException;

    void onInfoWindowContents(Bitmap bitmap) throws RemoteException;
}
