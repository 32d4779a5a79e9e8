package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ActivityRetainedComponent.class)
interface ActivityRetainedModule {
    /**
     * Exposes the retained builder to AppComponent under its z2.b_2 supertype.
     */
    @Binds
    z2.b_2 bindActivityRetainedBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
}
