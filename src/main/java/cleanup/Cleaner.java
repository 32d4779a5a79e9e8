package cleanup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds what a model must release when it is destroyed: its subscriptions are added here when the
 * cleaner is injected, and {@link #clean()} disposes them all.
 */
public class Cleaner {
    private final CompositeDisposable held = new CompositeDisposable();

    public void add(Disposable disposable) {
        held.add(disposable);
    }

    public void clean() {
        held.dispose();
    }
}
