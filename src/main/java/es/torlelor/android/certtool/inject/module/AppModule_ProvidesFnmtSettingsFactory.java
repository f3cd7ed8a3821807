/*
 * Dagger Factory for AppModule.providesFnmtSettings, which needs no other bindings, so it holds
 * only the module. get() and the static proxy each call the module method and throw
 * NullPointerException through Preconditions.checkNotNull if it returns null. create wires the
 * factory from the module alone.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.settings.FnmtSettings;

public final class AppModule_ProvidesFnmtSettingsFactory implements Factory<FnmtSettings> {
  private final AppModule module;

  public AppModule_ProvidesFnmtSettingsFactory(AppModule module) {
    this.module = module;
  }

  @SuppressWarnings("Warnings")
  @Override
  public FnmtSettings get() {
    return Preconditions.checkNotNull(
        module.providesFnmtSettings(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static AppModule_ProvidesFnmtSettingsFactory create(AppModule module) {
    return new AppModule_ProvidesFnmtSettingsFactory(module);
  }

  @SuppressWarnings("Warnings")
  public static FnmtSettings proxyProvidesFnmtSettings(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesFnmtSettings(),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
