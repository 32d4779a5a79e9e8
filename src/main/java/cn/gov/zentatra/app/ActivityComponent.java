package cn.gov.zentatra.app;

import android.app.Activity;

import cn.gov.zentatra.MainActivityInjector;
import cn.gov.zentatra.ui.crash.CrashActivityInjector;
import cn.gov.zentatra.ui.start.StartActivityInjector;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Child of ActivityRetainedComponent, reached through ActivityModule. FragmentModule and
 * ViewModule make FragmentComponent and ViewComponent its children, so they see the bound
 * Activity.
 */
@Subcomponent(
        modules = {
                FragmentModule.class,
                ViewModule.class,
                dagger.hilt.android.internal.modules.e_2.class,
                dagger.hilt.android.internal.lifecycle.c_2.class
        }
)
public abstract class ActivityComponent implements
        MainActivityInjector,
        CrashActivityInjector,
        StartActivityInjector,
        x2.a_2,
        dagger.hilt.android.internal.lifecycle.a_2.a_3,
        dagger.hilt.android.internal.managers.f_2.a_2,
        a3.a_2 {

    @Subcomponent.Builder
    interface Builder extends z2.a_2 {

        @Override
        z2.a_2 a(@BindsInstance Activity activity);
    }

}
