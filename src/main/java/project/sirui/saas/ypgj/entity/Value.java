/*
 * Unwraps a response whose payload is a single value field of type T.
 */
package project.sirui.saas.ypgj.entity;

/**
 * 设置值包装
 */
public class Value<T> {
    private T value;

    public T getValue() {
        return value;
    }
}
