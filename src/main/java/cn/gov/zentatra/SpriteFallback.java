/*
 * File observable that emits nothing when subscribed; sprite downloads switch to it, so a failure
 * ends silently.
 */
package cn.gov.zentatra;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Observer;

class SpriteFallback extends Observable<File> {
    final MainModel outer;

    SpriteFallback(MainModel outer) {
        this.outer = outer;
    }

    @Override
    protected void subscribeActual(Observer<? super File> o) {
    }
}
