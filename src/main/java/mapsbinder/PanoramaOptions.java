/*
 * Interface type that declares nothing beyond IInterface's single asBinder method.
 */
package mapsbinder;

import android.os.IInterface;

public interface PanoramaOptions extends IInterface {
}
