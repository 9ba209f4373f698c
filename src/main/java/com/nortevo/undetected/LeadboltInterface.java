package com.nortevo.undetected;

import com.rhyrdzmiceeusn.AdController;

/**
 * Implemented by the platform code, which builds the ad controllers that MainGame keeps.
 */
public interface LeadboltInterface {
	/**
	 * Each method is passed an AdController and returns the AdController to use.
	 */
	public AdController initializeLeadBolt(AdController adController);
	public AdController initializeLeadboltBottomAdSmall(AdController adController);
	public AdController initializeLeadboltBottomAdLarge(AdController adController);
}
