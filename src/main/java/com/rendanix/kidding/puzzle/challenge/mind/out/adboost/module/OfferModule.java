/*
 * Static entry points for the template pages' bridge: each takes the page's model view and, for
 * calls that carry arguments, the JSON object, then forwards to that view and returns its JSON for
 * the data getters.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost.module;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.MoreModelView;
import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.modelview.OfferModelView;

import org.json.JSONObject;

/**
 * Bridge calls of the template pages, "OfferBridge://OfferModule/<method>?<json>": the JSBridge
 * fills the page object and the json arguments by type. offerwall.htm and taskdetail.htm call the
 * offer methods, more.htm the more methods.
 */
public class OfferModule {

    public static JSONObject getOfferDatas(OfferModelView view) {
        return view.getOfferDatas();
    }

    public static JSONObject getTaskDetailData(OfferModelView view) {
        return view.getTaskDetailData();
    }

    public static void gotoMarketByOffer(OfferModelView view, JSONObject args) {
        // optInt yields 0 when "index" is absent or not a number, so a call without a usable index
        // targets the first entry instead of failing; the task detail and more game calls behave
        // the same.
        view.gotoMarketByOffer(args.optInt("index"));
    }

    public static void gotoFollow(OfferModelView view) {
        view.gotoFollow();
    }

    public static void gotoTaskDetial(OfferModelView view, JSONObject args) {
        view.gotoTaskDetial(args.optInt("index"));
    }

    public static void gotoOffer(OfferModelView view) {
        view.gotoOffer();
    }

    public static void finish(OfferModelView view) {
        view.finish();
    }

    public static JSONObject getMoreDatas(MoreModelView view) {
        return view.getMoreDatas();
    }

    public static void gotoMarketByMore(MoreModelView view, JSONObject args) {
        view.gotoMarketByMore(args.optInt("index"));
    }

    public static void finishMore(MoreModelView view) {
        view.finish();
    }
}
