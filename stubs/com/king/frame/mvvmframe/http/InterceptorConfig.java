package com.king.frame.mvvmframe.http;

/** Stand-in for MVVMFrame 2.x (not served here): whether Retrofit gets the Gson converter. */
public class InterceptorConfig {
    private final boolean addGsonConverterFactory;

    InterceptorConfig(Builder builder) {
        this.addGsonConverterFactory = builder.addGsonConverterFactory;
    }

    public boolean isAddGsonConverterFactory() {
        return addGsonConverterFactory;
    }

    public static class Builder {
        boolean addGsonConverterFactory = true;

        public InterceptorConfig build() {
            return new InterceptorConfig(this);
        }
    }
}
