/*
 * Lets listeners be registered and removed per integer event type, and reports whether a listener
 * type is supported; adding and removing may throw a checked exception.
 */
package com.mirora.support;

import com.decarta.android.d.a_2;

public interface TKEventSource {
    void addEventListener(int eventType, a_2 listener) throws com.decarta.android.b.a_2;

    boolean isSupportedEventListener(int eventType, a_2 listener);

    void removeAllEventListeners(int eventType);

    void removeEventListener(int eventType, a_2 listener) throws com.decarta.android.b.a_2;
}
