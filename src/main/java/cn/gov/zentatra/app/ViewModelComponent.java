/*
 * Defines the graph for a single ViewModel, a child of ActivityRetainedComponent through
 * ViewModelModule. It installs the bindings modules of the main, download-APK and DataViewModel
 * view models and exposes them to HiltViewModelFactory through its entry point.
 */
package cn.gov.zentatra.app;

import androidx.lifecycle.SavedStateHandle;

import cn.gov.zentatra.MainViewModelModule;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModelModule;

import com.king.frame.mvvmframe.base.DataViewModel_HiltModules;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

@Subcomponent(
        modules = {
                DataViewModel_HiltModules.BindsModule.class,
                DownloadApkViewModelModule.class,
                dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                MainViewModelModule.class
        }
)
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {

        /**
         * The SavedStateHandle passed in is bound as an instance, so view models built in this
         * graph can take it as a constructor argument.
         */
        @Override
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(@BindsInstance SavedStateHandle savedStateHandle);
    }
}
