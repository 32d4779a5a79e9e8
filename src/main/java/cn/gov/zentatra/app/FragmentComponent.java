package cn.gov.zentatra.app;

import androidx.fragment.app.Fragment;

import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.permission.PermissionTipDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.picture.PictureDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.version.VersionDialogFragmentInjector;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Child of ActivityComponent through FragmentModule, supplying injectors for the five dialog
 * fragments. ViewWithFragmentComponent nests below it.
 */
@Subcomponent(
        modules = ViewWithFragmentModule.class
)
public abstract class FragmentComponent implements
        ConfirmDialogFragmentInjector,
        DownloadApkDialogFragmentInjector,
        PermissionTipDialogFragmentInjector,
        PictureDialogFragmentInjector,
        VersionDialogFragmentInjector,
        x2.c_2,
        dagger.hilt.android.internal.lifecycle.a_2.c_2,
        a3.a_2 {

    @Subcomponent.Builder
    interface FragmentComponentBuilder extends z2.c_2 {

        /**
         * The given Fragment becomes a binding for this component and its child.
         */
        @Override
        z2.c_2 a(@BindsInstance Fragment fragment);
    }
}
