/*
 * Binder interface type with no methods of its own; implementers supply only asBinder.
 */
package maps.internal;

import android.os.IInterface;

public interface IGroundOverlayOptions extends IInterface {
}
