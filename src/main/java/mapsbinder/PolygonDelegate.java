/*
 * Interface type extending IInterface without methods of its own; asBinder is the contract.
 */
package mapsbinder;

import android.os.IInterface;

public interface PolygonDelegate extends IInterface {
}
