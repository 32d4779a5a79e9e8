/*
 * Defines the per-fragment graph built beneath ActivityComponent. Its builder takes the Fragment,
 * and it installs ViewWithFragmentModule so fragment-bound view graphs hang below it. It
 * implements the injectors of the confirm, download-APK, permission-tip, picture and version
 * dialog fragments.
 */
package cn.gov.zentatra.app;

import androidx.fragment.app.Fragment;

import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.permission.PermissionTipDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.picture.PictureDialogFragmentInjector;
import cn.gov.zentatra.dialogfragment.version.VersionDialogFragmentInjector;

import dagger.BindsInstance;
import dagger.Subcomponent;

@Subcomponent(
        modules = ViewWithFragmentModule.class
)
public abstract class FragmentComponent implements
        ConfirmDialogFragmentInjector,
        DownloadApkDialogFragmentInjector,
        PermissionTipDialogFragmentInjector,
        PictureDialogFragmentInjector,
        VersionDialogFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent {

    @Subcomponent.Builder
    interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {

        /**
         * Binds the given Fragment so bindings in this graph can inject it; building without it
         * fails.
         */
        @Override
        dagger.hilt.android.internal.builders.FragmentComponentBuilder fragment(@BindsInstance Fragment fragment);
    }
}
