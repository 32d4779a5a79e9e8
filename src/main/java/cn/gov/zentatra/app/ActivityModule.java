package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ActivityComponent.class)
interface ActivityModule {

    /**
     * Lets the parent graph request this builder by its dagger.hilt.android.internal.builders.ActivityComponentBuilder supertype.
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityComponentBuilder bindActivityBuilder(ActivityComponent.Builder builder);
}
