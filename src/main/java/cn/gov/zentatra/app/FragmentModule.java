/*
 * Declares FragmentComponent as a child of the installing graph, ActivityComponent, and binds its
 * builder to the Hilt builder type.
 */
package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = FragmentComponent.class)
interface FragmentModule {

    /**
     * Makes this builder injectable inside ActivityComponent as dagger.hilt.android.internal.builders.FragmentComponentBuilder.
     */
    @Binds
    dagger.hilt.android.internal.builders.FragmentComponentBuilder bindFragmentBuilder(FragmentComponent.FragmentComponentBuilder builder);
}
