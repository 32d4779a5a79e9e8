/*
 * Defines the graph between the application and each activity, reached from AppComponent through
 * ActivityRetainedModule. It installs ActivityModule and ViewModelModule, so activity and
 * ViewModel graphs are built as its children, and carries the key modules of the main,
 * download-APK and DataViewModel view models.
 */
package cn.gov.zentatra.app;

import cn.gov.zentatra.MainViewModelNameModule;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModelKeyModule;

import com.king.frame.mvvmframe.base.DataViewModel_HiltModules;

import dagger.Subcomponent;

@Subcomponent(
        modules = {
                ActivityModule.class,
                ViewModelModule.class,
                DataViewModel_HiltModules.KeyModule.class,
                DownloadApkViewModelKeyModule.class,
                dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
                MainViewModelNameModule.class,
        }
)
public abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

    // The builder takes no instances, so every binding here comes from the installed modules or
    // from AppComponent.
    @Subcomponent.Builder
    interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {

    }
}
