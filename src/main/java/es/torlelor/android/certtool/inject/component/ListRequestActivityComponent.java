/*
 * Declares the activity-scoped subcomponent for the request list screen. ListRequestActivityModule
 * supplies its adapter and presenter, which inject places into the activity.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Subcomponent;

import es.torlelor.android.certtool.inject.module.ListRequestActivityModule;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.view.ListRequestActivity;

@ActivityScope
@Subcomponent(modules = ListRequestActivityModule.class)
public interface ListRequestActivityComponent
{
    void inject(ListRequestActivity target);
}
