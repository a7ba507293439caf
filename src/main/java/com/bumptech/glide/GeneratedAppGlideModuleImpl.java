/*
 * Connects Glide's startup to the app's module. The constructor makes one IgoGlideModule, and
 * Glide's calls for options, components and manifest parsing are passed on to it. Every request
 * manager Glide builds is an ImageRequestManager. Components go into one registry in a fixed
 * order: the OkHttp library module first, then the app module, so the app's registrations are
 * applied after OkHttp's.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.valneria.igo.base.ImageRequestManager;
import com.valneria.igo.glide.IgoGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class that Glide's annotation processor generates for the app's {@link IgoGlideModule}
 * (the build runs no processor). Glide looks it up by this name when it starts.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final IgoGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new IgoGlideModule();
    // The module names are logged only when the Glide tag is loggable at DEBUG.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.valneria.igo.glide.IgoGlideModule");
      Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // The OkHttp module registers first, and the app module's registrations follow in the same
    // registry.
    new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // No modules are excluded, so the returned set is empty and immutable.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new RequestManagerRetriever.RequestManagerFactory() {
      @Override
      @NonNull
      public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
          @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // GlideHelper casts each Glide.with result to ImageRequestManager, and this factory is
        // what lets those casts succeed.
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
