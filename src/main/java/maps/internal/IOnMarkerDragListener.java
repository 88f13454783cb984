/*
 * Binder interface type declaring no methods, so an implementation needs only asBinder.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnMarkerDragListener extends IInterface {
}
