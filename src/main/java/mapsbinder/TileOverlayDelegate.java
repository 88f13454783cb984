/*
 * Interface type declaring nothing new; an implementation supplies only IInterface's asBinder.
 */
package mapsbinder;

import android.os.IInterface;

public interface TileOverlayDelegate extends IInterface {
}
