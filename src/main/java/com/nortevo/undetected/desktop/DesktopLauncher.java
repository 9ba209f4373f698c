/*
 * Starts the game on the desktop by registering a purchase handler and this class as the
 * ad-controller source with MainGame, then running MainGame under the LWJGL3 backend in a fixed
 * 800x480 window. Each ad hook ignores the controller passed in and returns a new AdController
 * labelled with its placement.
 */
package com.nortevo.undetected.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.nortevo.undetected.LeadboltInterface;
import com.nortevo.undetected.MainGame;
import com.rhyrdzmiceeusn.AdController;

/**
 * Desktop start: hands MainGame the billing and ad stand-ins, then runs it in an 800x480 window.
 */
public class DesktopLauncher implements LeadboltInterface {

	public static void main(String[] args) {
		// Both joins happen before the Lwjgl3Application is built, because that constructor runs
		// the game loop and does not return until the window closes.
		MainGame.setIAP(new DesktopIAP());
		MainGame.setupLeadbolt(new DesktopLauncher());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Stealth");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new MainGame(), config);
	}

	@Override
	public AdController initializeLeadBolt(AdController adController) {
		return new AdController("popup");
	}

	@Override
	public AdController initializeLeadboltBottomAdSmall(AdController adController) {
		return new AdController("bottom small");
	}

	@Override
	public AdController initializeLeadboltBottomAdLarge(AdController adController) {
		return new AdController("bottom large");
	}
}
