/*
 * Predicate callback that returns whether the given item matches.
 */
package project.sirui.saas.ypgj.utils.interfaces;

public interface Find<T> {
    boolean find(T t);
}
