/*
 * Tile observable that emits nothing when subscribed; a failed tile lookup switches to it, so the
 * caller's callback never runs.
 */
package cn.gov.zentatra;

import cn.gov.zentatra.room.entity.TbTile;

import io.reactivex.Observable;
import io.reactivex.Observer;

class TileFallback extends Observable<TbTile> {
    final MainModel outer;

    TileFallback(MainModel outer) {
        this.outer = outer;
    }

    @Override
    protected void subscribeActual(Observer<? super TbTile> o) {
        // 不发出任何事件
    }
}
