package cn.gov.zentatra.app;

import android.app.Service;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Child of AppComponent through ServiceModule. It installs no modules, so it adds only the bound
 * Service.
 */
@Subcomponent
public abstract class ServiceComponent implements a3.a_2 {

    @Subcomponent.Builder
    interface ServiceComponentBuilder extends z2.d_2 {

        @Override
        z2.d_2 a(@BindsInstance Service service);
    }

}
