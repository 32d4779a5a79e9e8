/*
 * Wraps a Provider so its get() runs once and the result is cached for later calls, using
 * double-checked locking on the volatile instance field. The factory methods avoid double
 * wrapping: lazy returns any Lazy input as is, and provider returns an existing DoubleCheck
 * unchanged. After the first get the wrapped provider reference is dropped.
 */
package app.inject;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * 双重校验，使Provider的实例具有线程安全
 */
public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {

    // 定义标志，表示Provider.get()方法尚未被调用
    private static final Object UNINITIALIZED = new Object();

    // 被双重判断的Provider
    private volatile Provider<T> provider;
    // Provider的返回值
    private volatile Object instance = UNINITIALIZED;

    // 只能内部创建、内部使用
    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    // 将基于Provider的实例转为Lazy类型实例
    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Lazy<T> lazy(P provider) {
        if (provider instanceof Lazy) {
            return (Lazy<T>) provider;
        }
        return new DoubleCheck<>(Preconditions.requireNonNullObject(provider));
    }

    // 基于Provider的子类创建DoubleCheck类型实例
    @SuppressWarnings("unchecked")
    public static <P extends Provider<T>, T> Provider<T> provider(P provider) {
        Preconditions.requireNonNullObject(provider);
        return provider instanceof DoubleCheck
                ? provider
                : new DoubleCheck<>(provider);
    }

    /**
     * Double-check
     */
    @Override
    public T get() {
        // Reading the volatile field once into a local keeps the initialised fast path to a single
        // volatile read.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock because another thread may have finished initialising
                // while this one waited.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // The monitor is reentrant, so a recursive get() on this thread may already
                    // have stored a value during provider.get(); checkReentrancy accepts it only
                    // if identical.
                    instance = checkReentrancy(instance, result);
                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    // 检查递归调用是否返回了不同的结果
    private static Object checkReentrancy(Object expectedInstance, Object newInstance) {
        if (expectedInstance != UNINITIALIZED && expectedInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + expectedInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }
}
