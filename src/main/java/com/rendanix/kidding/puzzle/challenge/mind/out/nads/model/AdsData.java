/*
 * Ad metadata extended with priority rules, impression caps, a score and a condition string.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;

import java.util.ArrayList;

public class AdsData extends AdBase {
    public int current_priority = 1;
    public ArrayList<Priority> priorityList = new ArrayList<>();
    public ArrayList<AdMaxImpressions> maxImpressionsList = new ArrayList<>(1);
    public AdMaxImpressions current_impressions;
    public double score = 0;
    public String condition = "";

    public AdsData(String adId, String adType) {
        super(adId, adType);
    }

    /**
     * Matches on name, adId and type only; any exception during comparison, such as a null field,
     * counts as no match.
     */
    public boolean isSameOne(AdBase data) {
        if (data == null) return false;
        if (this == data) return true;
        try {
            if ( !this.name.equals(data.name) || !this.adId.equals(data.adId))
                return false;
            if (!this.type.equals(data.type))
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
