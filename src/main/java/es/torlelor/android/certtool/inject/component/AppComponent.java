/*
 * Root Dagger graph with singleton-scoped bindings from the app, database and analytics modules.
 * Each create method takes a module carrying one screen's view and returns a child component that
 * can also use these root bindings.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Component;

import es.torlelor.android.certtool.inject.module.AnalyticsModule;
import es.torlelor.android.certtool.inject.module.AppModule;
import es.torlelor.android.certtool.inject.module.DataBaseModule;
import es.torlelor.android.certtool.inject.module.EditRequestActivityModule;
import es.torlelor.android.certtool.inject.module.InstallActivityModule;
import es.torlelor.android.certtool.inject.module.ItemRequestActivityModule;
import es.torlelor.android.certtool.inject.module.ListRequestActivityModule;
import es.torlelor.android.certtool.inject.module.MainActivityModule;
import es.torlelor.android.certtool.view.dialog.DebugDialog;

import javax.inject.Singleton;

/**
 * Main component of the dependency injection using Dagger 2.
 *
 */
@Singleton
@Component(modules = { AppModule.class, DataBaseModule.class, AnalyticsModule.class})
public interface AppComponent {
    // Fills the injectable fields of a dialog created outside the graph. The dialog has to call it
    // before it uses those fields.
    void inject(DebugDialog debugDialog);

    // Each call returns a new child component, so any caching is left to the caller.
    MainActivityComponent createMainActivityComponent(MainActivityModule mainModule);

    ListRequestActivityComponent createListActivityComponent(ListRequestActivityModule requestModule);
    ItemRequestActivityComponent createItemActivityComponent(ItemRequestActivityModule requestModule);
    EditRequestActivityComponent createEditActivityComponent(EditRequestActivityModule requestModule);

    InstallActivityComponent createInstallActivityComponent(InstallActivityModule installModule);
}
