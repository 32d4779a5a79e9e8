package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ActivityRetainedComponent.class)
interface ActivityRetainedModule {
    /**
     * Exposes the retained builder to AppComponent under its dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder supertype.
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bindActivityRetainedBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
}
