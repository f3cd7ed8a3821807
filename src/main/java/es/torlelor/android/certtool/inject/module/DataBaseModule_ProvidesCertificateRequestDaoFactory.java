/*
 * Dagger Factory for DataBaseModule.providesCertificateRequestDao. get() resolves AppDatabase
 * through appDatabaseProvider and lets the module read the DAO from it, so opening the database
 * always comes before obtaining the DAO. A null DAO throws NullPointerException through
 * Preconditions.checkNotNull. create wires the factory. The static proxy takes an AppDatabase the
 * caller already holds and applies the same check.
 */
package es.torlelor.android.certtool.inject.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.AppDatabase;
import es.torlelor.android.certtool.data.CertificateRequestDao;

import javax.inject.Provider;

public final class DataBaseModule_ProvidesCertificateRequestDaoFactory
    implements Factory<CertificateRequestDao> {
  private final DataBaseModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DataBaseModule_ProvidesCertificateRequestDaoFactory(
      DataBaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @SuppressWarnings("Warnings")
  @Override
  public CertificateRequestDao get() {
    return Preconditions.checkNotNull(
        module.providesCertificateRequestDao(appDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }

  @SuppressWarnings("Warnings")
  public static DataBaseModule_ProvidesCertificateRequestDaoFactory create(
      DataBaseModule module, Provider<AppDatabase> appDatabaseProvider) {
    return new DataBaseModule_ProvidesCertificateRequestDaoFactory(module, appDatabaseProvider);
  }

  @SuppressWarnings("Warnings")
  public static CertificateRequestDao proxyProvidesCertificateRequestDao(
      DataBaseModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNull(
        instance.providesCertificateRequestDao(appDatabase),
        "Cannot return null from a non-@Nullable @Provides method"
    );
  }
}
