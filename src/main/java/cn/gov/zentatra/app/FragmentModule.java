package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = FragmentComponent.class)
interface FragmentModule {

    /**
     * Makes this builder injectable inside ActivityComponent as z2.c_2.
     */
    @Binds
    z2.c_2 bindFragmentBuilder(FragmentComponent.FragmentComponentBuilder builder);
}
