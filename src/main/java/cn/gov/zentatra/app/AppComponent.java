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
                dagger.hilt.android.internal.modules.b_2.class,
                ConfigModule.class,
                dagger.hilt.android.flags.b_2.class,
                HttpModule.class,
                RepositoryModule.class
        }
)
@Singleton
public abstract class AppComponent implements
        AppInjector,
        dagger.hilt.android.flags.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.b_3,
        a3.a_2 {
}
