/*
 * Gives ListObserver the element class at runtime, since generic types are erased.
 */
package com.valneria.igo.net.callback;

public interface ClassProvider<T> {

    Class<T> getType();
}
