package com.rendanix.kidding.puzzle.challenge.mind.out.nads;

import android.widget.Toast;

import com.fineboost.core.plugin.AppStart;

/**
 * Static runnable holding no AdManager; it shows a long toast naming the ad SDK and the required
 * version.
 */
final class AdManager$22 implements Runnable {
    final String adName;
    final String requiredVersion;

    AdManager$22(String adName, String requiredVersion) {
        this.adName = adName;
        this.requiredVersion = requiredVersion;
    }

    @Override
    public void run() {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(AppStart.mApp.getApplicationContext(), this.adName + " Ad SDK Version Error! You should use!" + this.requiredVersion, 1).show();
    }
}
