/*
 * Converts one value of type T1 into a value of type T2.
 */
package project.sirui.saas.ypgj.utils.interfaces;

public interface Transformer<T1,T2> {
    T2 transform(T1 t1);
}
