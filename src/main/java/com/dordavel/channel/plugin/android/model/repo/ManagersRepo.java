/*
 * Reply holder whose update adds any managers it carries to ManagerStore.
 */
package com.dordavel.channel.plugin.android.model.repo;

import com.dordavel.channel.plugin.android.store.ManagerStore;

import io.channel.com.google.gson.annotations.SerializedName;
import io.channel.plugin.android.model.api.Manager;

import java.util.List;

/**
 * A reply carrying managers, kept in ManagerStore.
 */
public class ManagersRepo implements BaseRepo {
    @SerializedName("managers")
    private List<Manager> managers;

    @Override
    public void update() {
        // A reply without the key leaves the store untouched; an empty list is still passed to
        // add.
        if (managers != null) ManagerStore.get().managers.add(managers);
    }
}
