/*
 * Serializable image record whose type starts as an empty string rather than null.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import java.io.Serializable;

/**
 * One creative image. imgurl is relative to Constant.currentDomain; imgtype is "l" (1024x500),
 * "p" (480x854) or "s" (500x500).
 */
public class SelfImageInfo implements Serializable {

    public String imgurl;

    public String imgtype = "";
}
