/*
 * Interface type extending IInterface with no methods of its own, so only asBinder applies.
 */
package mapsbinder;

import android.os.IInterface;

public interface CircleDelegate extends IInterface {
}
