/*
 * File observable that emits nothing when subscribed, so a failed download stream ends without a
 * result or error.
 */
package cn.gov.zentatra;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;

class FileFallback extends Observable<File> {
    final MainModel outer;

    FileFallback(MainModel outer) {
        this.outer = outer;
    }

    @Override
    protected void subscribeActual(Observer<? super File> o) {

    }
}
