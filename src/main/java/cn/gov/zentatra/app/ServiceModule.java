package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ServiceComponent.class)
interface ServiceModule {

    /**
     * Exposes the service builder to AppComponent as z2.d_2.
     */
    @Binds
    z2.d_2 bindServiceBuilder(ServiceComponent.ServiceComponentBuilder builder);
}
