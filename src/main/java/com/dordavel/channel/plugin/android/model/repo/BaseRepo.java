package com.dordavel.channel.plugin.android.model.repo;

/**
 * A reply that puts what it carries into the stores; RestSubscriber calls update() before
 * onSuccess.
 */
public interface BaseRepo {
    void update();
}
