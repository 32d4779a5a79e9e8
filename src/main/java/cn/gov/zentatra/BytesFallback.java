/*
 * Byte-array observable whose subscription emits no item, error or completion, so a stream
 * switched to it just stops.
 */
package cn.gov.zentatra;

import io.reactivex.Observable;
import io.reactivex.Observer;

class BytesFallback extends Observable<byte[]> {
    final MainModel outer;

    BytesFallback(MainModel outer) {
        this.outer = outer;
    }

    @Override
    protected void subscribeActual(Observer<? super byte[]> o) {
        // 不发出任何事件
    }
}
