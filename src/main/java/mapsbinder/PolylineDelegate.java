/*
 * Interface type with no methods beyond asBinder, which it inherits from IInterface.
 */
package mapsbinder;

import android.os.IInterface;

public interface PolylineDelegate extends IInterface {
}
