/*
 * Runs a one-shot delay with RxJava and delivers it to a callback on the Android main thread.
 * startTimer subscribes to Observable.timer and keeps the subscription's Disposable so that cancel
 * can stop a pending delay before it fires.
 */
package cn.gov.zentatra.util;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
    private Disposable disposable;
    private Disposable otherDisposable;

    public interface TimerCallback {
        void onTick(long timeMillis);
    }

    /**
     * Disposes each held subscription that is still active; a timer cancelled before it fires
     * never reaches onTick.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (otherDisposable != null && !otherDisposable.isDisposed()) {
            otherDisposable.dispose();
        }
    }

    /**
     * Observable.timer emits a single 0L after delayMillis and then completes, so onTick receives
     * 0 rather than an elapsed time. A second call overwrites the stored Disposable, and cancel
     * then reaches only the latest timer.
     */
    public void startTimer(long delayMillis, TimerCallback callback) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程接收结果
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // subscribe with an Observer returns nothing, so this handle is the only
                        // way cancel can reach the timer.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long time) {
                        if (callback != null) {
                            callback.onTick(time);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
