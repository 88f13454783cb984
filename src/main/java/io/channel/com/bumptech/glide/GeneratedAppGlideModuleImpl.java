/*
 * Glide's generated module wrapper for the app. Glide builds it with a Context, then calls it to
 * configure the builder, register components and make request managers, and each call is passed on
 * to one ChannelPluginGlideModule instance.
 */
package io.channel.com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.glide.ChannelPluginGlideModule;
import com.dordavel.channel.plugin.android.glide.GlideRequests;

import io.channel.com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import io.channel.com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor makes of the SDK's @GlideModule: Glide finds it by name and
 * takes ChannelPluginGlideModule's settings and GlideRequests from it.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final ChannelPluginGlideModule appGlideModule = new ChannelPluginGlideModule();

  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    // The OkHttp integration registers first, so anything the app module replaces in the registry
    // afterwards overrides it.
    new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no library module is left out.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Glide.with calls hand back GlideRequests built by this factory.
    return GlideRequests::new;
  }
}
