/*
 * Binder interface of boolean getters and setters for a remote map's on-screen controls and touch
 * gestures. Each call crosses the binder and may throw RemoteException. UiSettingsDelegateProxy
 * implements it on the client, sending each method under its own transaction code, so the remote
 * side tells the calls apart by code alone.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUiSettingsDelegate extends IInterface {
    boolean isZoomControlsEnabled() throws RemoteException;

    void setZoomControlsEnabled(boolean enabled) throws RemoteException;

    boolean isCompassEnabled() throws RemoteException;

    void setCompassEnabled(boolean enabled) throws RemoteException;

    boolean isScrollGesturesEnabled() throws RemoteException;

    void setScrollGesturesEnabled(boolean enabled) throws RemoteException;

    boolean isTiltGesturesEnabled() throws RemoteException;

    void setTiltGesturesEnabled(boolean enabled) throws RemoteException;

    boolean isRotateGesturesEnabled() throws RemoteException;

    void setRotateGesturesEnabled(boolean enabled) throws RemoteException;

    boolean isMyLocationButtonEnabled() throws RemoteException;

    void setMyLocationButtonEnabled(boolean enabled) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException;

    boolean isIndoorLevelPickerEnabled() throws RemoteException;

    boolean isZoomGesturesEnabled() throws RemoteException;
}
