/*
 * Declares the activity-scoped subcomponent for the single-request screen.
 * ItemRequestActivityModule supplies the presenter, and the activity's fields are filled through
 * inject.
 */
package es.torlelor.android.certtool.inject.component;

import dagger.Subcomponent;

import es.torlelor.android.certtool.inject.module.ItemRequestActivityModule;
import es.torlelor.android.certtool.inject.scopes.ActivityScope;
import es.torlelor.android.certtool.view.ItemRequestActivity;

@ActivityScope
@Subcomponent(modules = ItemRequestActivityModule.class)
public interface ItemRequestActivityComponent
{
    void inject(ItemRequestActivity target);
}
