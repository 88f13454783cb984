/*
 * Binder interface that converts between map coordinates and screen points, with screen points
 * passed as opaque IObjectWrapper values. It also answers a query for the visible region, and
 * ProjectionDelegateProxy implements it on the client.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

public interface IProjectionDelegate extends IInterface {
    @NonNull
    IObjectWrapper toScreenLocation(@NonNull LatLng location) throws RemoteException;

    @NonNull
    LatLng fromScreenLocation(@NonNull IObjectWrapper point) throws RemoteException;

    @NonNull
    mapsmodel.VisibleRegion getVisibleRegion() throws RemoteException;
}
