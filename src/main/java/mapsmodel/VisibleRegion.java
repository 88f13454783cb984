/*
 * A Parcelable with no fields: it writes nothing to a parcel and reads nothing back. Sent through
 * ParcelHelper, a non-null region is therefore just the int 1 and a null one the int 0.
 */
package mapsmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The visible part of the map, as a projection delegate returns it.
 */
public final class VisibleRegion implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
        @Override
        public VisibleRegion createFromParcel(Parcel source) {
            return new VisibleRegion();
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            // newArray only sizes the array; every slot starts null.
            return new VisibleRegion[size];
        }
    };
}
