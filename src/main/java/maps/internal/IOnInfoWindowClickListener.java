/*
 * Binder interface type that adds nothing to IInterface; implementers provide asBinder alone.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnInfoWindowClickListener extends IInterface {
}
