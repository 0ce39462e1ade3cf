/*
 * Re-declares the core plugin's agree and disagree consent callbacks in this package.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out;

public interface GDPRListener extends com.fineboost.core.plugin.GDPRListener {

    @Override
    void agree();

    @Override
    void disagree();
}
