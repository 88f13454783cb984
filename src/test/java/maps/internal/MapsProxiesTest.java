package maps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;
import android.os.Binder;
import android.os.Parcel;
import android.util.SparseIntArray;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsProxiesTest {
    /** Setter code to getter code, as UiSettingsDelegateProxy documents them. */
    private static final int[][] TOGGLES = {{1, 10}, {2, 9}, {3, 13}, {4, 12}, {6, 11}, {7, 19}, {18, 14}};

    /** A UI settings remote: keeps what each setter writes and hands it back to the matching getter. */
    private static final class UiSettingsRemote extends Binder {
        final SparseIntArray values = new SparseIntArray();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if (code == 15) {
                reply.writeException(new IllegalStateException("no zoom gestures"));
                return true;
            }
            reply.writeNoException();
            for (int[] toggle : TOGGLES) {
                if (code == toggle[0]) {
                    values.put(toggle[1], data.readInt());
                    return true;
                }
            }
            reply.writeInt(values.get(code));
            return true;
        }
    }

    /** A projection remote: one screen pixel is a tenth of a degree. */
    private static final class ProjectionRemote extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
            reply.writeNoException();
            if (code == 1) {
                Point point = ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeInt(1);
                new LatLng(point.y / 10.0, point.x / 10.0).writeToParcel(reply, 0);
            } else if (code == 2) {
                data.readInt();
                LatLng latLng = LatLng.CREATOR.createFromParcel(data);
                reply.writeStrongBinder(ObjectWrapper.wrap(
                        new Point((int) Math.round(latLng.longitude * 10), (int) Math.round(latLng.latitude * 10))).asBinder());
            }
            return true;
        }
    }

    @Test
    public void uiSettingsAreReadBackFromTheRemote() throws Exception {
        UiSettingsDelegateProxy settings = new UiSettingsDelegateProxy(new UiSettingsRemote());
        settings.setCompassEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(true);
        settings.setScrollGesturesEnabled(false);
        assertTrue(settings.isCompassEnabled());
        assertFalse(settings.isZoomControlsEnabled());
        assertTrue(settings.isRotateGesturesEnabled());
        assertFalse(settings.isScrollGesturesEnabled());
        assertFalse(settings.isTiltGesturesEnabled());
        settings.setTiltGesturesEnabled(true);
        assertTrue(settings.isTiltGesturesEnabled());
    }

    @Test
    public void remoteExceptionReachesTheCaller() throws Exception {
        try {
            new UiSettingsDelegateProxy(new UiSettingsRemote()).isZoomGesturesEnabled();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("no zoom gestures", e.getMessage());
        }
    }

    @Test
    public void projectionConvertsBothWays() throws Exception {
        ProjectionDelegateProxy projection = new ProjectionDelegateProxy(new ProjectionRemote());
        LatLng latLng = projection.fromScreenLocation(ObjectWrapper.wrap(new Point(1395, 356)));
        assertEquals(35.6, latLng.latitude, 1e-9);
        assertEquals(139.5, latLng.longitude, 1e-9);
        Point point = ObjectWrapper.unwrap(projection.toScreenLocation(new LatLng(-33.9, 151.2)));
        assertEquals(1512, point.x);
        assertEquals(-339, point.y);
    }
}
