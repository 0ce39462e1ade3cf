/*
 * Holds keys and settings shared across the ad module: string keys for values saved in
 * AppStart.cache, an HTML video player template, and mutable static switches. SelfAgent writes the
 * switches from its public setters and from onCreate, and other parts of the module read them
 * directly, so every value is process-wide.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

public class SelfConstant {

    /**
     * Written with the current time in milliseconds on the first SelfAgent.onCreate of each
     * process.
     */
    public static final String APP_LAST_APP_START_TIME = "last_app_start_time";
    public static final String APP_LAST_PUSH_ID = "last_push_id";
    public static final String APP_LAST_PUSH_CLEAR = "last_push_clear";
    public static final String APP_LAST_CLICK_TIME = "last_click_time_";
    public static final String APP_LAST_PUSH_INDEX = "last_push_index";
    public static final String APP_LAST_PUSH_TIME = "last_push_time";
    public static final String APP_LAST_OPT_PUSH_INDEX = "last_opt_push_index";
    public static final String APP_LAST_OPT_PUSH_TIME = "last_opt_push_time";
    /**
     * Holds 1 for on and 2 for off, written by SelfAgent.setPushEnable and read back in
     * SelfAgent.onCreate.
     */
    public static final String APP_PUSH_ENABLE = "app_push_enable";
    public static final String APP_LAST_OPT_SECOND_PUSH_TIME = "last_opt_second_push_time";
    public static final String APP_LAST_SECOND_PUSH_TIME = "last_second_push_time";


    /**
     * HTML page that loads the YouTube iframe API and builds a full-size player; bracketed tokens
     * such as [VIDEO_ID], [BG_COLOR] and [AUTO_PLAY] must be replaced before loading. Player
     * events go to a JavaScript object named YoutubeInterface on window, which the host must
     * register under that name. While playing, the current time is sent every 100 ms, and
     * functions such as loadVideo, cueVideo, onSeekTo and onVideoPause let the host drive
     * playback.
     */
    public static final String players = "<!DOCTYPE html><html><style type=\"text/css\">html, body {height:100%;width:100%;margin: 0;padding: 0;background:[BG_COLOR];overflow:hidden;position:relative;}</style><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\"/><script src=\"https://www.youtube.com/iframe_api\"></script></head><body><div id=\"QPlayer\"></div></body><script type=\"text/javascript\">var player;function onYouTubeIframeAPIReady() {player = new YT.Player('QPlayer', {height: '100%',width: '100%',videoId: '[VIDEO_ID]',events: {'onReady': onPlayerReady,'onStateChange': onPlayerStateChange,'onPlaybackQualityChange': onPlayerPlaybackQualityChange,'onPlaybackRateChange': onPlayerPlaybackRateChange,'onError': onPlayerError,'onApiChange': onPlayerApiChange},playerVars: {'autoplay': [AUTO_PLAY],'autohide':[AUTO_HIDE],'rel': [REL],'showinfo': [SHOW_INFO],'enablejsapi': [ENABLE_JS_API],'disablekb': [DISABLE_KB],'cc_lang_pref': '[CC_LANG_PREF]','controls': [CONTROLS],'fs' : [FS],'origin' : 'https://www.youtube.com'}});}function onPlayerReady(event) {console.log('player is ready');onReady('player is ready');sendDuration();player.setOption(\"captions\", \"track\", {\"languageCode\": \"es\"});player.unloadModule(\"captions\");}var timerId = 0;function onPlayerStateChange(event) {clearTimeout(timerId);switch (event.data) {case YT.PlayerState.UNSTARTED:onStateChange(\"UNSTARTED\");break;case YT.PlayerState.ENDED:onStateChange(\"ENDED\");break;case YT.PlayerState.PLAYING:player.unloadModule(\"captions\");onStateChange(\"PLAYING\");timerId = setInterval(function() {setCurrentSeconds();}, 100);break;case YT.PlayerState.PAUSED:onStateChange(\"PAUSED\");break;case YT.PlayerState.BUFFERING:onStateChange(\"BUFFERING\");break;case YT.PlayerState.CUED:onStateChange(\"CUED\");break;}}function onPlayerPlaybackQualityChange(playbackQuality) {console.log('playback quality changed to ' + playbackQuality.data);onPlaybackQualityChange('playback quality changed to ' + playbackQuality.data);}function onPlayerPlaybackRateChange(playbackRate) {console.log('playback rate changed to ' + playbackRate.data);onPlaybackRateChange('playback rate changed to ' + playbackRate.data);}function onPlayerError(e) {console.log('An error occurred: ' + e.data);onError('An error occurred: ' + e.data);}function onPlayerApiChange() {console.log('The player API changed');onApiChange('The player API changed');}function onReady(e){window.YoutubeInterface.onReady(e);}function onStateChange(e){window.YoutubeInterface.onStateChange(e);}function onPlaybackQualityChange(e){window.YoutubeInterface.onPlaybackQualityChange(e);}function onPlaybackRateChange(e){window.YoutubeInterface.onPlaybackRateChange(e);}function onError(e){window.YoutubeInterface.onError(e);}function onApiChange(e){window.YoutubeInterface.onApiChange(e);}function setCurrentSeconds(){window.YoutubeInterface.currentSeconds(player.getCurrentTime());}function sendDuration(){window.YoutubeInterface.duration(player.getDuration());}function setLog(msg){window.YoutubeInterface.logs(msg);}function onSeekTo(startSeconds){player.seekTo(startSeconds, true)}function onVideoPause(){player.pauseVideo();}function onVideoStop(){player.stopVideo();}function onVideoPlay(){player.playVideo();}function onHideControls(){setLog(\"onHideControls()\");}function loadVideo(videoId, startSeconds){setLog(videoId + \"_\" + startSeconds);player.loadVideoById(videoId, startSeconds);}function cueVideo(videoId){setLog(videoId);player.cueVideoById(videoId, 0, \"default\");player.setVolume(100)}</script></html>";
    public static String upZipTemplatePath;
    public static String templatePath;
    // 货币汇率
    public static float exchange = 1.0f;

    /**
     * Default unit text for offer coins, replaced through SelfAgent.setCoinUnit.
     */
    public static String currencyUnit = "coins";

    // Offer墙是否显示金币
    public static boolean showCoins = true;

    // Push开关
    public static boolean pushEnable = true;


    // 是否有自身统计模块，默认是false
    public static boolean hasDataAgent = false;
    /**
     * Set in the first SelfAgent.onCreate from the launch intent's push_intent_click extra.
     */
    public static boolean hasPushInterstitial = false;

}
