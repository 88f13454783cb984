/*
 * Binder type with no methods, implemented by StreetViewPanoramaDelegateProxy and passed to
 * panorama click callbacks.
 */
package maps.internal;

import android.os.IInterface;

public interface IStreetViewPanoramaObject extends IInterface {
}
