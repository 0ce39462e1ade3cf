/*
 * Pairs ad data with its bidding-kit bid response, recording when the bid arrived and when the ad
 * loaded.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.model;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdTimeOutHelper;
import com.facebook.ads.Ad;
import com.facebook.biddingkit.gen.BidWithNotification;

public class BidResponseAdBean {
    public AdBase adBase;
    public BidWithNotification bidResponse;
    public long bidResponseTime;
    public long adLoadedTime;
    public Ad ad;

    public BidResponseAdBean(AdBase curAdBase, long time, BidWithNotification adBidResponse) {
        if (curAdBase == null || adBidResponse == null)
            throw new NullPointerException("AdBase or FBAdBidResponse is null");

        adBase = curAdBase;
        bidResponseTime = time;
        bidResponse = adBidResponse;
    }

    public boolean isResponseTimeOut() {
        // Expires 30 minutes after the response; a time of 0 or less never expires.
        return bidResponseTime > 0 && (System.currentTimeMillis() - bidResponseTime) > 30 * 60 * 1000L;
    }

    public boolean isAdLoadedTimeOut() {
        return AdTimeOutHelper.getInstance().isAdLoadedTimeOut(adBase.name, adLoadedTime);
    }

    public double getPrice() {
        // Divides the bid price by 100, so a price of 250 gives 2.5; 0 if there is no response.
        return bidResponse!=null ? bidResponse.getPrice() / 100.00D : 0.00D;
    }
}
