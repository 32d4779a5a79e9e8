/*
 * Declares ViewWithFragmentComponent as a child of the installing graph, FragmentComponent, and
 * binds its builder under the Hilt ViewWithFragmentComponentBuilder type.
 */
package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewWithFragmentComponent.class)
interface ViewWithFragmentModule {

    /**
     * Exposes this builder inside FragmentComponent as dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bindViewWithFragmentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
}
