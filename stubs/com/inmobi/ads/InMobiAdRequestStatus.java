// Stand-in for the InMobi load result (com.inmobi.ads.InMobiAdRequestStatus, 9.0.7).
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    public enum StatusCode { NO_FILL }

    private final StatusCode statusCode;

    InMobiAdRequestStatus(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * Gives fixed text here, while InMobi reports a message for each failure.
     */
    public String getMessage() {
        return "No ad available";
    }
}
