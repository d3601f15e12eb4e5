package cn.calvavel.sdk.react.entity;

/**
 * Envelope of the stark API answers: a code, a message and the payload.
 */
public class A4BaseBean<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
