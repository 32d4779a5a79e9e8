/*
 * Defines the per-service graph, a child of AppComponent through ServiceModule, with no modules;
 * its builder binds the Service for injection.
 */
package cn.gov.zentatra.app;

import android.app.Service;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent
public abstract class ServiceComponent implements dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {

        @Override
        dagger.hilt.android.internal.builders.ServiceComponentBuilder service(@BindsInstance Service service);
    }

}
