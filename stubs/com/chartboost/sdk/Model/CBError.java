// Stand-in for the Chartboost errors (com.chartboost.sdk.Model.CBError, 8.0.2): the load error kinds.
package com.chartboost.sdk.Model;

public final class CBError {
    public enum CBImpressionError { NO_AD_FOUND }
}
