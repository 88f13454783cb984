/*
 * Holds universal-link state for the process in one shared instance, kept only in memory. Patterns
 * come from manifest meta-data or addOpenUrlFilterPattern and only accumulate. A URL passes when
 * any single pattern matches all of it. The callback and the last opened bundle are single
 * volatile slots, and each set replaces the previous value.
 */
package io.repro.android;

import android.os.BaseBundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * In-memory universal-link state: URL filters (regular expressions), the open-URL callback and a
 * link opened before any callback was set.
 */
public final class UniversalLinkVolatileStorage {
    private static final String URL_FILTERS_METADATA_KEY = "io.repro.android.UniversalLinkUrlFilters";
    private static final UniversalLinkVolatileStorage sInstance = new UniversalLinkVolatileStorage();

    /**
     * CopyOnWriteArrayList lets the matching loop iterate while another thread adds a pattern,
     * without locking.
     */
    private final List<Pattern> mPatterns = new CopyOnWriteArrayList<>();
    private volatile Repro.OpenUrlCallback mOpenUrlCallback;
    private volatile BaseBundle mLastOpenedUniversalLinkBundle;

    public static UniversalLinkVolatileStorage getInstance() {
        return sInstance;
    }

    /**
     * The meta-data value holds the patterns separated by commas.
     */
    public void loadUniversalLinkUrlFilterFromManifest() {
        String filters = Utils.getStringFromMetaData(Utils.getApplication(), URL_FILTERS_METADATA_KEY, "");
        // With the default "" nothing is added. Blank pieces between commas are skipped, and a
        // pattern cannot itself contain a comma because it would be split there.
        for (String filter : filters.split(",")) {
            if (!filter.trim().isEmpty()) {
                addOpenUrlFilterPattern(filter.trim());
            }
        }
    }

    public void addOpenUrlFilterPattern(String pattern) {
        // An invalid expression makes Pattern.compile throw PatternSyntaxException. The manifest
        // loader then stops, and the patterns before it stay added.
        mPatterns.add(Pattern.compile(pattern));
    }

    public boolean isMatchUniversalLinkUrlPattern(String url) {
        for (Pattern pattern : mPatterns) {
            // matches() needs the entire URL to fit the pattern; a pattern that fits only part of
            // the URL does not count.
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    public Repro.OpenUrlCallback getOpenUrlCallback() {
        return mOpenUrlCallback;
    }

    public void setOpenUrlCallback(Repro.OpenUrlCallback callback) {
        mOpenUrlCallback = callback;
    }

    public BaseBundle getLastOpenedUniversalLinkBundle() {
        return mLastOpenedUniversalLinkBundle;
    }

    public void setLastOpenedUniversalLinkBundle(BaseBundle bundle) {
        mLastOpenedUniversalLinkBundle = bundle;
    }
}
