/*
 * Defines a per-view graph under ActivityComponent, reached through ViewModule, with no modules;
 * its builder binds the View for injection.
 */
package cn.gov.zentatra.app;

import android.view.View;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent
public abstract class ViewComponent implements dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {

        @Override
        dagger.hilt.android.internal.builders.ViewComponentBuilder view(@BindsInstance View view);
    }
}
