// Stand-in for AppLovin SDK: a loaded ad (opaque).
package com.applovin.sdk;

public interface AppLovinAd {
}
