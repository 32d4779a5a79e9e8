package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ActivityComponent.class)
interface ActivityModule {

    /**
     * Lets the parent graph request this builder by its z2.a_2 supertype.
     */
    @Binds
    z2.a_2 bindActivityBuilder(ActivityComponent.Builder builder);
}
