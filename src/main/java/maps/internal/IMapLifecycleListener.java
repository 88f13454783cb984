/*
 * Binder interface type with no added methods; an implementation needs only asBinder.
 */
package maps.internal;

import android.os.IInterface;

public interface IMapLifecycleListener extends IInterface {
}
