/*
 * Fills the two injected fields of a DebugDialog, the dao and the analytics. It takes their
 * providers at construction, and injectMembers pulls one value from each provider and passes it to
 * the static setters, which write the fields directly.
 */
package es.torlelor.android.certtool.view.dialog;

import dagger.MembersInjector;

import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class DebugDialog_MembersInjector implements MembersInjector<DebugDialog> {
  private final Provider<CertificateRequestDao> daoProvider;

  private final Provider<FnmtAnalytics> analyticsProvider;

  public DebugDialog_MembersInjector(
      Provider<CertificateRequestDao> daoProvider, Provider<FnmtAnalytics> analyticsProvider) {
    this.daoProvider = daoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<DebugDialog> create(
      Provider<CertificateRequestDao> daoProvider, Provider<FnmtAnalytics> analyticsProvider) {
    return new DebugDialog_MembersInjector(daoProvider, analyticsProvider);
  }

  /**
   * The dao is set before the analytics. Each get call is made once per injected dialog.
   */
  @Override
  public void injectMembers(DebugDialog instance) {
    injectDao(instance, daoProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The field is written directly, so DebugDialog must keep dao and analytics non-private and in
   * this package.
   */
  public static void injectDao(DebugDialog instance, CertificateRequestDao dao) {
    instance.dao = dao;
  }

  public static void injectAnalytics(DebugDialog instance, FnmtAnalytics analytics) {
    instance.analytics = analytics;
  }
}
