/*
 * Member-less marker annotation retained at runtime so it can be read through reflection.
 */
package io.channel.plugin.android.dsl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SpannableDsl {
}
