// Stand-in for the outside core's consent listener (com.fineboost.core.plugin.GDPRListener).
package com.fineboost.core.plugin;

public interface GDPRListener {
    void agree();

    void disagree();
}
