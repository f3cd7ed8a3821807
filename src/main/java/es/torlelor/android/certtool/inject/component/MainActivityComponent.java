/*
 * Declares the activity-scoped subcomponent for the main screen. MainActivityModule supplies the
 * presenter, which inject places into MainActivity with analytics.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Subcomponent;

import es.torlelor.android.certtool.inject.module.MainActivityModule;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.view.MainActivity;

@ActivityScope
@Subcomponent(modules = {MainActivityModule.class})
public interface MainActivityComponent
{
    void inject(MainActivity target);
}
