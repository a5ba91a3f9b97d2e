/*
 * Orders Integer keys ascending. For example, compare(3, 7) gives -1 and equal values give 0.
 */
package com.cydetec.anchang.util;

import java.util.Comparator;

public class MapKeyComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer lhs, Integer rhs) {
        return (int) (lhs > rhs ? 1 : (lhs < rhs ? -1 : 0));
    }
}
