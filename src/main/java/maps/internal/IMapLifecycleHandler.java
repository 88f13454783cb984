/*
 * Binder interface for registering a lifecycle listener on a remote map and for deactivating the
 * handler.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMapLifecycleHandler extends IInterface {
    void setMapLifecycleListener(IMapLifecycleListener callback) throws RemoteException;
    void deactivate() throws RemoteException;
}
