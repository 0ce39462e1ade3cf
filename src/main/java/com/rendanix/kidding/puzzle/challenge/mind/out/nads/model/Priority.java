/*
 * A serializable pair of an int priority value and its condition string.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import java.io.Serializable;

public class Priority implements Serializable{
    public int value;
    public String condition;
}
