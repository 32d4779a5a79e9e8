/*
 * Gathers elements in a list, then builds a read-only set; add rejects null with a
 * NullPointerException carrying a message and returns the builder for chaining.
 */
package app.inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 创建一个【Set集合】的构建器，这个集合是“不可变的”
 */
public final class SetBuilder<T> {

    private final List<T> items;

    private SetBuilder(int size) {
        this.items = new ArrayList<>(size);
    }

    public static <T> SetBuilder<T> newSetBuilder(int expectedSize) {
        return new SetBuilder<>(expectedSize);
    }

    public SetBuilder<T> add(T element) {
        items.add(Preconditions.requireNonNullWithMessage(element, "Set contributions cannot be null"));
        return this;
    }

    public Set<T> build() {
        switch (items.size()) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(items.get(0));
            default:
                // Duplicates collapse only here, so adding an equal element twice gives a
                // one-element set; the result is a copy, unaffected by later add calls.
                return Collections.unmodifiableSet(new HashSet<>(items));
        }
    }
}
