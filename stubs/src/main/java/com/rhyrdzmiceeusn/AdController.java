package com.rhyrdzmiceeusn;

/**
 * Stand-in for the ad SDK's ad controller: it shows no ad and only logs what it is asked.
 */
public class AdController {
	private final String name;

	public AdController(String name) {
		this.name = name;
	}

	public void loadAd() {
		System.out.println("Ad stand-in: load " + name + " ad");
	}

	public void destroyAd() {
		System.out.println("Ad stand-in: destroy " + name + " ad");
	}
}
