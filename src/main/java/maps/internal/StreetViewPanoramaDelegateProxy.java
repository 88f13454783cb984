/*
 * Binder proxy bound to the panorama delegate descriptor, adding no calls beyond what BaseProxy
 * provides.
 */
package maps.internal;

import android.os.IBinder;

import mapsbinder.BaseProxy;

public final class StreetViewPanoramaDelegateProxy extends BaseProxy implements IStreetViewPanoramaObject {
    public StreetViewPanoramaDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
    }
}
