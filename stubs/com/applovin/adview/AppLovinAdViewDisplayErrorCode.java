// Stand-in for AppLovin SDK: banner display error codes.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
    UNSPECIFIED
}
