/*
 * Builds and holds the app's object graph with Dagger. A Builder collects three modules, and the
 * constructor chains caching providers for the application-wide objects (application, database,
 * DAO, analytics, services, settings). Five inner component classes each take an activity module,
 * add that screen's presenter providers, and fill an activity's fields. The application-level
 * providers are fields of the outer instance, so every activity component made from one
 * DaggerAppComponent shares the same database, DAO, analytics, settings and service objects. Calls
 * run in this order: builder(), the module setters, build(), a create...Component method, then
 * inject on the component it returns.
 */
package es.torlelor.android.certtool.inject.component;

import android.app.Application;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import es.torlelor.android.certtool.data.AppDatabase;
import es.torlelor.android.certtool.data.CertificateRequestDao;
import es.torlelor.android.certtool.domine.datasource.FnmtDownloadService;
import es.torlelor.android.certtool.domine.datasource.FnmtRequestServices;
import es.torlelor.android.certtool.domine.usecase.DeleteRequestUseCase;
import es.torlelor.android.certtool.inject.module.AnalyticsModule;
import es.torlelor.android.certtool.inject.module.AnalyticsModule_ProvidesFnmtAnalyticsFactory;
import es.torlelor.android.certtool.inject.module.AppModule;
import es.torlelor.android.certtool.inject.module.AppModule_ProvidesApplicationFactory;
import es.torlelor.android.certtool.inject.module.AppModule_ProvidesFnmtDownloadServiceFactory;
import es.torlelor.android.certtool.inject.module.AppModule_ProvidesFnmtRequestServicesFactory;
import es.torlelor.android.certtool.inject.module.AppModule_ProvidesFnmtServicesImplFactory;
import es.torlelor.android.certtool.inject.module.AppModule_ProvidesFnmtSettingsFactory;
import es.torlelor.android.certtool.inject.module.DataBaseModule;
import es.torlelor.android.certtool.inject.module.DataBaseModule_ProvidesAppDatabaseFactory;
import es.torlelor.android.certtool.inject.module.DataBaseModule_ProvidesCertificateRequestDaoFactory;
import es.torlelor.android.certtool.inject.module.EditRequestActivityModule;
import es.torlelor.android.certtool.inject.module.EditRequestActivityModule_ProvidesRequestEditPresenterFactory;
import es.torlelor.android.certtool.inject.module.InstallActivityModule;
import es.torlelor.android.certtool.inject.module.InstallActivityModule_ProvidesDeleteRequestUseCaseFactory;
import es.torlelor.android.certtool.inject.module.InstallActivityModule_ProvidesInstallPresenterFactory;
import es.torlelor.android.certtool.inject.module.ItemRequestActivityModule;
import es.torlelor.android.certtool.inject.module.ItemRequestActivityModule_ProvidesRequestItemPresenterFactory;
import es.torlelor.android.certtool.inject.module.ListRequestActivityModule;
import es.torlelor.android.certtool.inject.module.ListRequestActivityModule_ProvidesRequestListAdapterFactory;
import es.torlelor.android.certtool.inject.module.ListRequestActivityModule_ProvidesRequestListPresenterFactory;
import es.torlelor.android.certtool.inject.module.MainActivityModule;
import es.torlelor.android.certtool.inject.module.MainActivityModule_ProvidesMainPresenterFactory;
import es.torlelor.android.certtool.presentation.EditRequestPresenter;
import es.torlelor.android.certtool.presentation.InstallPresenter;
import es.torlelor.android.certtool.presentation.ItemRequestPresenter;
import es.torlelor.android.certtool.presentation.ListRequestPresenter;
import es.torlelor.android.certtool.presentation.MainPresenter;
import es.torlelor.android.certtool.settings.FnmtSettings;
import es.torlelor.android.certtool.view.EditRequestActivity;
import es.torlelor.android.certtool.view.EditRequestActivity_MembersInjector;
import es.torlelor.android.certtool.view.InstallActivity;
import es.torlelor.android.certtool.view.InstallActivity_MembersInjector;
import es.torlelor.android.certtool.view.ItemRequestActivity;
import es.torlelor.android.certtool.view.ItemRequestActivity_MembersInjector;
import es.torlelor.android.certtool.view.ListRequestActivity;
import es.torlelor.android.certtool.view.ListRequestActivity_MembersInjector;
import es.torlelor.android.certtool.view.MainActivity;
import es.torlelor.android.certtool.view.MainActivity_MembersInjector;
import es.torlelor.android.certtool.view.adapter.RequestListAdapter;
import es.torlelor.android.certtool.view.dialog.DebugDialog;
import es.torlelor.android.certtool.view.dialog.DebugDialog_MembersInjector;
import es.torlelor.android.certtool.view.util.FnmtAnalytics;
import es.torlelor.android.certtool.web.FnmtServicesImpl;

import javax.inject.Provider;

/**
 * Each object is created lazily: nothing is built until some provider's get() is first called
 * during an inject call.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field is wrapped by DoubleCheck, so its first get() creates the value and every
   * later get() on this component returns that same instance.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<AppDatabase> providesAppDatabaseProvider;

  private Provider<CertificateRequestDao> providesCertificateRequestDaoProvider;

  private Provider<FnmtAnalytics> providesFnmtAnalyticsProvider;

  /**
   * Both the download service and the request service providers are built from this one provider,
   * so both receive the same FnmtServicesImpl.
   */
  private Provider<FnmtServicesImpl> providesFnmtServicesImplProvider;

  private Provider<FnmtDownloadService> providesFnmtDownloadServiceProvider;

  private Provider<FnmtSettings> providesFnmtSettingsProvider;

  private Provider<FnmtRequestServices> providesFnmtRequestServicesProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked or defaulted
   * every module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters because each factory captures the provider references passed to create at
   * that moment. If a line ran before the line that assigns its dependency, it would capture null
   * and fail on the first get(). For example, the database provider needs
   * providesApplicationProvider to be assigned first, and the DAO provider needs the database
   * provider.
   */
  private void initialize(final Builder builder) {
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    this.providesAppDatabaseProvider = DoubleCheck.provider(DataBaseModule_ProvidesAppDatabaseFactory.create(builder.dataBaseModule, providesApplicationProvider));
    // The first DAO get() triggers the chain: the DAO factory asks the database provider, which
    // asks the application provider. Each result is cached from then on.
    this.providesCertificateRequestDaoProvider = DoubleCheck.provider(DataBaseModule_ProvidesCertificateRequestDaoFactory.create(builder.dataBaseModule, providesAppDatabaseProvider));
    // Analytics depends only on the application, so it can be created without touching the
    // database chain.
    this.providesFnmtAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvidesFnmtAnalyticsFactory.create(builder.analyticsModule, providesApplicationProvider));
    this.providesFnmtServicesImplProvider = DoubleCheck.provider(AppModule_ProvidesFnmtServicesImplFactory.create(builder.appModule, providesFnmtAnalyticsProvider));
    this.providesFnmtDownloadServiceProvider = DoubleCheck.provider(AppModule_ProvidesFnmtDownloadServiceFactory.create(builder.appModule, providesFnmtServicesImplProvider));
    // Settings takes only the module and no other provider, so its position among these lines does
    // not matter.
    this.providesFnmtSettingsProvider = DoubleCheck.provider(AppModule_ProvidesFnmtSettingsFactory.create(builder.appModule));
    this.providesFnmtRequestServicesProvider = DoubleCheck.provider(AppModule_ProvidesFnmtRequestServicesFactory.create(builder.appModule, providesFnmtServicesImplProvider));
  }

  @Override
  public void inject(DebugDialog debugDialog) {
    injectDebugDialog(debugDialog);
  }

  @Override
  public MainActivityComponent createMainActivityComponent(MainActivityModule mainActivityModule) {
    return new MainActivityComponentImpl(mainActivityModule);
  }

  @Override
  public ListRequestActivityComponent createListActivityComponent(ListRequestActivityModule listRequestActivityModule) {
    return new ListRequestActivityComponentImpl(listRequestActivityModule);
  }

  @Override
  public ItemRequestActivityComponent createItemActivityComponent(ItemRequestActivityModule itemRequestActivityModule) {
    return new ItemRequestActivityComponentImpl(itemRequestActivityModule);
  }

  @Override
  public EditRequestActivityComponent createEditActivityComponent(EditRequestActivityModule editRequestActivityModule) {
    return new EditRequestActivityComponentImpl(editRequestActivityModule);
  }

  @Override
  public InstallActivityComponent createInstallActivityComponent(InstallActivityModule installActivityModule) {
    return new InstallActivityComponentImpl(installActivityModule);
  }

  /**
   * The get() calls happen at injection time. So if this dialog is the first thing injected, this
   * is where the database and DAO are actually created.
   */
  private DebugDialog injectDebugDialog(DebugDialog instance) {
    DebugDialog_MembersInjector.injectDao(instance, providesCertificateRequestDaoProvider.get());
    DebugDialog_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component is built. Only appModule has no default, so it must
   * be supplied.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataBaseModule dataBaseModule;

    private AnalyticsModule analyticsModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when appModule was never set, and creates no-arg
     * DataBaseModule and AnalyticsModule instances when those were not set. Calling build() twice
     * gives two independent components with separate cached objects that share the same module
     * instances.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (dataBaseModule == null) {
        this.dataBaseModule = new DataBaseModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException on null, so a module cannot be cleared once set.
      // Returning this lets the setters be chained.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataBaseModule(DataBaseModule dataBaseModule) {
      this.dataBaseModule = Preconditions.checkNotNull(dataBaseModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }

  /**
   * A non-static inner class, so its factories can read the outer component's providers directly.
   * This is how activity objects get the shared application-level dependencies.
   */
  private final class MainActivityComponentImpl implements MainActivityComponent {
    private MainActivityModule mainActivityModule;

    private Provider<MainPresenter> providesMainPresenterProvider;

    private MainActivityComponentImpl(MainActivityModule mainActivityModule) {
      initialize(mainActivityModule);
    }

    private void initialize(final MainActivityModule mainActivityModule) {
      // A null module is rejected here, before any factory is created from it.
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      // The presenter is built from the shared DAO provider and cached per subcomponent. Injecting
      // two activities through the same component instance hands both the same presenter.
      this.providesMainPresenterProvider = DoubleCheck.provider(MainActivityModule_ProvidesMainPresenterFactory.create(mainActivityModule, providesCertificateRequestDaoProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Runs before the analytics injection. If the presenter's first get() builds the database
      // chain, that cost falls on this line.
      MainActivity_MembersInjector.injectPresenter(instance, providesMainPresenterProvider.get());
      MainActivity_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ListRequestActivityComponentImpl implements ListRequestActivityComponent {
    private ListRequestActivityModule listRequestActivityModule;

    private Provider<RequestListAdapter> providesRequestListAdapterProvider;

    private Provider<ListRequestPresenter> providesRequestListPresenterProvider;

    private ListRequestActivityComponentImpl(ListRequestActivityModule listRequestActivityModule) {
      initialize(listRequestActivityModule);
    }

    /**
     * The adapter and presenter providers do not depend on each other, so their order here is
     * free. Both still need the outer providers to be assigned, which the outer constructor
     * guarantees.
     */
    private void initialize(final ListRequestActivityModule listRequestActivityModule) {
      this.listRequestActivityModule = Preconditions.checkNotNull(listRequestActivityModule);
      // The adapter receives the Application object, while the presenter on the next line receives
      // the DAO.
      this.providesRequestListAdapterProvider = DoubleCheck.provider(ListRequestActivityModule_ProvidesRequestListAdapterFactory.create(listRequestActivityModule, providesApplicationProvider));
      this.providesRequestListPresenterProvider = DoubleCheck.provider(ListRequestActivityModule_ProvidesRequestListPresenterFactory.create(listRequestActivityModule, providesCertificateRequestDaoProvider));
    }

    @Override
    public void inject(ListRequestActivity listRequestActivity) {
      injectListRequestActivity(listRequestActivity);
    }

    private ListRequestActivity injectListRequestActivity(ListRequestActivity instance) {
      // Each field is filled in turn from its cached provider: adapter, presenter, then analytics.
      ListRequestActivity_MembersInjector.injectRequestListAdapter(instance, providesRequestListAdapterProvider.get());
      ListRequestActivity_MembersInjector.injectListRequestPresenter(instance, providesRequestListPresenterProvider.get());
      ListRequestActivity_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
      return instance;
    }
  }

  private final class ItemRequestActivityComponentImpl implements ItemRequestActivityComponent {
    private ItemRequestActivityModule itemRequestActivityModule;

    private Provider<ItemRequestPresenter> providesRequestItemPresenterProvider;

    private ItemRequestActivityComponentImpl(ItemRequestActivityModule itemRequestActivityModule) {
      initialize(itemRequestActivityModule);
    }

    private void initialize(final ItemRequestActivityModule itemRequestActivityModule) {
      this.itemRequestActivityModule = Preconditions.checkNotNull(itemRequestActivityModule);
      // The presenter needs the application, the DAO and the download service. Its first get() can
      // therefore create the database chain and the shared FnmtServicesImpl, which in turn creates
      // analytics.
      this.providesRequestItemPresenterProvider = DoubleCheck.provider(ItemRequestActivityModule_ProvidesRequestItemPresenterFactory.create(itemRequestActivityModule, providesApplicationProvider, providesCertificateRequestDaoProvider, providesFnmtDownloadServiceProvider));
    }

    @Override
    public void inject(ItemRequestActivity itemRequestActivity) {
      injectItemRequestActivity(itemRequestActivity);
    }

    private ItemRequestActivity injectItemRequestActivity(ItemRequestActivity instance) {
      ItemRequestActivity_MembersInjector.injectPresenter(instance, providesRequestItemPresenterProvider.get());
      ItemRequestActivity_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
      // Settings come from the application-level provider, so this activity sees the same
      // FnmtSettings instance as the delete use case built for the install screen.
      ItemRequestActivity_MembersInjector.injectFnmtSettings(instance, providesFnmtSettingsProvider.get());
      return instance;
    }
  }

  private final class EditRequestActivityComponentImpl implements EditRequestActivityComponent {
    private EditRequestActivityModule editRequestActivityModule;

    private Provider<EditRequestPresenter> providesRequestEditPresenterProvider;

    private EditRequestActivityComponentImpl(EditRequestActivityModule editRequestActivityModule) {
      initialize(editRequestActivityModule);
    }

    private void initialize(final EditRequestActivityModule editRequestActivityModule) {
      this.editRequestActivityModule = Preconditions.checkNotNull(editRequestActivityModule);
      // This presenter uses the request service, not the download service. Both services are still
      // backed by the one shared FnmtServicesImpl.
      this.providesRequestEditPresenterProvider = DoubleCheck.provider(EditRequestActivityModule_ProvidesRequestEditPresenterFactory.create(editRequestActivityModule, providesApplicationProvider, providesCertificateRequestDaoProvider, providesFnmtRequestServicesProvider));
    }

    @Override
    public void inject(EditRequestActivity editRequestActivity) {
      injectEditRequestActivity(editRequestActivity);
    }

    private EditRequestActivity injectEditRequestActivity(EditRequestActivity instance) {
      EditRequestActivity_MembersInjector.injectPresenter(instance, providesRequestEditPresenterProvider.get());
      EditRequestActivity_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
      return instance;
    }
  }

  private final class InstallActivityComponentImpl implements InstallActivityComponent {
    private InstallActivityModule installActivityModule;

    private Provider<DeleteRequestUseCase> providesDeleteRequestUseCaseProvider;

    private Provider<InstallPresenter> providesInstallPresenterProvider;

    private InstallActivityComponentImpl(InstallActivityModule installActivityModule) {
      initialize(installActivityModule);
    }

    private void initialize(final InstallActivityModule installActivityModule) {
      this.installActivityModule = Preconditions.checkNotNull(installActivityModule);
      // The use case provider must be assigned before the next line, because the presenter factory
      // captures it. It is cached per subcomponent and built from the shared DAO and settings.
      this.providesDeleteRequestUseCaseProvider = DoubleCheck.provider(InstallActivityModule_ProvidesDeleteRequestUseCaseFactory.create(installActivityModule, providesCertificateRequestDaoProvider, providesFnmtSettingsProvider));
      // The presenter receives the use case, not the DAO directly. Its first get() creates the use
      // case, which in turn may create the DAO chain.
      this.providesInstallPresenterProvider = DoubleCheck.provider(InstallActivityModule_ProvidesInstallPresenterFactory.create(installActivityModule, providesDeleteRequestUseCaseProvider));
    }

    @Override
    public void inject(InstallActivity installActivity) {
      injectInstallActivity(installActivity);
    }

    private InstallActivity injectInstallActivity(InstallActivity instance) {
      // Getting the presenter here is what triggers creation of the use case and its DAO and
      // settings dependencies.
      InstallActivity_MembersInjector.injectPresenter(instance, providesInstallPresenterProvider.get());
      InstallActivity_MembersInjector.injectAnalytics(instance, providesFnmtAnalyticsProvider.get());
      return instance;
    }
  }
}
