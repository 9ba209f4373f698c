/*
 * Loads textures and FreeType fonts under string keys and hands the same objects out until dispose
 * frees them all, which Main calls at exit.
 */
package com.nortevo.ge.textures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import java.util.HashMap;

/**
 * Textures and fonts by key; getTexture returns the same instance every time.
 */
public class TextureManager {
	private static final TextureManager instance = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private final HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	public static TextureManager getInstance() {
		return instance;
	}

	/**
	 * Loading a key again replaces the entry; the map then holds only the newer texture.
	 */
	public void loadTexture(String key, String path) {
		textures.put(key, new Texture(Gdx.files.internal(path)));
	}

	public Texture getTexture(String key) {
		return textures.get(key);
	}

	public void loadFont(String key, String ttfPath, Color color, int size) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttfPath));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		parameter.color = color;
		fonts.put(key, generator.generateFont(parameter));
		// The generated font keeps its own glyph textures, so the generator can be freed at once.
		generator.dispose();
	}

	public BitmapFont getFont(String key) {
		return fonts.get(key);
	}

	/**
	 * The maps aren't cleared, so getters still return the disposed objects afterwards.
	 */
	public void dispose() {
		for(Texture t : textures.values())
			t.dispose();
		for(BitmapFont f : fonts.values())
			f.dispose();
	}
}
