/*
 * Parses the ads section of the cached app config into per-type lists of AdsData and into show,
 * mutex, frequency, init and load rule lists, and answers lookups over them. initData runs once
 * from the private constructor on the first getInstance, and again from checkUpdateData whenever
 * the cached text changes. An entry that matches one from the earlier parse is reused as the same
 * object, so adapters holding it see the new values. ConditionUtils.app evaluates each rule
 * against a type and a name, and match picks the highest-priority rule that holds. Every parse
 * rewrites the static banner_style and ad_timeout.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.service;

import android.util.SparseArray;

import com.rendanix.kidding.puzzle.challenge.mind.out.adboost.SelfAgent;
import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.AdManager;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdCondition;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdDelay;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdMaxImpressions;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.AdsData;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.FrequencyCondition;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.model.Priority;
import com.rendanix.kidding.puzzle.challenge.mind.out.nads.util.AdImpressionsUtil;
import com.fineboost.core.plugin.AppStart;
import com.fineboost.core.plugin.Condition;
import com.fineboost.core.utils.ConditionUtils;
import com.fineboost.utils.DLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The mediation config, parsed from the "ads" section of the config in AppStart.cache
 * ("last_app_cfg"), and the counters kept while ads show. The keys are described in the README.
 */
public class AdConfigService {
    /**
     * Set from banner_style on each parse; 0 when the key is absent.
     */
    public static int banner_style = 0;
    /** Seconds a loaded ad stays usable. */
    public static int ad_timeout = 3600;

    /** Config entries per type, keyed by the type's hashCode, in config order. */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();
    /** Entries keyed by (name + second "_" segment of adId) and by (name + segment + type). */
    public SparseArray<AdsData> adDatas_AdIds = new SparseArray<>();
    /**
     * Strings from ad_init and ad_load. Each parse replaces them with new lists, which are empty
     * rather than null when the keys are missing.
     */
    public ArrayList<String> adInitValueList;
    public ArrayList<String> adLoadValueList;
    /**
     * Show and mutex rules are plain AdCondition; getAdConditionVaules collects the value of each
     * one whose expression holds.
     */
    public ArrayList<AdCondition> adShowConditionList;
    public ArrayList<AdCondition> adMutexConditionList;
    /**
     * Frequency rules, each carrying an ad_gap that defaults to 180; getFrequencyCondition reads
     * them.
     */
    public ArrayList<FrequencyCondition> adFrequencyList;
    public HashMap<String, Long> adLastShowTimeMap = new HashMap<>();
    public SparseArray<Integer> showStartMap = new SparseArray<>();
    public SparseArray<Integer> showFrequencyMap = new SparseArray<>();
    /**
     * The same AdDelay object is kept; each parse replaces only its two maps.
     */
    public AdDelay adDelay = new AdDelay();
    /**
     * startpos defaults to 0 and isBefore to true when the delay section or its keys are missing.
     */
    public int startpos;
    public boolean isBefore;
    public String ironsourceAppKey;
    public String unityGameId;
    public String touTiaoAppId;
    public String time_url;
    public String policy_url;
    /**
     * Text of the last parse; checkUpdateData compares against it so unchanged config is not
     * parsed again.
     */
    private String configText;

    /**
     * Parses at construction, so a config cached before the first getInstance is seen at once; one
     * cached later is picked up by checkUpdateData.
     */
    private AdConfigService() {
        initData();
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first access to the holder, under
     * class-initialisation locking.
     */
    private static class SingletonHolder {
        private static final AdConfigService instance = new AdConfigService();
    }

    public static AdConfigService getInstance() {
        return AdConfigService.SingletonHolder.instance;
    }

    /**
     * Parses the cached config. A missing or broken config leaves every list empty.
     */
    public void initData() {
        // A null cache or a missing key gives null text; new JSONObject then throws, the catch
        // below logs it, and ads falls back to empty, so every option takes its default.
        configText = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
        JSONObject ads = null;
        try {
            ads = new JSONObject(configText).optJSONObject("ads");
        } catch (Exception e) {
            DLog.e("NGAds_AdConfigService_initData: no config", e);
        }
        // Continuing with an empty object means a broken config still resets every list to empty
        // instead of keeping the old ones.
        if (ads == null) {
            ads = new JSONObject();
        }
        ad_timeout = ads.optInt("ad_timeout", 3600);
        banner_style = ads.optInt("banner_style", 0);
        ironsourceAppKey = ads.optString("ironsourceAppKey");
        unityGameId = ads.optString("unityGameId");
        touTiaoAppId = ads.optString("touTiaoAppId");
        time_url = ads.optString("time_url");
        policy_url = ads.optString("policy_url");
        // Written to the cache only when the key is present, so a value stored earlier survives a
        // config that omits it.
        if (ads.has("ad_event_collect") && AppStart.cache != null) {
            AppStart.cache.putString("ad_event_collect", ads.optString("ad_event_collect"));
        }
        JSONObject delay = ads.optJSONObject("delay");
        if (delay == null) {
            delay = new JSONObject();
        }
        startpos = delay.optInt("startpos");
        isBefore = delay.optBoolean("isBefore", true);
        adDelay.delaytimeMap = toMap(delay.optJSONObject("delaytime"));
        adDelay.posweightMap = toMap(delay.optJSONObject("posweight"));
        // frequencyList is handed to AdFrequencyHelper rather than kept in a field here.
        AdFrequencyHelper.getInstance().frequencyList = toList(ads.optJSONArray("frequencyList"));
        adInitValueList = toList(ads.optJSONArray("ad_init"));
        adLoadValueList = toList(ads.optJSONArray("ad_load"));
        adShowConditionList = conditions(ads.optJSONArray("ad_show"), false);
        adMutexConditionList = conditions(ads.optJSONArray("ad_mutex"), false);
        adFrequencyList = conditions(ads.optJSONArray("ad_frequency"), true);

        // Entries are built into a new array and swapped in at the end, because replaceAd searches
        // allAdDatas, which must still hold the previous parse while this loop runs.
        SparseArray<ArrayList<AdsData>> parsed = new SparseArray<>();
        // adDatas_AdIds, by contrast, is cleared and refilled in place.
        adDatas_AdIds.clear();
        JSONArray data = ads.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            AdsData ad = new AdsData(o.optString("name"), o.optString("type"));
            ad.adId = o.optString("adId");
            // An ad kept from the last parse stays the same object, as its adapter holds it.
            if (replaceAd(ad) != ad) {
                // The reused object keeps its other state, but its lists and priority are reset so
                // the entries below replace the old ones rather than adding to them.
                ad = (AdsData) replaceAd(ad);
                ad.priorityList.clear();
                ad.maxImpressionsList.clear();
                ad.current_priority = 1;
            }
            // score defaults to 0 when absent.
            ad.score = o.optDouble("score", 0);
            JSONArray priorities = o.optJSONArray("priorityList");
            boolean matched = false;
            // Example: values 3 (holds), 5 (fails) and 4 (holds) give 4. The first value that
            // holds is taken even when it is below the default 1.
            for (int j = 0; priorities != null && j < priorities.length(); j++) {
                Priority priority = new Priority();
                // value defaults to 1 when the entry omits it.
                priority.value = priorities.optJSONObject(j).optInt("value", 1);
                priority.condition = priorities.optJSONObject(j).optString("condition");
                ad.priorityList.add(priority);
                // The highest value whose condition holds is the entry's priority (1 when none holds).
                if ((!matched || priority.value > ad.current_priority) && ConditionUtils.app(priority.condition, ad.type, ad.name, null)) {
                    ad.current_priority = priority.value;
                    matched = true;
                }
            }
            JSONArray impressions = o.optJSONArray("maxImpressionsList");
            for (int j = 0; impressions != null && j < impressions.length(); j++) {
                AdMaxImpressions max = new AdMaxImpressions();
                fill(max, impressions.optJSONObject(j));
                // max_impressions defaults to 1000 when the entry omits it; fill has already set
                // expression and priority.
                max.max_impressions = impressions.optJSONObject(j).optInt("max_impressions", 1000);
                ad.maxImpressionsList.add(max);
            }
            // The cap in force is the matching entry with the highest priority. When none matches,
            // a fresh AdMaxImpressions is used, so current_impressions is never null afterwards.
            ad.current_impressions = match(ad.maxImpressionsList, ad.type, ad.name);
            if (ad.current_impressions == null) {
                ad.current_impressions = new AdMaxImpressions();
            }
            AdImpressionsUtil.setHadImpressions(ad);

            // Lists are keyed by type.hashCode() and keep config order; AdCtrlManager sorts a copy
            // at show time.
            ArrayList<AdsData> list = parsed.get(ad.type.hashCode());
            if (list == null) {
                list = new ArrayList<>();
                parsed.put(ad.type.hashCode(), list);
            }
            list.add(ad);
            // Example: adId "x_42_y" gives segment "42", so the entry is stored under (name +
            // "42").hashCode() and (name + "42" + type).hashCode(). An adId without "_" uses "0".
            // A later entry with the same key replaces an earlier one.
            String[] parts = ad.adId.split("_");
            String segment = parts.length >= 2 ? parts[1] : "0";
            adDatas_AdIds.put((ad.name + segment).hashCode(), ad);
            adDatas_AdIds.put((ad.name + segment + ad.type).hashCode(), ad);
        }
        allAdDatas = parsed;
        if (DLog.isDebug()) {
            DLog.d("NGAds_AdConfigService_initData: " + (data == null ? 0 : data.length()) + " ads");
        }
    }

    /**
     * Parses again when the cached config text has changed since the last parse.
     */
    public void checkUpdateData() {
        // Null text (no cache or no key) never triggers a parse, so the last parsed config stays
        // in force.
        String text = AppStart.cache == null ? null : AppStart.cache.getString("last_app_cfg");
        if (text != null && !text.equals(configText)) {
            initData();
        }
    }

    /**
     * The config entry that is the same ad (name, adId and type), else the argument itself.
     */
    public AdBase replaceAd(AdBase adBase) {
        // Null input, or input with no type, is returned as it is.
        if (adBase == null || adBase.type == null) {
            return adBase;
        }
        ArrayList<AdsData> list = allAdDatas.get(adBase.type.hashCode());
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).isSameOne(adBase)) {
                return list.get(i);
            }
        }
        return adBase;
    }

    /**
     * Returns the values of every rule whose expression holds for the type and name, in list
     * order; empty when the list is null or no rule holds.
     */
    public ArrayList<String> getAdConditionVaules(ArrayList<AdCondition> conditions, String type, String name) {
        ArrayList<String> values = new ArrayList<>();
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            if (ConditionUtils.app(conditions.get(i).expression, type, name, null)) {
                values.add(conditions.get(i).value);
            }
        }
        return values;
    }

    /**
     * The frequency rule for a type shown on a page; in its expression "name" stands for the page.
     */
    public FrequencyCondition getFrequencyCondition(String type, String page) {
        return match(adFrequencyList, type, page);
    }

    /**
     * 1 when a video can show for the label, else 2 when a task can, else 0.
     */
    public int hasVideoOrTask(String label) {
        if (AdManager.getInstance().hasVideo(label)) {
            return 1;
        }
        return SelfAgent.hasTask(label) ? 2 : 0;
    }

    /** The highest-priority condition whose expression holds, or null. */
    private static <T extends Condition> T match(List<T> conditions, String type, String name) {
        // Only a strictly greater priority replaces the current pick, so on a tie the earlier
        // condition wins; an empty list gives null.
        T found = null;
        for (T condition : conditions) {
            if (ConditionUtils.app(condition.expression, type, name, null) && (found == null || condition.priority > found.priority)) {
                found = condition;
            }
        }
        return found;
    }

    /**
     * priority becomes 0 and expression empty when the keys are absent.
     */
    private static void fill(Condition condition, JSONObject o) {
        condition.expression = o.optString("expression");
        condition.priority = o.optInt("priority");
    }

    /**
     * The flag picks FrequencyCondition so the frequency list and the plain lists share one
     * parser; the unchecked cast holds because each caller's element type matches its flag.
     */
    @SuppressWarnings("unchecked")
    private static <T extends AdCondition> ArrayList<T> conditions(JSONArray array, boolean frequency) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            AdCondition condition = frequency ? new FrequencyCondition() : new AdCondition();
            fill(condition, o);
            condition.value = o.optString("value");
            if (frequency) {
                ((FrequencyCondition) condition).ad_gap = o.optInt("ad_gap", 180);
            }
            list.add((T) condition);
        }
        return list;
    }

    /**
     * A missing array gives an empty list; non-string items are stored as their string form.
     */
    private static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Every value is read with optString, so numbers are kept as their text.
     */
    private static HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
