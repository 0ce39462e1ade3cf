/*
 * A serializable Condition that adds one string value field.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import com.fineboost.core.plugin.Condition;

import java.io.Serializable;

public class AdCondition extends Condition implements Serializable {
    public String value;
}
