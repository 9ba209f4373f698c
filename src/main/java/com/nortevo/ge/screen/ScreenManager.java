package com.nortevo.ge.screen;

public class ScreenManager {
	/**
	 * Null until the first setScreen; Main draws nothing until then.
	 */
	private static Screen currentScreen;

	/**
	 * Disposes the current screen before the new one is created; a screen that is set again is
	 * created again.
	 */
	public static void setScreen(Screen screen) {
		if(currentScreen != null)
			currentScreen.dispose();
		// screen must not be null.
		currentScreen = screen;
		currentScreen.create();
	}

	public static Screen getCurrent() {
		return currentScreen;
	}
}
