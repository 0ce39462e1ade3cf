/*
 * Banner adapters must hand back the view that shows the loaded ad.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {

    public abstract View getBannerView();

}
