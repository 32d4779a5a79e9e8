package com.king.frame.mvvmframe.http;

/** Stand-in for MVVMFrame 2.x (not served here): which interceptors and converters the HTTP stack gets. */
public class InterceptorConfig {
    private final boolean addLog;
    private final boolean addGsonConverterFactory;

    InterceptorConfig(Builder builder) {
        this.addLog = builder.addLog;
        this.addGsonConverterFactory = builder.addGsonConverterFactory;
    }

    public boolean isAddLog() {
        return addLog;
    }

    public boolean isAddGsonConverterFactory() {
        return addGsonConverterFactory;
    }

    public Builder newBuilder() {
        return new Builder().addLog(addLog).addGsonConverterFactory(addGsonConverterFactory);
    }

    public static class Builder {
        boolean addLog = true;
        boolean addGsonConverterFactory = true;

        public Builder addLog(boolean addLog) {
            this.addLog = addLog;
            return this;
        }

        public Builder addGsonConverterFactory(boolean addGsonConverterFactory) {
            this.addGsonConverterFactory = addGsonConverterFactory;
            return this;
        }

        public InterceptorConfig build() {
            return new InterceptorConfig(this);
        }
    }
}
