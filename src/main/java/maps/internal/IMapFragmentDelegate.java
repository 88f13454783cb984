/*
 * Binder interface through which a fragment forwards its lifecycle calls and saved-state bundles
 * to a remote map. It also obtains the remote view as an IObjectWrapper and registers the callback
 * that learns when the map is ready.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IMapFragmentDelegate extends IInterface {
    void onCreate(@NonNull Bundle savedInstanceState) throws RemoteException;

    @NonNull
    IObjectWrapper getView() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@NonNull Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onDestroy() throws RemoteException;

    void setOnMapReadyCallback(IOnMapReadyCallback callback) throws RemoteException;
}
