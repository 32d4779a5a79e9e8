package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ServiceComponent.class)
interface ServiceModule {

    /**
     * Exposes the service builder to AppComponent as dagger.hilt.android.internal.builders.ServiceComponentBuilder.
     */
    @Binds
    dagger.hilt.android.internal.builders.ServiceComponentBuilder bindServiceBuilder(ServiceComponent.ServiceComponentBuilder builder);
}
