/*
 * Declares the activity-scoped subcomponent for the install screen. EditRequestActivityModule is
 * not involved: InstallActivityModule supplies the presenter and the delete use case, which are
 * then injected.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Subcomponent;

import es.torlelor.android.certtool.inject.module.InstallActivityModule;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.view.InstallActivity;

@ActivityScope
@Subcomponent(modules = InstallActivityModule.class)
public interface InstallActivityComponent
{
    void inject(InstallActivity target);
}
