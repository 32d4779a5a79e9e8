package cn.gov.zentatra.app;

import dagger.Binds;
import dagger.Module;

@Module(subcomponents = ViewModelComponent.class)
interface ViewModelModule {

    /**
     * Exposes this builder inside ActivityRetainedComponent as z2.f_2.
     */
    @Binds
    z2.f_2 bindViewModelBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
}
