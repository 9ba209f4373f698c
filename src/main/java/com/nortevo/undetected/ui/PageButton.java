/*
 * A picture button that also holds a page number, set at construction and returned by getPage.
 */
package com.nortevo.undetected.ui;

import com.badlogic.gdx.graphics.Texture;
import com.nortevo.ge.ui.PictureButton;

public class PageButton extends PictureButton{
	private int page;
	
	public PageButton(Texture texture, float x, float y, int page) {
		super(texture, x, y);
		this.page = page;
	}
	
	public int getPage() {
		return this.page;
	}
}
