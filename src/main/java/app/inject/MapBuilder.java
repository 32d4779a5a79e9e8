/*
 * Collects entries into a map presized for the expected count, then hands out a read-only map; put
 * returns the builder for chaining, and a repeated key replaces the earlier value.
 */
package app.inject;

import java.util.Collections;
import java.util.Map;

/**
 * 创建一个【KV集合】的构建器，这个集合是“不可变的”
 */
public final class MapBuilder<K, V> {

    private final Map<K, V> map;

    private MapBuilder(int size) {
        this.map = CollectionUtils.newMapWithExpectedSize(size);
    }

    public static <K, V> MapBuilder<K, V> newMapBuilder(int expectedSize) {
        return new MapBuilder<>(expectedSize);
    }

    public Map<K, V> build() {
        switch (map.size()) {
            case 0:
                return Collections.emptyMap();
            default:
                // This is a view rather than a copy, so later put calls show through it.
                return Collections.unmodifiableMap(map);
        }
    }

    public MapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }
}
