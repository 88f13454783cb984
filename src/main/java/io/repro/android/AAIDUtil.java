package io.repro.android;

/**
 * Whether the manifest lets the SDK collect the advertising ID.
 */
public final class AAIDUtil {
    private static final String AAID_COLLECTION_METADATA_KEY = "io.repro.android.AAIDCollection";

    static volatile boolean sCollectionEnabled = true;

    private AAIDUtil() {
    }

    public static void loadAaidCollectionFlagFromManifest() {
        sCollectionEnabled = Utils.getBooleanFromMetaData(Utils.getApplication(), AAID_COLLECTION_METADATA_KEY, true);
    }
}
