package cn.gov.zentatra.app;

import androidx.lifecycle.SavedStateHandle;

import cn.gov.zentatra.MainViewModelModule;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModelModule;

import com.king.frame.mvvmframe.base.DataViewModel_HiltModules;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * Child of ActivityRetainedComponent through ViewModelModule. A new view model needs its binding
 * module here and its key module in the parent.
 */
@Subcomponent(
        modules = {
                DataViewModel_HiltModules.BindsModule.class,
                DownloadApkViewModelModule.class,
                dagger.hilt.android.internal.lifecycle.d_2.class,
                MainViewModelModule.class
        }
)
public abstract class ViewModelComponent implements x2.d_2,
        HiltViewModelFactory.b_2,
        a3.a_2 {

    @Subcomponent.Builder
    interface ViewModelComponentBuilder extends z2.f_2 {

        /**
         * Binds each view model's SavedStateHandle for constructor injection.
         */
        @Override
        z2.f_2 a(@BindsInstance SavedStateHandle savedStateHandle);
    }
}
