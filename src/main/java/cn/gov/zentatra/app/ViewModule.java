package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewComponent.class)
interface ViewModule {

    /**
     * Exposes the view builder inside ActivityComponent as dagger.hilt.android.internal.builders.ViewComponentBuilder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ViewComponentBuilder bindViewBuilder(ViewComponent.ViewComponentBuilder builder);
}
