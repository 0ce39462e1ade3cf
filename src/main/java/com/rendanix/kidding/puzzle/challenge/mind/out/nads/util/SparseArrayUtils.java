/*
 * Null-tolerant membership checks on an Android SparseArray, where a null or empty array counts as
 * containing nothing.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.util;

import android.util.SparseArray;

public class SparseArrayUtils {
    public static boolean containsKey(SparseArray sparseArray, int key) {
        if (isEmpty(sparseArray)) {
            return false;
        }
        // indexOfKey returns a negative index when the key is absent.
        return sparseArray.indexOfKey(key) > -1;
    }

    public static boolean containsValue(SparseArray sparseArray, Object value) {
        if (isEmpty(sparseArray)) {
            return false;
        }
        // SparseArray.indexOfValue compares with ==, so an equal but distinct object is not found.
        return sparseArray.indexOfValue(value) > -1;
    }

    public static boolean isEmpty(SparseArray sparseArray) {
        return sparseArray == null || sparseArray.size() == 0;
    }
}
