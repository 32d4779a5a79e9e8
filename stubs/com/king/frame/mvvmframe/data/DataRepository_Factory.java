package com.king.frame.mvvmframe.data;

/** Stand-in for MVVMFrame 2.x (not served here): Dagger's factory of DataRepository. */
public final class DataRepository_Factory {
    private DataRepository_Factory() {
    }

    public static DataRepository newInstance() {
        return new DataRepository();
    }
}
