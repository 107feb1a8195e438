package com.belvaria.screenaway.callbacks;

/**
 * To filter out specific element from list of elements.
 * <p>
 * it can also be used when similar operation should be performed on list
 * of elements.
 *
 * @param <T> type of the source
 * @param <E> type of the element
 */
public interface Filter<T, E> {

    /**
     * Returns true when element matches source. Callers decide what a match means, so the same
     * check can drive filtering or a bulk operation.
     */
    boolean isMatched(T source, E element);
}
