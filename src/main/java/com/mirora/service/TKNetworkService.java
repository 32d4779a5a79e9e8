/*
 * Base for a background service that keeps a connectivity flag current and runs subclass network
 * work repeatedly on its own thread. onCreate registers a receiver for connectivity broadcasts,
 * seeds the flag and starts the worker, which calls onNetworkLoop until cancelled. onDestroy
 * unregisters the receiver and asks the worker to stop.
 */
package com.mirora.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import com.mirora.base.BaseService;
import com.mirora.util.FileUtil;

/**
 *  后台网络服务的基类
 * 
 */
public abstract class TKNetworkService extends BaseService{

    public static final long TIMEOUT_SHORT = 8000;

    public static final long TIMEOUT_LONG = 15000;

    /** 当前网络是否连通，网络状态变化时由connectivityReceiver更新 */
    protected boolean connected;

    private ConnectivityReceiver connectivityReceiver;

    private NetworkThread networkThread;

    /* 网络线程运行期间持有的锁 */
    private Object lock = new Object();

    /**
     * 服务创建时调用，注册网络监听并启动网络线程
     */
    @Override
    public void onCreate() {
        super.onCreate();

        /* 监听网络状态变化 */
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, filter);

        // Seeds the flag from the current state rather than leaving it false until the first
        // broadcast arrives.
        connected = FileUtil.isNetworkConnected(getBaseContext());

        // Guards against starting a second worker if this instance already has one.
        if (networkThread == null) {
            networkThread = new NetworkThread();
            networkThread.start();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        // Only sets the stop flag, so the worker exits after its current onNetworkLoop call
        // returns.
        networkThread.cancel();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    /**
     * 处理网络变化
     * 此广播每个服务都会监听
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            connected = FileUtil.isNetworkConnected(context);
        }
    };

    private class NetworkThread extends Thread {

        /* 线程是否已被请求停止 */
        private volatile boolean stopped = false;

        public NetworkThread() {
            super("NetworkThread");
        }
        
        /**
         * 请求停止该线程
         */
        synchronized void cancel() {
            stopped = true;
        }

        /**
         * 不断的调用该类服务的onNetworkLoop方法
         */
        public void runLoop() {
            // The flag is volatile, so a cancel from another thread is seen at the next check.
            while (!stopped) {
                onNetworkLoop();
            }
        }
        
        @Override
        public void run() {
            synchronized (lock) {
                // Covers a cancel that lands before the thread starts: it returns without calling
                // onNetworkLoop.
                if (stopped) {
                    return;
                }
                runLoop();
            }
        }
    }

    /**
     * 业务逻辑的实现，网络部分
     */
    public abstract void onNetworkLoop();
}
