/*
 * Sorts descending by current_priority*10000+score, so priority 2 with score 5 (20005) precedes
 * priority 1 with score 9000 (19000).
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import java.util.Comparator;

public class AdsSort implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        AdsData data1 = (AdsData) o1;
        AdsData data2 = (AdsData) o2;
        return Double.compare(data2.current_priority * 10000 + data2.score, data1.current_priority * 10000 + data1.score);
    }
}
