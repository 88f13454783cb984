// Stand-in for play-services-maps' CameraPosition (not served on Maven Central): the type only, as the maps interfaces name it.
package com.google.android.gms.maps.model;

public final class CameraPosition {
}
