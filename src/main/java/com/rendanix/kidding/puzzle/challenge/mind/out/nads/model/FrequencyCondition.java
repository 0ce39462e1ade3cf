/*
 * Adds a gap setting, ad_gap, defaulting to 180.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

public class FrequencyCondition extends AdCondition {
    public int ad_gap = 180;
}
