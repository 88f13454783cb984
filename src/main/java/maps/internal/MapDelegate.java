/*
 * Binder interface for driving a remote map. It moves the camera with wrappers made by
 * CameraUpdateFactoryDelegate and sets type, style, zoom limits, padding and camera bounds. It
 * adds markers, shapes and overlays, registers binder callbacks for clicks, drags, info windows
 * and location, and hands out the projection and UI-settings sub-interfaces. Every call can throw
 * RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public interface MapDelegate extends IInterface {
    /**
     * Takes the opaque wrapper that a CameraUpdateFactoryDelegate method returned; this side
     * cannot read what the update does.
     */
    void moveCamera(@NonNull IObjectWrapper cameraUpdate) throws RemoteException;

    void setMapType(int mapType) throws RemoteException;

    boolean setMapStyle(mapsmodel.MapStyleOptions mapStyleOptions) throws RemoteException;

    void setOnMapClickListener(IOnMapClickCallback listener) throws RemoteException;

    boolean isTrafficEnabled() throws RemoteException;

    /**
     * The listener is typed IStreetViewCameraCallback, so it receives onPanoramaLoaded with a
     * PolylineDelegate rather than a camera.
     */
    void setOnStreetViewPanoramaCameraChangeListener(IStreetViewCameraCallback listener) throws RemoteException;

    void setMinZoomPreference(float minZoomPreference) throws RemoteException;

    void setMaxZoomPreference(float maxZoomPreference) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    /**
     * Like addMarker, addPolyline, addPolygon and addCircle, this returns a mapsbinder delegate
     * for the created object.
     */
    mapsbinder.TileOverlayDelegate addTileOverlay(mapsmodel.TileOverlayOptions tileOverlayOptions) throws RemoteException;

    float getMaxZoomLevel() throws RemoteException;

    @NonNull
    CameraPosition getCameraPosition() throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    mapsbinder.MarkerDelegate addMarker(mapsmodel.MarkerOptions markerOpts) throws RemoteException;

    void setOnInfoWindowClickListener(IOnInfoWindowClickListener listener) throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    mapsbinder.PolylineDelegate addPolyline(mapsmodel.PolylineOptions options) throws RemoteException;

    mapsbinder.PolygonDelegate addPolygon(mapsmodel.PolygonOptions options) throws RemoteException;

    mapsbinder.CircleDelegate addCircle(mapsmodel.CircleOptions options) throws RemoteException;

    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    /**
     * Returns a separate binder interface; projection calls then go to it, not to this map.
     */
    @NonNull
    IProjectionDelegate getProjection() throws RemoteException;

    void setOnMarkerClickListener(IOnMarkerClickListener listener) throws RemoteException;

    /**
     * Returns a separate binder interface for control and gesture flags, implemented on the client
     * by UiSettingsDelegateProxy.
     */
    @NonNull
    IUiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * The location source goes across the binder as an opaque wrapper.
     */
    void setLocationSource(@NonNull IObjectWrapper locationSource) throws RemoteException;

    /**
     * The loaded callback is typed IStreetViewPanoramaCallback, so its one method is
     * onPanoramaReady.
     */
    void setOnMapLoadedCallback(IStreetViewPanoramaCallback listener) throws RemoteException;

    void setWatermarkEnabled(boolean enabled) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setOnMarkerDragListener(IOnMarkerDragListener listener) throws RemoteException;

    void setOnInfoWindowLongClickListener(IOnInfoWindowLongClickListener listener) throws RemoteException;

    void setOnInfoWindowCloseListener(IOnInfoWindowCloseListener listener) throws RemoteException;

    /**
     * Takes a callback plus a separate opaque object wrapper, and both are sent to the remote
     * side.
     */
    void setInfoWindowRenderer(IMarkerIconCallback listener, IObjectWrapper remoteObject) throws RemoteException;

    void setOnMyLocationChangeListener(IOnMyLocationChangeListener listener) throws RemoteException;

    /**
     * Padding order is left, top, right, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void setInfoWindowAdapter(IInfoWindowAdapter adapter) throws RemoteException;

    /**
     * Unlike the other add methods, this one returns nothing, so no handle to the ground overlay
     * comes back.
     */
    void addGroundOverlay(IGroundOverlayOptions options) throws RemoteException;

    void setLatLngBoundsForCameraTarget(LatLngBounds latLngBounds) throws RemoteException;
}
