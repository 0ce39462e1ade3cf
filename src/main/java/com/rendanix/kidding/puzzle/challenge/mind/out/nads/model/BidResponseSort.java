/*
 * Orders bid beans by getPrice, highest first, so the best bid sorts to the front.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import java.util.Comparator;

public class BidResponseSort implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        BidResponseAdBean data1 = (BidResponseAdBean) o1;
        BidResponseAdBean data2 = (BidResponseAdBean) o2;
        return Double.compare(data2.getPrice(), data1.getPrice());
    }
}
