/*
 * Declares the activity-scoped subcomponent for the request-editing screen. Its implementation
 * builds the presenter from EditRequestActivityModule and fills the activity's fields.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Subcomponent;

import es.torlelor.android.certtool.inject.module.EditRequestActivityModule;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.view.EditRequestActivity;

@ActivityScope
@Subcomponent(modules = EditRequestActivityModule.class)
public interface EditRequestActivityComponent
{
    void inject(EditRequestActivity target);
}
