package cn.gov.zentatra.bean;

/**
 * The app API's answer: its payload is in "data".
 */
public class Result<T> {
    private T data;

    public T getData() {
        return data;
    }
}
