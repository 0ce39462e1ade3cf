/*
 * Two constants, each carrying a fixed integer code read through getType: NORMAL is 0 and GAME is
 * 1.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

public enum UmengType {
    NORMAL(0),
    GAME(1);

    private int type = 0;

    UmengType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
