/*
 * Client-side binder proxy for IUiSettingsDelegate. Getters send an empty parcel under their code,
 * read a boolean from the reply with ParcelHelper, and recycle it. Setters write the flag as an
 * int and send it with transactWithoutReply, reading no reply. Setters use codes 1 to 7 and 18,
 * getters 9 to 15 and 19, independent of declaration order. Methods can be reordered, but each
 * code must stay with its method.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mapsbinder.BaseProxy;
import mapsbinder.ParcelHelper;

public final class UiSettingsDelegateProxy extends BaseProxy implements IUiSettingsDelegate {
    public UiSettingsDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final boolean isZoomControlsEnabled() throws RemoteException {
        // Code 10; the boolean is copied out before recycle hands the reply parcel back to the
        // pool.
        Parcel reply = transactWithReply(10, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        // The flag is written as an int: true sends 1, false sends 0, and every setter below uses
        // the same encoding.
        data.writeInt(enabled ? 1 : 0);
        // Code 1 is the setter paired with getter code 10.
        transactWithoutReply(1, data);
    }

    @Override
    public final boolean isCompassEnabled() throws RemoteException {
        // The compass getter uses code 9; its setter uses code 2.
        Parcel reply = transactWithReply(9, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithoutReply(2, data);
    }

    @Override
    public final boolean isScrollGesturesEnabled() throws RemoteException {
        // The scroll getter uses code 19, outside the 9 to 15 range of the other getters; its
        // setter uses code 7.
        Parcel reply = transactWithReply(19, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithoutReply(7, data);
    }

    @Override
    public final boolean isTiltGesturesEnabled() throws RemoteException {
        // The tilt getter uses code 11; its setter uses code 6.
        Parcel reply = transactWithReply(11, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setTiltGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithoutReply(6, data);
    }

    @Override
    public final boolean isRotateGesturesEnabled() throws RemoteException {
        // The rotate getter uses code 14.
        Parcel reply = transactWithReply(14, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setRotateGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        // The rotate setter uses code 18, outside the 1 to 7 block of the other setters.
        transactWithoutReply(18, data);
    }

    @Override
    public final boolean isMyLocationButtonEnabled() throws RemoteException {
        // The my-location button getter uses code 12; its setter uses code 4.
        Parcel reply = transactWithReply(12, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        transactWithoutReply(4, data);
    }

    @Override
    public final void setMyLocationEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        // Code 5, separate from code 4 used by setMyLocationButtonEnabled.
        transactWithoutReply(5, data);
    }

    @Override
    public final void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeInt(enabled ? 1 : 0);
        // The indoor level picker setter uses code 3; its getter uses code 13.
        transactWithoutReply(3, data);
    }

    @Override
    public final boolean isIndoorLevelPickerEnabled() throws RemoteException {
        Parcel reply = transactWithReply(13, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isZoomGesturesEnabled() throws RemoteException {
        // The zoom gestures getter uses code 15.
        Parcel reply = transactWithReply(15, obtainParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
