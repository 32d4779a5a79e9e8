/*
 * Defines the root, singleton-scoped graph of the application. It joins the framework's config,
 * HTTP and repository modules with the application context, and declares the retained-activity and
 * service graphs as children through ActivityRetainedModule and ServiceModule; App is injected
 * through AppInjector.
 */
package cn.gov.zentatra.app;

import com.king.frame.mvvmframe.di.module.ConfigModule;
import com.king.frame.mvvmframe.di.module.HttpModule;
import com.king.frame.mvvmframe.di.module.RepositoryModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(
        modules = {
                ActivityRetainedModule.class,
                ServiceModule.class,
                dagger.hilt.android.internal.modules.ApplicationContextModule.class,
                ConfigModule.class,
                dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                HttpModule.class,
                RepositoryModule.class
        }
)
@Singleton
public abstract class AppComponent implements
        AppInjector,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
