/*
 * Defines the per-activity dependency graph. Its builder takes the Activity, and it installs
 * FragmentModule and ViewModule so fragment and view graphs can be built beneath it. It also
 * implements the injector interfaces that supply the fields of the main, crash and start
 * activities.
 */
package cn.gov.zentatra.app;

import android.app.Activity;

import cn.gov.zentatra.MainActivityInjector;
import cn.gov.zentatra.ui.crash.CrashActivityInjector;
import cn.gov.zentatra.ui.start.StartActivityInjector;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent(
        modules = {
                FragmentModule.class,
                ViewModule.class,
                dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
                dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class
        }
)
public abstract class ActivityComponent implements
        MainActivityInjector,
        CrashActivityInjector,
        StartActivityInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface Builder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {

        /**
         * The Activity given here is bound as an instance, so any binding in this graph can inject
         * it, and build fails if it was never set.
         */
        @Override
        dagger.hilt.android.internal.builders.ActivityComponentBuilder activity(@BindsInstance Activity activity);
    }

}
