/*
 * Only the loading, success and failure factories exist, so an ERROR resource can only come from
 * the constructor.
 */
package com.king.frame.mvvmframe.bean;

/**
 * Stand-in for MVVMFrame 2.x (not served here): a result with its status, as the models hand it to
 * the view models.
 */
public class Resource<T> {
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILURE = 3;
    public static final int ERROR = 4;

    public int status;
    public String message;
    public T data;
    public Throwable error;

    public Resource(int status, T data, String message, Throwable error) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public boolean isFailure() {
        return status == FAILURE;
    }

    public boolean isError() {
        return status == ERROR;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(LOADING, null, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(SUCCESS, data, null, null);
    }

    public static <T> Resource<T> failure(String message) {
        return new Resource<>(FAILURE, null, message, null);
    }
}
