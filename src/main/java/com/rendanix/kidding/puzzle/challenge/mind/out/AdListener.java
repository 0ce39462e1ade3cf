package com.rendanix.kidding.puzzle.challenge.mind.out;

import com.rendanix.kidding.puzzle.challenge.mind.out.ads.model.AdBase;

/**
 * Listener for ad events.
 * 广告事件监听
 */
public abstract class AdListener extends com.rendanix.kidding.puzzle.challenge.mind.out.ads.AdListener {

    /**
     * Called back after the ad resource was loaded successfully.
     * 广告资源加载成功后回调
     * @param adBase
     */
    @Override
    public abstract void onAdLoadSucceeded(AdBase adBase) ;

    /**
     * Called back when no ad was found.
     * 无填充回调
     * @param adBase
     */
    @Override
    public abstract void onAdNoFound(AdBase adBase) ;

    /**
     * Called back when the ad is shown.
     * 广告展示时回调
     * @param adBase
     */
    @Override
    public void onAdShow(AdBase adBase) {
    }

    /**
     * Called back when the ad is closed.
     * 广告被关闭时回调
     * @param adBase
     */
    @Override
    public void onAdClosed(AdBase adBase) {
    }

    /**
     * Called back when the ad starts loading.
     * 广告资源开始加载
     * @param adBase
     */
    @Override
    public void onAdStartLoad(AdBase adBase) {
    }

    /**
     * Ad error callback
     * 广告 异常回调
     * @param adBase 网络实例
     * @param msg     错误信息  Error message
     * @param e exception
     */
    @Override
    public abstract void onAdError(AdBase adBase, String msg, Exception e) ;

    /**
     *  An ad was clicked
     * @param adBase
     */
    @Override
    public void onAdClicked(AdBase adBase) {

    }

    /**
     * The rewarded ad was completed
     * @param adBase
     */
    @Override
    public void onRewarded(AdBase adBase) {

    }

    /**
     * Ad initialization callback
     * 广告初始化回调
     * @param adBase
     * @param msg
     */
    @Override
    public void onAdInit(AdBase adBase, String msg) {

    }

    /**
     * Ad exposed
     * 广告曝光
     * @param adBase
     */
    @Override
    public void onAdView(AdBase adBase) {

    }

    /**
     * Ad exposure end
     * 广告曝光结束
     * @param adBase
     */
    @Override
    public void onAdViewEnd(AdBase adBase) {

    }
}
