package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewWithFragmentComponent.class)
interface ViewWithFragmentModule {

    /**
     * Exposes this builder inside FragmentComponent as z2.g_2.
     */
    @Binds
    z2.g_2 bindViewWithFragmentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
}
