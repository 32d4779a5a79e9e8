package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewComponent.class)
interface ViewModule {

    /**
     * Exposes the view builder inside ActivityComponent as z2.e_2.
     */
    @Binds
    z2.e_2 bindViewBuilder(ViewComponent.ViewComponentBuilder builder);
}
