/*
 * Declares ViewModelComponent as a child of the installing graph, ActivityRetainedComponent, and
 * binds its builder under the Hilt ViewModelComponentBuilder type.
 */
package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewModelComponent.class)
interface ViewModelModule {

    /**
     * Exposes this builder inside ActivityRetainedComponent as dagger.hilt.android.internal.builders.ViewModelComponentBuilder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder bindViewModelBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
}
