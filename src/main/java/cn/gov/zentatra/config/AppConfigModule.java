/*
 * Supplies the framework's network and storage setup. It picks the API base URL from a system
 * property, falling back to a built-in default. It adds the RxJava2 call adapter so Retrofit
 * service methods can return RxJava types, and leaves the OkHttp, Gson and Room builders as the
 * framework makes them.
 */
package cn.gov.zentatra.config;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.google.gson.GsonBuilder;
import com.king.frame.mvvmframe.config.AppliesOptions;
import com.king.frame.mvvmframe.config.FrameConfigModule;
import com.king.frame.mvvmframe.di.module.ConfigModule;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppConfigModule extends FrameConfigModule {

    /** The system property that points the app at another API server (the local stand-in in runs and tests). */
    public static final String BASE_URL_PROPERTY = "zentatra.baseUrl";

    @Override
    public void applyOptions(Context context, ConfigModule.Builder builder) {
        // 服务器url
        builder.baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://www.mapservice.example/service/"));
        builder.retrofitOptions(new AppliesOptions.RetrofitOptions() {
            @Override
            public void applyOptions(Retrofit.Builder builder) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
        }).okHttpClientOptions(new AppliesOptions.OkHttpClientOptions() {
            // These empty hooks leave each builder as the framework makes it; extra settings
            // belong in their bodies.
            @Override
            public void applyOptions(OkHttpClient.Builder builder) {

            }
        }).gsonOptions(new AppliesOptions.GsonOptions() {
            @Override
            public void applyOptions(GsonBuilder builder) {

            }
        }).roomDatabaseOptions(new AppliesOptions.RoomDatabaseOptions<RoomDatabase>() {
            @Override
            public void applyOptions(RoomDatabase.Builder<RoomDatabase> builder) {

            }
        });
    }
}
