/*
 * Mutable record of one campaign. Campaign.parse fills it and DataAdapter shares it by reference,
 * so fields written at click time, such as page and res, stay on the entry. It is Serializable,
 * and so are the element types of its image and video lists.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One self-promoted app: an ad, an offer or a task, read from the "campaigns" section of the config.
 */
public class SelfAdData implements Serializable {

    public String id;
    public String pkgname;
    /**
     * Placements this entry serves: interstitial, banner, native, selfnative, icon, more, push, offer.
     */
    public List<String> types = new ArrayList<>();
    /**
     * Pages this entry may show on; empty means every page.
     */
    public List<String> pages = new ArrayList<>();
    public String title;
    public String sdesc;
    public String ldesc;
    public String icon;
    public String iconurl;
    /**
     * Store or web address; empty opens the store page of pkgname.
     */
    public String link;
    /**
     * Not read from the config; clickTask and the more page set it to icon before opening the
     * target.
     */
    public String res;
    public String page;
    public int coins;
    /**
     * "install" or "follow" for offers.
     */
    public String task_type;
    public int showtype;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    public List<SelfImageInfo> images = new ArrayList<>();
    public List<SelfVideoInfo> videos = new ArrayList<>();

    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> list = new ArrayList<>();
        for (SelfImageInfo info : images) {
            // Parsed images get an empty-string imgtype when the key is missing, so equals is not
            // called on null here.
            if (info.imgtype.equals(type)) {
                list.add(info);
            }
        }
        // A new Random is made on each call; null is returned when no image has the type.
        return list.isEmpty() ? null : list.get(new Random().nextInt(list.size()));
    }

    public SelfImageInfo getRandomImage() {
        return images.isEmpty() ? null : images.get(new Random().nextInt(images.size()));
    }

    public boolean hasVideo() {
        return !videos.isEmpty();
    }

    public SelfVideoInfo getRandomVideo() {
        return videos.isEmpty() ? null : videos.get(new Random().nextInt(videos.size()));
    }
}
