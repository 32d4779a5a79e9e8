package app.inject;

/**
 * 主要用于execution preconditions 检查
 */
public final class Preconditions {

    // 构造函数是私有的，意味着这个类一般不会被实例化
    private Preconditions() {
    }

    /**
     * 检查build()是否获取了所有必要的参数
     *
     * @param component 当前参数
     * @param type 钦定参数
     */
    public static <T> void checkBuilderRequirement(T component, Class<T> type) {
        // Raises IllegalStateException, not NullPointerException, and names the missing type by
        // its canonical name.
        if (component == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    /**
     * 检查不为null的值
     *
     * @param reference 不为null的值
     * @return 这个值本身
     */
    public static <T> T requireNonNullObject(T reference) {
        // Returns its argument so the check can sit inline in an assignment or call.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * 检查不为null的值
     *
     * @param reference    不为null的值
     * @param errorMessage 检查的错误日志
     * @return 这个值本身
     */
    public static <T> T requireNonNullWithMessage(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * 检查@Provides方法是否存在NPE
     *
     * @param value 预检值
     * @return result the non-null instance
     */
    public static <T> T checkProvidesResultNotNull(T value) {
        // Same check as requireNonNullObject, but the message points at @Provides methods.
        if (value == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
