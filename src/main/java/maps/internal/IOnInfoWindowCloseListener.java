/*
 * Binder interface type declaring no methods, leaving asBinder as its whole contract.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnInfoWindowCloseListener extends IInterface {
}
