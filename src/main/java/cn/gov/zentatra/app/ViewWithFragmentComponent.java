/*
 * Defines the graph for a view inside a fragment, a child of FragmentComponent through
 * ViewWithFragmentModule; it has no modules, and its builder binds the View for injection.
 */
package cn.gov.zentatra.app;

import android.view.View;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent
public abstract class ViewWithFragmentComponent implements dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {

        @Override
        dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder view(@BindsInstance View view);
    }
}
