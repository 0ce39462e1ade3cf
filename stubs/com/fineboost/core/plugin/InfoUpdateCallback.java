// Stand-in for the outside core's config-refresh callback (com.fineboost.core.plugin.InfoUpdateCallback).
package com.fineboost.core.plugin;

public interface InfoUpdateCallback {
    void onCall();
}
