/*
 * Binder interface type adding nothing to IInterface beyond its asBinder method.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnMyLocationChangeListener extends IInterface {
}
