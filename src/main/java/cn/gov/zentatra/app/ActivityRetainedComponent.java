package cn.gov.zentatra.app;

import cn.gov.zentatra.MainViewModelNameModule;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModelKeyModule;

import com.king.frame.mvvmframe.base.DataViewModel_HiltModules;

import dagger.Subcomponent;

/**
 * Child of AppComponent through ActivityRetainedModule. View-model key modules are installed here,
 * while their binding halves sit in ViewModelComponent.
 */
@Subcomponent(
        modules = {
                ActivityModule.class,
                ViewModelModule.class,
                DataViewModel_HiltModules.KeyModule.class,
                DownloadApkViewModelKeyModule.class,
                dagger.hilt.android.internal.managers.g_2.class,
                MainViewModelNameModule.class,
        }
)
public abstract class ActivityRetainedComponent implements x2.b_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2,
        a3.a_2 {

    @Subcomponent.Builder
    interface ActivityRetainedComponentBuilder extends z2.b_2 {

    }
}
