/*
 * Binder interface type declaring nothing beyond IInterface, so only asBinder is required.
 */
package maps.internal;

import android.os.IInterface;

public interface IInfoWindowAdapter extends IInterface {
}
