package com.dordavel.channel.plugin.android.model.repo;

/**
 * A reply without content.
 */
public class EmptyRepo {
}
