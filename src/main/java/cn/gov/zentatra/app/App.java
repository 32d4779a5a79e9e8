/*
 * Application entry point that records itself as a static instance and, on creation, sets up
 * logging, MMKV storage, the crash handler and the Utils helper library.
 */
package cn.gov.zentatra.app;

import cn.gov.zentatra.util.CrashHandler;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import timber.log.Timber;

/**
 * <pre>
 *     desc   : 应用程序
 * </pre>
 */
public class App extends HiltBaseApplication {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private void initLogging() {
        // Pretty-printed Logger output shows five stack frames per message under the fixed tag.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(5)
                .tag("OneMap")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // 丢弃所有 Timber 日志
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initLogging();

        // 初始化 MMKV
        MMKV.initialize(this);

        // 初始化全局异常处理类
        CrashHandler.getInstance().init(this);

        Utils.init(this);
    }

}
