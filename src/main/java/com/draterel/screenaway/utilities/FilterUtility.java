package com.draterel.screenaway.utilities;

import com.draterel.screenaway.callbacks.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the items of a list that a filter matches with a text query.
 */
public class FilterUtility<T> {

    public List<T> filterList(List<T> list, Filter<T, String> filter, String query) {
        List<T> filtered = new ArrayList<>();
        for (T item : list) {
            if (filter.isMatched(item, query)) {
                filtered.add(item);
            }
        }
        return filtered;
    }
}
