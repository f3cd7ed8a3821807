/*
 * Builds the application-wide Dagger component once at process start and hands out one cached
 * child component per screen. Each child is created from that root with a module that wraps the
 * screen's view contract. A getter creates its component on the first call and returns the same
 * instance after that. The matching destroy method clears the cache, so the next getter call
 * builds a new component. Cached components live as long as the application object, not as long as
 * the screen that requested them.
 */
package es.torlelor.android.certtool.inject;

import android.app.Application;

import es.torlelor.android.certtool.inject.component.AppComponent;
import es.torlelor.android.certtool.inject.component.DaggerAppComponent;
import es.torlelor.android.certtool.inject.component.EditRequestActivityComponent;
import es.torlelor.android.certtool.inject.component.InstallActivityComponent;
import es.torlelor.android.certtool.inject.component.ItemRequestActivityComponent;
import es.torlelor.android.certtool.inject.component.ListRequestActivityComponent;
import es.torlelor.android.certtool.inject.component.MainActivityComponent;
import es.torlelor.android.certtool.inject.module.AppModule;
import es.torlelor.android.certtool.inject.module.EditRequestActivityModule;
import es.torlelor.android.certtool.inject.module.InstallActivityModule;
import es.torlelor.android.certtool.inject.module.ItemRequestActivityModule;
import es.torlelor.android.certtool.inject.module.ListRequestActivityModule;
import es.torlelor.android.certtool.inject.module.MainActivityModule;
import es.torlelor.android.certtool.presentation.EditRequestViewContract;
import es.torlelor.android.certtool.presentation.InstallViewContract;
import es.torlelor.android.certtool.presentation.ItemRequestViewContract;
import es.torlelor.android.certtool.presentation.ListRequestViewContract;
import es.torlelor.android.certtool.presentation.MainViewContract;

public final class FnmtApplication extends Application {
    /**
     * Stays null until onCreate runs. Every per-screen getter dereferences it, so none of them may
     * be called earlier.
     */
    private AppComponent appComponent;

    private MainActivityComponent mainActivityComponent;
    private ListRequestActivityComponent listRequestActivityComponent;
    private ItemRequestActivityComponent itemRequestActivityComponent;
    private EditRequestActivityComponent editRequestActivityComponent;
    private InstallActivityComponent installActivityComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = DaggerAppComponent
                .builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * The view passed in is used only when nothing is cached. A later call with a different view
     * gets the component bound to the first one, so destroy must run before a new view instance
     * asks.
     */
    public MainActivityComponent getMainActivityComponent(MainViewContract mainView) {
        if (mainActivityComponent == null) {
            mainActivityComponent = appComponent.createMainActivityComponent(new MainActivityModule(mainView));
        }
        return mainActivityComponent;
    }

    /**
     * Dropping the reference lets the component and the view it captured be garbage-collected, as
     * long as nothing else still holds them.
     */
    public void destroyMainActivityComponent() {
        mainActivityComponent = null;
    }

    /**
     * Uses the same create-once caching as the main screen component, and ignores the view
     * argument while a component is cached.
     */
    public ListRequestActivityComponent getRequestListActivityComponent(ListRequestViewContract listRequestView) {
        if (listRequestActivityComponent == null) {
            listRequestActivityComponent = appComponent.createListActivityComponent(new ListRequestActivityModule(listRequestView));
        }
        return listRequestActivityComponent;
    }

    public void destroyRequestListActivityComponent() {
        listRequestActivityComponent = null;
    }


    public ItemRequestActivityComponent getRequestItemActivityComponent(ItemRequestViewContract itemRequestView) {
        if (itemRequestActivityComponent == null) {
            itemRequestActivityComponent = appComponent.createItemActivityComponent(new ItemRequestActivityModule(itemRequestView));
        }
        return itemRequestActivityComponent;
    }

    public void destroyRequestItemActivityComponent() {
        itemRequestActivityComponent = null;
    }

    public EditRequestActivityComponent getRequestEditActivityComponent(EditRequestViewContract editRequestView) {
        if (editRequestActivityComponent == null) {
            editRequestActivityComponent = appComponent.createEditActivityComponent(new EditRequestActivityModule(editRequestView));
        }
        return editRequestActivityComponent;
    }

    public void destroyRequestEditActivityComponent() {
        editRequestActivityComponent = null;
    }


    /**
     * Returns the cached instance, built with the first view given, until
     * destroyInstallActivityComponent clears it.
     */
    public InstallActivityComponent getInstallActivityComponent(InstallViewContract installView) {
        if(installActivityComponent == null) {
            installActivityComponent = appComponent.createInstallActivityComponent(new InstallActivityModule(installView));
        }
        return installActivityComponent;
    }

    /**
     * Pair this with the getter when a screen goes away. Otherwise the next screen receives the
     * component bound to the previous view.
     */
    public void destroyInstallActivityComponent() {
        installActivityComponent = null;
    }
}
