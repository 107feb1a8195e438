package com.belvaria.screenaway.utilities;

import com.belvaria.screenaway.callbacks.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of a list that a filter matches with a key.
 */
public class FilterUtility<T, E> {

    public List<T> filterList(List<T> list, Filter<T, E> filter, E key) {
        List<T> filtered = new ArrayList<>();
        for (T item : list) {
            if (filter.isMatched(item, key)) {
                filtered.add(item);
            }
        }
        return filtered;
    }
}
