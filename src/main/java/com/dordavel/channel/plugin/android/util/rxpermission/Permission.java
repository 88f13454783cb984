package com.dordavel.channel.plugin.android.util.rxpermission;

/**
 * A class binding permission names to their grant state.
 *
 */
public class Permission {
    
    /**
     * Name of the permission.
     * Example: Manifest.permission.CAMERA
     */
    public final String name;

    /**
     * State of the permission
     * true if granted, false otherwise
     */
    public final boolean granted;

    /**
     * State of the permission
     * true if Android ask to display the request permission rationale (not granted once), false otherwise
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * The rationale flag defaults to false with this constructor.
     */
    public Permission(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means an instance of a subclass never equals a Permission.
        if (o == null || getClass() != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        // The name must not be null: equals and hashCode both dereference it.
        return shouldShowRequestPermissionRationale == that.shouldShowRequestPermissionRationale
                && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // The same three fields as equals are combined, so equal permissions always hash alike.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
