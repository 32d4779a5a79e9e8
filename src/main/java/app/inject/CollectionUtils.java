package app.inject;

import java.util.LinkedHashMap;
import java.util.Map;

final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * An insertion-ordered map whose capacity holds expectedSize entries at the default load factor
     * (0.75) without growing.
     */
    static <K, V> Map<K, V> newMapWithExpectedSize(int expectedSize) {
        return new LinkedHashMap<>(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f));
    }
}
