/*
 * Binder interface type that adds no methods; its only contract is asBinder.
 */
package maps.internal;

import android.os.IInterface;

public interface IOnMapReadyCallback extends IInterface {
}
