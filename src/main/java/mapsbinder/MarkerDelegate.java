/*
 * Interface type with no added methods; implementers provide only IInterface's asBinder.
 */
package mapsbinder;

import android.os.IInterface;

public interface MarkerDelegate extends IInterface {
}
