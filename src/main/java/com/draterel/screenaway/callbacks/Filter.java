/*
 * Callback contract that decides whether a value pair matches.
 */
package com.draterel.screenaway.callbacks;

public interface Filter<T, E>{
    boolean isMatched(T t, E e);
}
