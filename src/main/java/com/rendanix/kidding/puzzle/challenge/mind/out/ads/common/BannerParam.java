/*
 * Sets a banner ad's container size, icon size and text sizes from global settings. When
 * AdConfigService.banner_style is 0, the layout is a fixed 320x50. Any other style uses a
 * full-width layout chosen by AdSize.adSize. Sizes are in dp, multiplied by AdSize.density and cut
 * down to whole pixels.
 */
package com.rendanix.kidding.puzzle.challenge.mind.out.ads.common;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rendanix.kidding.puzzle.challenge.mind.out.nads.service.AdConfigService;

public class BannerParam {

	public LayoutParams params;
	public ViewGroup.LayoutParams paramIcon;
	public TextView adTitleTextView;
	public TextView adDescTextView;
	
	/**
	 * The caller must set paramIcon and both text views first. Only params is created here; the
	 * other fields are changed in place, so a null one throws NullPointerException. setTextSize
	 * reads its value as sp.
	 */
	public static void setParam(BannerParam param){
		if(AdConfigService.banner_style == 0){
			// Example: at density 2.0 this gives a 640x100 pixel box and an 84x84 pixel icon.
			param.params = new LayoutParams((int)(320 * AdSize.density), (int)(50 * AdSize.density));
			param.paramIcon.height = (int) (42 * AdSize.density);
			param.paramIcon.width = (int) (42 * AdSize.density);
			param.adTitleTextView.setTextSize(12);
			param.adDescTextView.setTextSize(10);
		}else{
				// In each case the icon is 8 dp less than the banner height; for example, a 90 dp
				// banner has an 82 dp icon.
				switch (AdSize.adSize) {
				case ADSIZE_UNIT_728:
					param.params = new LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(90 * AdSize.density));
					param.paramIcon.height = (int) (82 * AdSize.density);
					param.paramIcon.width = (int) (82 * AdSize.density);
					param.adTitleTextView.setTextSize(16);
					param.adDescTextView.setTextSize(14);
					break;
				case ADSIZE_UNIT_468:
					param.params = new LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(60 * AdSize.density));
					param.paramIcon.height = (int) (52 * AdSize.density);
					param.paramIcon.width = (int) (52 * AdSize.density);
					param.adTitleTextView.setTextSize(14);
					param.adDescTextView.setTextSize(12);
					break;
				default:
					param.params = new LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(50 * AdSize.density));
					param.paramIcon.height = (int) (42 * AdSize.density);
					param.paramIcon.width = (int) (42 * AdSize.density);
					param.adTitleTextView.setTextSize(12);
					param.adDescTextView.setTextSize(10);
					break;
				}
		}
	}
}
