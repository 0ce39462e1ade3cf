/*
 * Fixed set of ad error values. Callers compare against the three shared instances, and the
 * private constructor means no others can be created. A null or empty message would be stored as
 * "unknown error".
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.adboost;

import android.text.TextUtils;

public class AdError {

    public static final AdError NO_FILL;

    public static final AdError NETWORK_ERROR;

    public static final AdError INTERNAL_ERROR;

    private final String errorMessage;

    static {
        NO_FILL = new AdError("No Fill");
        NETWORK_ERROR = new AdError("Network Error");
        INTERNAL_ERROR = new AdError("Internal Error");
    }

    private AdError(String errorMessage) {
        // TextUtils.isEmpty treats null as empty as well, so both cases get the fallback text.
        this.errorMessage = TextUtils.isEmpty(errorMessage) ? "unknown error" : errorMessage;
    }

    /**
     * Get the error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return errorMessage;
    }

}
