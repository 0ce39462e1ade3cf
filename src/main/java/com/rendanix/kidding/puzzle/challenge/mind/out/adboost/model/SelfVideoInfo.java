/*
 * Serializable holder for one video address of a campaign.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import java.io.Serializable;

/**
 * One YouTube video of a campaign.
 */
public class SelfVideoInfo implements Serializable {

    public String videourl;
}
