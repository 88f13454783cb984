/*
 * Binder interface type with no methods beyond the asBinder that IInterface requires.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnInfoWindowLongClickListener extends IInterface {
}
