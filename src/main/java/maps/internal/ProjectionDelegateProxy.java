/*
 * Client-side binder proxy for IProjectionDelegate. Each method takes a fresh Parcel from
 * BaseProxy, writes its argument with ParcelHelper and runs a transaction whose code selects the
 * remote method: 1 fromScreenLocation, 2 toScreenLocation, 3 getVisibleRegion. It then reads the
 * result and recycles the reply. Codes and argument layouts must match the remote service, or a
 * call reaches the wrong method.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import mapsbinder.BaseProxy;
import mapsbinder.ParcelHelper;

public final class ProjectionDelegateProxy extends BaseProxy implements IProjectionDelegate {
    public ProjectionDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final IObjectWrapper toScreenLocation(@NonNull LatLng location) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, location);
        Parcel reply = transactWithReply(2, data);
        // The reply holds a binder that is turned back into an IObjectWrapper before the reply is
        // recycled; reading after recycle would touch a pooled parcel.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final @NonNull mapsmodel.VisibleRegion getVisibleRegion() throws RemoteException {
        Parcel reply = transactWithReply(3, obtainParcel());
        // The region is read with VisibleRegion.CREATOR and copied out before the reply parcel is
        // recycled.
        mapsmodel.VisibleRegion region = (mapsmodel.VisibleRegion) ParcelHelper.readParcelable(reply, mapsmodel.VisibleRegion.CREATOR);
        reply.recycle();
        return region;
    }

    @Override
    public final @NonNull LatLng fromScreenLocation(@NonNull IObjectWrapper point) throws RemoteException {
        Parcel data = obtainParcel();
        // The wrapper goes across as a strong binder, the same form that toScreenLocation reads
        // back.
        ParcelHelper.writeStrongInterface(data, point);
        Parcel reply = transactWithReply(1, data);
        LatLng latLng = (LatLng) ParcelHelper.readParcelable(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }
}
