// Stand-in for the Vungle error (com.vungle.warren.error.VungleException, 6.7.0); code 9 means the SDK must init again.
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code) {
        super("Vungle error " + code);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
