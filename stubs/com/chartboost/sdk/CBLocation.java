// Stand-in for the Chartboost locations (com.chartboost.sdk.CBLocation, 8.0.2).
package com.chartboost.sdk;

public final class CBLocation {
    public static final String LOCATION_DEFAULT = "Default";
}
