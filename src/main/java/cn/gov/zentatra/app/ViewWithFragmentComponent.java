package cn.gov.zentatra.app;

import android.view.View;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Child of FragmentComponent, so its views see the bound Fragment and Activity.
 */
@Subcomponent
public abstract class ViewWithFragmentComponent implements a3.a_2 {

    @Subcomponent.Builder
    interface ViewWithFragmentComponentBuilder extends z2.g_2 {

        @Override
        z2.g_2 a(@BindsInstance View view);
    }
}
