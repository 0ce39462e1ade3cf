/*
 * An impression-cap condition holding a limit (default 1000) and a running count.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import com.fineboost.core.plugin.Condition;

import java.io.Serializable;

public class AdMaxImpressions extends Condition implements Serializable {
    public int max_impressions = 1000;
    public int had_impressions = 0;

    /**
     * Counts as equal when expression, cap and priority all match; had_impressions is ignored.
     */
    public boolean compare(AdMaxImpressions otherObject) {
        if (this == otherObject) {
            return true;
        }

        if (!expression.equals(otherObject.expression) ||
                max_impressions != otherObject.max_impressions || priority.intValue() != otherObject.priority.intValue()) {
            return false;
        }

        return true;
    }
}
