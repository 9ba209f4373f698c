/*
 * Starts the game by registering fixed screen and tile settings, queuing each texture, font and
 * sound under a string key, building the tile and level managers, seeding default preferences on
 * first launch and then showing the menu screen. Settings are added before any asset or manager is
 * created, and the menu screen is set only after everything else is ready. Static fields hold the
 * purchase and ad controllers that platform code supplies through setIAP and setupLeadbolt. On
 * shutdown the game stops and releases the music held by the game and menu screens.
 */
package com.nortevo.undetected;

import com.badlogic.gdx.graphics.Color;
import com.nortevo.ge.Main;
import com.nortevo.ge.iap.IAPInterface;
import com.nortevo.ge.prefs.PrefManager;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.sound.SoundManager;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.undetected.level.LevelManager;
import com.nortevo.undetected.screens.GameScreen;
import com.nortevo.undetected.screens.MenuScreen;
import com.nortevo.undetected.tiles.GameTileManager;
import com.rhyrdzmiceeusn.AdController;

/**
 * Application entry class; create runs the one-time setup and dispose tears down the shared music,
 * while the static setters let platform code inject services before or during play.
 */
public class MainGame extends Main {
	
	/**
	 * Purchase service supplied by platform code through setIAP; it stays null until that call is
	 * made.
	 */
	public static IAPInterface iap;
	/**
	 * Ad controllers are replaced wholesale by setupLeadbolt, which passes each current value in
	 * and stores whatever comes back.
	 */
	public static AdController popupAdController;
	public static AdController bottomAdControllerSmall;
	public static AdController bottomAdControllerLarge;

	/**
	 * Order here is deliberate: base setup, then settings, then assets, then managers, then
	 * preference defaults, and finally the first screen.
	 */
	@Override
	public void create() {
		// Base class setup runs first so the engine's own state exists before any manager or
		// preference call below.
		super.create();

        // Initialize settings here
        instantiateSettings();
		
		// preload all textures and music here
        TextureManager.getInstance().loadTexture("button", "button.png");
        // Each key is the name other code uses to fetch the texture later; paths are relative to
        // the asset folder, with subfolders grouping menu, shop, level select, pause, meter,
        // loading, blueprint, laser and settings art.
        TextureManager.getInstance().loadTexture("smallbutton", "small_button.png");
        TextureManager.getInstance().loadTexture("player", "player.png");
        TextureManager.getInstance().loadTexture("player", "player.png");
        TextureManager.getInstance().loadTexture("guard", "guard.png");
        TextureManager.getInstance().loadTexture("joyBg", "joyBg.png");
        TextureManager.getInstance().loadTexture("joyKnob", "joyKnob.png");
        TextureManager.getInstance().loadTexture("leftBtn", "left_button.png");
        TextureManager.getInstance().loadTexture("rightBtn", "right_button.png");
        TextureManager.getInstance().loadTexture("upBtn", "up_button.png");
        TextureManager.getInstance().loadTexture("downBtn", "down_button.png");
        TextureManager.getInstance().loadTexture("exitDoor", "exitdoor.png");
        TextureManager.getInstance().loadTexture("key", "key.png");
        TextureManager.getInstance().loadTexture("star", "star.png");
        TextureManager.getInstance().loadTexture("starIndent", "starIndent.png");
        TextureManager.getInstance().loadTexture("escapeBg", "escapeBg.png");
        TextureManager.getInstance().loadTexture("goBtn", "goBtn.png");
		// Kept under its own key, distinct from the paused-screen image loaded as menuBtn below,
		// so the two buttons can use different art.
		TextureManager.getInstance().loadTexture("menuEscapeBtn", "menuBtn.png");
        TextureManager.getInstance().loadTexture("redCircle", "redCircle.png");
        TextureManager.getInstance().loadTexture("blueCircle", "blueCircle.png");
        TextureManager.getInstance().loadTexture("busted", "busted.png");
        TextureManager.getInstance().loadTexture("retryBtn", "retry.png");
        TextureManager.getInstance().loadTexture("borderHud", "borderHud.png");
        TextureManager.getInstance().loadTexture("camera", "camera.png");
        TextureManager.getInstance().loadTexture("bgMenu", "menu/backgroundmenu.png");
        TextureManager.getInstance().loadTexture("blueFlash", "menu/blueflash.png");
        TextureManager.getInstance().loadTexture("colorBars", "menu/colorbars.png");
        TextureManager.getInstance().loadTexture("howToPlayBtn", "menu/howToPlay.png");
        TextureManager.getInstance().loadTexture("logo", "menu/Logo.png");
        TextureManager.getInstance().loadTexture("playBtn", "menu/play.png");
        TextureManager.getInstance().loadTexture("redFlash", "menu/redflash.png");
        TextureManager.getInstance().loadTexture("blueRoamLight", "menu/roamlightsb.png");
        TextureManager.getInstance().loadTexture("redRoamLight", "menu/roamlightsr.png");
        TextureManager.getInstance().loadTexture("settingsBtn", "menu/settings.png");
        TextureManager.getInstance().loadTexture("shopBtn", "menu/shop.png");
        TextureManager.getInstance().loadTexture("light", "lighting/light.png");
        TextureManager.getInstance().loadTexture("upgradeBox", "shop/upgradeBox.png");
        TextureManager.getInstance().loadTexture("buyBtn", "shop/buy.png");
        TextureManager.getInstance().loadTexture("levelSelectBg", "levelselect/levelSelectBg.png");
        TextureManager.getInstance().loadTexture("lock", "levelselect/lock.png");
        TextureManager.getInstance().loadTexture("smallCircle", "levelselect/smallcircle.png");
        TextureManager.getInstance().loadTexture("smallYellowCircle", "levelselect/ysmallcircle.png");
        TextureManager.getInstance().loadTexture("lockedLevelBtn", "levelselect/lockedLevelBtn.png");
        TextureManager.getInstance().loadTexture("unlockedLevelBtn", "levelselect/unlockedLevelBtn.png");
        TextureManager.getInstance().loadTexture("backBtn", "levelselect/backBtn.png");
        TextureManager.getInstance().loadTexture("nextBtn", "levelselect/nextBtn.png");
        TextureManager.getInstance().loadTexture("returnBtn", "levelselect/returnHome.png");
		TextureManager.getInstance().loadTexture("menuBtn", "paused/menuBtn.png");
        TextureManager.getInstance().loadTexture("pausedLogo", "paused/paused.png");
        TextureManager.getInstance().loadTexture("pausedIcon", "paused/pausedIcon.png");
        TextureManager.getInstance().loadTexture("pauseBtn", "paused/pauseBtn.png");
        TextureManager.getInstance().loadTexture("resumeBtn", "paused/resume.png");
        TextureManager.getInstance().loadTexture("arrow", "meter/arrow.png");
        TextureManager.getInstance().loadTexture("backHead", "meter/backHead.png");
        TextureManager.getInstance().loadTexture("meterBar", "meter/bar.png");
        TextureManager.getInstance().loadTexture("frontHead", "meter/frontHead.png");
        TextureManager.getInstance().loadTexture("meterHudBox", "meter/hudBox.png");
        TextureManager.getInstance().loadTexture("leftHead", "meter/leftHead.png");
        TextureManager.getInstance().loadTexture("rightHead", "meter/rightHead.png");
        TextureManager.getInstance().loadTexture("loadingBar", "loading/loadingbar.png");
        TextureManager.getInstance().loadTexture("loadingBarBg", "loading/loadingbarbg.png");
        TextureManager.getInstance().loadTexture("loadingText", "loading/loadingtext.png");
        TextureManager.getInstance().loadTexture("bp1", "blueprints/iconfloor1.png");
        TextureManager.getInstance().loadTexture("bp2", "blueprints/iconfloor2.png");
        TextureManager.getInstance().loadTexture("bp3", "blueprints/iconfloor3.png");
        TextureManager.getInstance().loadTexture("bp4", "blueprints/iconfloor4.png");
        TextureManager.getInstance().loadTexture("fullBlueprint", "blueprints/HUD/blueprint4x.png");
		// Four HUD icons paired with the four floor blueprints loaded just above under bp1 to bp4.
		TextureManager.getInstance().loadTexture("bpBg", "blueprints/HUD/BlueprintIcon.png");
		TextureManager.getInstance().loadTexture("bpIcon1", "blueprints/HUD/icon1.png");
		TextureManager.getInstance().loadTexture("bpIcon2", "blueprints/HUD/icon2.png");
		TextureManager.getInstance().loadTexture("bpIcon3", "blueprints/HUD/icon3.png");
		TextureManager.getInstance().loadTexture("bpIcon4", "blueprints/HUD/icon4.png");
        TextureManager.getInstance().loadTexture("laser", "lasers/laser.png");
        TextureManager.getInstance().loadTexture("laserStartLeft", "lasers/laserCornerLeft.png");
        TextureManager.getInstance().loadTexture("laserStartRight", "lasers/laserCornerRight.png");
        TextureManager.getInstance().loadTexture("laserCloseRight", "lasers/laserCloseRight.png");
        TextureManager.getInstance().loadTexture("laserCloseLeft", "lasers/laserCloseLeft.png");
        TextureManager.getInstance().loadTexture("leftControls", "settings/left.png");
        TextureManager.getInstance().loadTexture("centerControls", "settings/center.png");
        TextureManager.getInstance().loadTexture("rightControls", "settings/right.png");
		TextureManager.getInstance().loadTexture("howToPlayBg", "howToPlayBg.png");
        
        // The same font file is loaded twice, at size 35 and size 55, under separate keys, because
        // each size is a separate font entry to look up.
        TextureManager.getInstance().loadFont("escapeFont", "fonts/bigPixel.ttf", Color.WHITE, 35);
        TextureManager.getInstance().loadFont("levelFont", "fonts/bigPixel.ttf", Color.WHITE, 55);
        
        
        // Sounds and music are registered by key in the same way as textures; screens fetch them
        // by these names.
        SoundManager.getInstance().loadSound("buttonClick", "sounds/buttonClick.wav");
        SoundManager.getInstance().loadSound("inGameMusic", "sounds/inGameMusic.mp3");
        SoundManager.getInstance().loadSound("itemPickup", "sounds/itemPickup.wav");
        SoundManager.getInstance().loadSound("menuMusic", "sounds/menuMusic.wav");
        SoundManager.getInstance().loadSound("winSound", "sounds/winSound.wav");
        SoundManager.getInstance().loadSound("doorOpening", "sounds/doorOpening.wav");
		
		// Initialize the tile and level managers
		new GameTileManager();

        // Built after GameTileManager and after all assets are queued; the instance is not stored
        // in this class.
        new LevelManager();

        // Default is written only when the key is absent, so saved progress from an earlier run is
        // never overwritten on later launches.
        if (!PrefManager.stringPrefExists("levelCompleted11"))
            PrefManager.putEncodedString("levelCompleted11", "1-1");

        // Same write-only-if-missing rule for the control setting, stored through the encoded
        // string helper like the value above.
        if (!PrefManager.stringPrefExists("controlSetting11"))
            PrefManager.putEncodedString("controlSetting11", "1");

		// Set the Screen to the menu screen
		ScreenManager.setScreen(new MenuScreen());

	}
	
	/**
	 * Base teardown runs first, then the two screen music objects are stopped before being
	 * disposed so playback is halted before its resources are freed.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The null check lets dispose finish even when the game screen's music was never assigned.
		if(GameScreen.gameSound != null){
			GameScreen.gameSound.stop();
			GameScreen.gameSound.dispose();
		}
		// Same guard for the menu music, which may be null if the menu was never shown.
		if(MenuScreen.menuSound != null){
			MenuScreen.menuSound.stop();
			MenuScreen.menuSound.dispose();
		}
	}

    /**
     * Called by platform code to hand in its purchase implementation; a later call replaces the
     * earlier one.
     */
    public static void setIAP(IAPInterface iap) {
        MainGame.iap = iap;
    }

    /**
     * Each controller's current value is passed to the interface and the returned controller is
     * stored, so a second call hands over the controllers from the first and keeps whatever comes
     * back.
     */
    public static void setupLeadbolt(LeadboltInterface leadboltInterface){
        popupAdController = leadboltInterface.initializeLeadBolt(popupAdController);
        bottomAdControllerSmall = leadboltInterface.initializeLeadboltBottomAdSmall(bottomAdControllerSmall);
        bottomAdControllerLarge = leadboltInterface.initializeLeadboltBottomAdLarge(bottomAdControllerLarge);
    }


    /**
     * Fixed logical layout values read elsewhere by key; with 800 by 480 and a tile size of 50,
     * the screen spans 800 / 50 = 16 tiles across and 480 / 50 = 9.6 tiles down.
     */
    public static void instantiateSettings() {
        // Adding settings
        Settings.addSetting("width", 800);
        Settings.addSetting("height", 480);
        Settings.addSetting("tilesize", 50);

    }
	
}
