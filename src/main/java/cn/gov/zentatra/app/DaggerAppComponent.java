/*
 * Builds and wires the application's object graph. A root component holds memoized providers for
 * configuration, the HTTP client, JSON, Retrofit and the DataRepository. It hands out builders for
 * activity-retained, activity, fragment and view-model child components, and each child keeps
 * explicit references to its parents so a view model reaches root singletons through the root's
 * fields. The root must be made through builder() and build2(), and the constructor runs
 * initialize() so every provider field is set before any get() call. Root bindings are built at
 * most once per component, while view models and their models are built anew on each request.
 */
package cn.gov.zentatra.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import dagger.hilt.android.ActivityRetainedLifecycle;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.MainModel;
import cn.gov.zentatra.MainModelFactory;
import cn.gov.zentatra.MainViewModel;
import cn.gov.zentatra.MainViewModelNameProvider;
import cn.gov.zentatra.app.base.MyBaseModelMembersInjector;
import cn.gov.zentatra.dialogfragment.confirm.ConfirmDialogFragment;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkDialogFragment;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkModel;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkModelFactory;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModel;
import cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModelKeyProvider;
import cn.gov.zentatra.dialogfragment.permission.PermissionTipDialogFragment;
import cn.gov.zentatra.dialogfragment.picture.PictureDialogFragment;
import cn.gov.zentatra.dialogfragment.version.VersionDialogFragment;
import cn.gov.zentatra.ui.crash.CrashActivity;
import cn.gov.zentatra.ui.start.StartActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.base.BaseModel;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.king.frame.mvvmframe.base.DataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.data.DataRepository;
import com.king.frame.mvvmframe.data.DataRepository_Factory;
import com.king.frame.mvvmframe.data.DataRepository_MembersInjector;
import com.king.frame.mvvmframe.di.module.ConfigModule;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideBaseUrlFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideConfigModuleBuilderFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideGsonOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideInterceptorConfigOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideOkHttpClientOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideRetrofitOptionsFactory;
import com.king.frame.mvvmframe.di.module.ConfigModule_ProvideRoomDatabaseOptionsFactory;
import com.king.frame.mvvmframe.di.module.HttpModule;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideClientBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideGsonBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideGsonFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideInterceptorConfigBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideInterceptorConfigFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideOkHttpClientFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.king.frame.mvvmframe.di.module.HttpModule_ProvideRetrofitFactory;
import com.king.frame.mvvmframe.http.InterceptorConfig;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import cleanup.Cleaner;

public final class DaggerAppComponent extends AppComponent {
    private final HttpModule httpModule;

    private final ConfigModule configModule;

    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference handed to the static nested classes, which hold no implicit outer reference
     * and read this component's provider fields through it.
     */
    private final DaggerAppComponent component = this;

    /**
     * Single memoized ConfigModule.Builder; the base URL and every options provider (interceptor,
     * OkHttp, Gson, Retrofit, Room) are derived from this one instance, so they all see the same
     * configuration.
     */
    private Provider<ConfigModule.Builder> configModuleBuilderProvider;

    private Provider<HttpUrl> baseUrlProvider;

    private Provider<InterceptorConfig.Builder> interceptorConfigBuilderProvider;

    private Provider<AppliesOptions.InterceptorConfigOptions> interceptorConfigOptionsProvider;

    private Provider<InterceptorConfig> interceptorConfigProvider;

    private Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

    private Provider<AppliesOptions.OkHttpClientOptions> okHttpClientOptionsProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Gson> gsonProvider;

    private Provider<GsonBuilder> gsonBuilderProvider;

    private Provider<AppliesOptions.GsonOptions> gsonOptionsProvider;

    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<Retrofit> retrofitProvider;

    private Provider<AppliesOptions.RetrofitOptions> retrofitOptionsProvider;

    private Provider<AppliesOptions.RoomDatabaseOptions> roomDatabaseOptionsProvider;

    /**
     * Root of the network chain: getting it builds the repository with Retrofit injected as a
     * Lazy, so OkHttp, Gson and Retrofit are not built until that Lazy is first read.
     */
    private Provider<DataRepository> dataRepositoryProvider;


    /**
     * Collects the SavedStateHandle for one view-model component; savedStateHandle(null) throws
     * NullPointerException at once, and build() throws IllegalStateException if savedStateHandle()
     * was never called.
     */
    private static final class ViewModelCBuilder implements ViewModelComponent.ViewModelComponentBuilder {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private SavedStateHandle savedStateHandle;

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle arg0) {
            this.savedStateHandle = Preconditions.checkNotNull(arg0);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            return new ViewModelCImpl(component, activityRetainedCImpl, savedStateHandle);
        }

        private ViewModelCBuilder(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Same pattern as the view-model builder: activity(...) must receive a non-null Activity
     * before build(), and every ActivityCImpl it builds shares the retained component passed in
     * here.
     */
    private static final class ActivityCBuilder implements ActivityComponent.Builder {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private Activity activity;

        @Override
        public ActivityCBuilder activity(Activity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityCImpl(component, activityRetainedCImpl, activity);
        }

        private ActivityCBuilder(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Carries all three parent levels into each FragmentCImpl so the fragment can reach its
     * activity's view-model factory; fragment(...) is required before build().
     */
    private static final class FragmentCBuilder implements FragmentComponent.FragmentComponentBuilder {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private Fragment fragment;

        @Override
        public FragmentComponent build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentCImpl(component, activityRetainedCImpl, activityCImpl, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment arg0) {
            this.fragment = Preconditions.checkNotNull(arg0);
            return this;
        }

        private FragmentCBuilder(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Needs no input; every build() call makes a fresh ActivityRetainedCImpl with its own memoized
     * lifecycle.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponent.ActivityRetainedComponentBuilder {
        private final DaggerAppComponent component;

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedCImpl(component);
        }

        private ActivityRetainedCBuilder(DaggerAppComponent component) {
            this.component = component;
        }
    }

    /**
     * Its three view-model providers are not wrapped in DoubleCheck, so each get() constructs a
     * new view model with a new model, while the DataRepository inside comes from the root's
     * memoized provider and is shared by all of them.
     */
    private static final class ViewModelCImpl extends ViewModelComponent {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl = this;

        private Provider<DataViewModel> dataViewModelProvider;

        private Provider<DownloadApkViewModel> downloadApkViewModelProvider;

        private Provider<MainViewModel> mainViewModelProvider;

        /**
         * Maps fully qualified class names to providers; the raw Provider casts let providers of
         * concrete view-model types be stored as Provider<ViewModel>. A new map is built on each
         * call, but the providers in it are this component's fields.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(3)
                    .put("com.king.frame.mvvmframe.base.DataViewModel", ((Provider) dataViewModelProvider))
                    .put("cn.gov.zentatra.dialogfragment.downloadapk.DownloadApkViewModel", ((Provider) downloadApkViewModelProvider))
                    .put("cn.gov.zentatra.MainViewModel", ((Provider) mainViewModelProvider))
                    .build();
        }

        /**
         * DataViewModel gets a plain BaseModel with no Cleaner injected, unlike the two models
         * below.
         */
        private BaseModel createBaseModel() {
            return new BaseModel(component.dataRepositoryProvider.get());
        }

        /**
         * The model is constructed with the shared repository first, then member injection adds
         * its Cleaner and returns that same instance.
         */
        private DownloadApkModel createDownloadApkModel() {
            return injectDownloadApkModel(DownloadApkModelFactory.newInstance(component.dataRepositoryProvider.get()));
        }

        private MainModel createMainModel() {
            return injectMainModel(MainModelFactory.create(component.dataRepositoryProvider.get()));
        }

        /**
         * Every model gets its own new Cleaner; cleaners are never shared between models.
         */
        private DownloadApkModel injectDownloadApkModel(DownloadApkModel instance) {
            MyBaseModelMembersInjector.injectCleaner(instance, new Cleaner());
            return instance;
        }

        private MainModel injectMainModel(MainModel instance) {
            MyBaseModelMembersInjector.injectCleaner(instance, new Cleaner());
            return instance;
        }

        /**
         * The ids 0, 1 and 2 select the branches of ViewModelProvider2.get() and must stay in step
         * with that switch.
         */
        private void initialize(final SavedStateHandle savedStateHandleParam) {
            this.dataViewModelProvider = new ViewModelProvider2<DataViewModel>(component, activityRetainedCImpl, viewModelCImpl, 0);
            this.downloadApkViewModelProvider = new ViewModelProvider2<DownloadApkViewModel>(component, activityRetainedCImpl, viewModelCImpl, 1);
            this.mainViewModelProvider = new ViewModelProvider2<MainViewModel>(component, activityRetainedCImpl, viewModelCImpl, 2);
        }

        private ViewModelCImpl(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandleParam);
        }

        /**
         * One class serves all three view-model bindings by switching on id; for example id 1
         * yields a DownloadApkViewModel built from the Application and a fresh DownloadApkModel.
         */
        private static final class ViewModelProvider2<T> implements Provider<T> {
            private final DaggerAppComponent component;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final ViewModelCImpl viewModelCImpl;

            private final int id;

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Each branch reads the Application from the context module and builds a fresh
                // model; the unchecked cast to T holds only because initialize() pairs each id
                // with its matching type.
                switch (id) {
                    case 0:  {
                        return (T) new DataViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), viewModelCImpl.createBaseModel());
                    }

                    case 1:  {
                        return (T) new DownloadApkViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), viewModelCImpl.createDownloadApkModel());
                    }

                    case 2:  {
                        return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), viewModelCImpl.createMainModel());
                    }

                    // Reached only for an id outside 0 to 2, which initialize(), the sole creator
                    // of these providers, never passes.
                    default:  throw new AssertionError(id);
                }
            }

            private ViewModelProvider2(DaggerAppComponent component,
                    ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
                    int id) {
                this.component = component;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }
        }
    }

    private static final class FragmentCImpl extends FragmentComponent {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl;

        private final FragmentCImpl fragmentCImpl = this;

        /**
         * Delegates instead of building its own factory, so view models requested from a fragment
         * are created under the activity's retained component, not a fragment-level one.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityCImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(DownloadApkDialogFragment arg0) {
        }

        @Override
        public void inject(PermissionTipDialogFragment arg0) {
        }

        @Override
        public void inject(VersionDialogFragment arg0) {
        }

        @Override
        public void inject(ConfirmDialogFragment arg0) {
        }

        @Override
        public void inject(PictureDialogFragment arg0) {
        }

        private FragmentCImpl(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
                Fragment fragmentParam) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Per-activity level that hands out fragment builders and the view-model factory; it keeps its
     * parents but not the activity passed to the constructor.
     */
    private static final class ActivityCImpl extends ActivityComponent {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ActivityCImpl activityCImpl = this;

        @Override
        public void inject(MainActivity arg0) {
        }

        @Override
        public void injectCrashActivity(CrashActivity arg0) {
        }

        @Override
        public void injectStartActivity(StartActivity arg0) {
        }

        /**
         * Returns a new builder on each call, already bound to this activity and its retained
         * component.
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(component, activityRetainedCImpl, activityCImpl);
        }

        /**
         * Each call assembles a new factory from the Application, the view-model key set and a new
         * ViewModelCBuilder bound to this activity's retained component; that builder creates the
         * ViewModelCImpl whose map supplies the actual view models.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.applicationContextModule), getStringSet(), new ViewModelCBuilder(component, activityRetainedCImpl));
        }

        // Keys of the view models that can be created through the Hilt factory.
        public Set<String> getStringSet() {
            return SetBuilder.<String>newSetBuilder(3).add(DataViewModel_HiltModules_KeyModule_ProvideFactory.provide())
                    .add(DownloadApkViewModelKeyProvider.getViewModelKey()).add(MainViewModelNameProvider.viewModelName()).build();
        }

        private ActivityCImpl(DaggerAppComponent component,
                ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.component = component;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Repeated getActivityRetainedLifecycle() calls on one instance return the same lifecycle
     * object, while each other retained component gets its own.
     */
    private static final class ActivityRetainedCImpl extends ActivityRetainedComponent {
        private final DaggerAppComponent component;

        private final ActivityRetainedCImpl activityRetainedCImpl = this;

        private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityCBuilder(component, activityRetainedCImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return provideActivityRetainedLifecycleProvider.get();
        }

        private void initialize() {
            // DoubleCheck makes the lifecycle object on the first get() and returns that cached
            // object afterwards.
            this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SingletonProvider<ActivityRetainedLifecycle>(component, activityRetainedCImpl, 0));
        }

        private ActivityRetainedCImpl(DaggerAppComponent component) {
            this.component = component;
            initialize();
        }

        /**
         * Only id 0 is ever used; that branch needs neither parent reference.
         */
        private static final class SingletonProvider<T> implements Provider<T> {
            private final DaggerAppComponent component;

            private final ActivityRetainedCImpl activityRetainedCImpl;

            private final int id;

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (id) {
                    case 0:  {
                        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
                    }

                    default:  throw new AssertionError(id);
                }
            }

            private SingletonProvider(DaggerAppComponent component,
                    ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.component = component;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }
        }
    }

    /**
     * Builds each root binding by id, pulling inputs from the root's memoized provider fields.
     * Traced from id 0: DataRepository (0) needs Retrofit (1) lazily and Room options (15);
     * Retrofit needs its builder (2) and options (14); the builder needs base URL (3),
     * OkHttpClient (5), Gson (11) and InterceptorConfig (7); ids 3, 9, 10, 13, 14 and 15 all read
     * the ConfigModule.Builder (4), which needs only the application Context.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
        private final DaggerAppComponent component;

        private final int id;

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                case 0:  {
                    // The repository is created bare, then injectDataRepository fills its fields
                    // before DoubleCheck caches it.
                    return (T) component.injectDataRepository(DataRepository_Factory.newInstance());
                }

                case 1:  {
                    return (T) HttpModule_ProvideRetrofitFactory.provideRetrofit(component.httpModule, component.retrofitBuilderProvider.get(), component.retrofitOptionsProvider.get());
                }

                case 2:  {
                    // InterceptorConfig (7) is requested here and by the client builder (6); both
                    // receive the same memoized instance.
                    return (T) HttpModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder(component.httpModule, component.baseUrlProvider.get(), component.okHttpClientProvider.get(), component.gsonProvider.get(), component.interceptorConfigProvider.get());
                }

                case 3:  {
                    return (T) ConfigModule_ProvideBaseUrlFactory.provideBaseUrl(component.configModule, component.configModuleBuilderProvider.get());
                }

                case 4:  {
                    // Leaf of the chain: depends only on the application Context, so it can be
                    // built whatever binding is requested first.
                    return (T) ConfigModule_ProvideConfigModuleBuilderFactory.provideConfigModuleBuilder(component.configModule, ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule));
                }

                case 5:  {
                    return (T) HttpModule_ProvideOkHttpClientFactory.provideOkHttpClient(component.httpModule, component.okHttpClientBuilderProvider.get(), component.okHttpClientOptionsProvider.get());
                }

                case 6:  {
                    return (T) HttpModule_ProvideClientBuilderFactory.provideClientBuilder(component.httpModule, component.interceptorConfigProvider.get());
                }

                case 7:  {
                    return (T) HttpModule_ProvideInterceptorConfigFactory.provideInterceptorConfig(component.httpModule, component.interceptorConfigBuilderProvider.get(), component.interceptorConfigOptionsProvider.get());
                }

                case 8:  {
                    return (T) HttpModule_ProvideInterceptorConfigBuilderFactory.provideInterceptorConfigBuilder(component.httpModule);
                }

                case 9:  {
                    return (T) ConfigModule_ProvideInterceptorConfigOptionsFactory.provideInterceptorConfigOptions(component.configModule, component.configModuleBuilderProvider.get());
                }

                case 10:  {
                    return (T) ConfigModule_ProvideOkHttpClientOptionsFactory.provideOkHttpClientOptions(component.configModule, component.configModuleBuilderProvider.get());
                }

                case 11:  {
                    return (T) HttpModule_ProvideGsonFactory.provideGson(component.httpModule, component.gsonBuilderProvider.get(), component.gsonOptionsProvider.get());
                }

                case 12:  {
                    return (T) HttpModule_ProvideGsonBuilderFactory.provideGsonBuilder(component.httpModule);
                }

                case 13:  {
                    return (T) ConfigModule_ProvideGsonOptionsFactory.provideGsonOptions(component.configModule, component.configModuleBuilderProvider.get());
                }

                case 14:  {
                    return (T) ConfigModule_ProvideRetrofitOptionsFactory.provideRetrofitOptions(component.configModule, component.configModuleBuilderProvider.get());
                }

                case 15:  {
                    return (T) ConfigModule_ProvideRoomDatabaseOptionsFactory.provideRoomDatabaseOptions(component.configModule, component.configModuleBuilderProvider.get());
                }

                // Ids come only from initialize(), which uses 0 through 15; any other id means
                // that method and this switch have drifted apart.
                default:  throw new AssertionError(id);
            }
        }

        SwitchingProvider(DaggerAppComponent component, int id) {
            this.component = component;
            this.id = id;
        }
    }

    /**
     * Entry point; callers must set the ApplicationContextModule and then call build2().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private ConfigModule configModule;

        private HttpModule httpModule;

        /**
         * The only required module is the application context; the Builder has no setters for
         * ConfigModule or HttpModule, so both are always default instances created here.
         */
        public AppComponent build2() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            if (configModule == null) {
                this.configModule = new ConfigModule();
            }
            if (httpModule == null) {
                this.httpModule = new HttpModule();
            }
            return new DaggerAppComponent(applicationContextModule, configModule, httpModule);
        }

        /**
         * Rejects null immediately with NullPointerException, so the later checkBuilderRequirement
         * only catches a setter call that was skipped.
         */
        public Builder setApplicationContextModule(ApplicationContextModule arg0) {
            this.applicationContextModule = Preconditions.checkNotNull(arg0);
            return this;
        }

        private Builder() {
        }
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck so every root binding is built at most once, on
     * its first get(). The assignment order is not a dependency order: a provider reads the other
     * fields only when get() runs, and nothing calls get() until this method has set all of them.
     */
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
            final ConfigModule configModuleParam, final HttpModule httpModuleParam) {
        this.configModuleBuilderProvider = DoubleCheck.provider(new SwitchingProvider<ConfigModule.Builder>(component, 4));
        this.baseUrlProvider = DoubleCheck.provider(new SwitchingProvider<HttpUrl>(component, 3));
        this.interceptorConfigBuilderProvider = DoubleCheck.provider(new SwitchingProvider<InterceptorConfig.Builder>(component, 8));
        this.interceptorConfigOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.InterceptorConfigOptions>(component, 9));
        this.interceptorConfigProvider = DoubleCheck.provider(new SwitchingProvider<InterceptorConfig>(component, 7));
        this.okHttpClientBuilderProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient.Builder>(component, 6));
        this.okHttpClientOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.OkHttpClientOptions>(component, 10));
        this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(component, 5));
        this.gsonBuilderProvider = DoubleCheck.provider(new SwitchingProvider<GsonBuilder>(component, 12));
        this.gsonOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.GsonOptions>(component, 13));
        this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(component, 11));
        this.retrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(component, 2));
        this.retrofitOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.RetrofitOptions>(component, 14));
        this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(component, 1));
        this.roomDatabaseOptionsProvider = DoubleCheck.provider(new SwitchingProvider<AppliesOptions.RoomDatabaseOptions>(component, 15));
        this.dataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DataRepository>(component, 0));
    }

    /**
     * Retrofit goes in as a memoizing Lazy over retrofitProvider, deferring the network stack to
     * the first Lazy.get(); the Room options are resolved now, which builds the
     * ConfigModule.Builder (4) if it is not yet cached.
     */
    private DataRepository injectDataRepository(DataRepository instance) {
        DataRepository_MembersInjector.injectMRetrofit(instance, DoubleCheck.lazy(retrofitProvider));
        DataRepository_MembersInjector.injectMApplication(instance, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
        DataRepository_MembersInjector.injectMRoomDatabaseOptions(instance, roomDatabaseOptionsProvider.get());
        return instance;
    }

    @Override
    public void inject(App app) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.<Boolean>emptySet();
    }

    /**
     * A new builder on each call; every retained component it builds shares this root's
     * singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedCBuilder(component);
    }

    /**
     * Module fields are assigned before initialize(), and no provider is invoked during
     * construction, so the component is fully set up before any binding is requested.
     */
    private DaggerAppComponent(ApplicationContextModule applicationContextModuleParam,
            ConfigModule configModuleParam, HttpModule httpModuleParam) {
        this.httpModule = httpModuleParam;
        this.configModule = configModuleParam;
        this.applicationContextModule = applicationContextModuleParam;
        initialize(applicationContextModuleParam, configModuleParam, httpModuleParam);
    }
}
