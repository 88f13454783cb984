/*
 * Binder interface type with nothing beyond IInterface; implementers supply only asBinder.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnMarkerClickListener extends IInterface {
}
