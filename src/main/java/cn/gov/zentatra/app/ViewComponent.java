package cn.gov.zentatra.app;

import android.view.View;

import dagger.BindsInstance;
import dagger.Subcomponent;

/**
 * Child of ActivityComponent through ViewModule; it adds only the bound View.
 */
@Subcomponent
public abstract class ViewComponent implements a3.a_2 {

    @Subcomponent.Builder
    interface ViewComponentBuilder extends z2.e_2 {

        @Override
        z2.e_2 a(@BindsInstance View view);
    }
}
