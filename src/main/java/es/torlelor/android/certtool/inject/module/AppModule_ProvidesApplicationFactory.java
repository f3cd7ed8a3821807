/*
 * Hands out the Application that AppModule provides, either through a factory instance that create
 * builds around a module, or through the static proxy given a module directly. Both ask the module
 * on each call and refuse a null result.
 */
package es.torlelor.android.certtool.inject.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Application that AppModule was built with. It has no dependencies, so only the
 * module is held.
 */
public final class AppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplicationFactory(AppModule module) {
    this.module = module;
  }

  @SuppressWarnings("Warnings")
  @Override
  public Application get() {
    // A null from the module fails here rather than reaching the code that injects the
    // Application.
    return Preconditions.checkNotNull(
        module.providesApplication(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AppModule_ProvidesApplicationFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationFactory(module);
  }

  @SuppressWarnings("Warnings")
  public static Application proxyProvidesApplication(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApplication(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
