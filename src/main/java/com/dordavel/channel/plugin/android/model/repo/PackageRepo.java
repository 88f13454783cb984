package com.dordavel.channel.plugin.android.model.repo;

import io.channel.com.google.gson.annotations.SerializedName;

/**
 * The latest published SDK package; needToUpgrade is true when this SDK version is no longer
 * served.
 */
public class PackageRepo {
    @SerializedName("needToUpgrade")
    private boolean needToUpgrade;

    public boolean isNeedToUpgrade() {
        return needToUpgrade;
    }
}
