/*
 * Draws one shop item as a panel: a shared background texture with the item's name and price
 * centred near the top, a wrapped description below them and a buy button centred near the bottom.
 * ShopScreen places each panel, draws it and hit-tests its button through getBuyBtn().
 */
package com.nortevo.undetected.shop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.ui.PictureButton;

public class ShopBox {

    private final float x;
    private final float y;
    private final ShopItem item;

    private final PictureButton buyBtn;

    public ShopBox(float x, float y, ShopItem item) {
        this.x = x;
        this.y = y;
        this.item = item;
        // Centres the button horizontally on the panel, 30 units above its bottom. bg is a static
        // field, set when the class loads, so it is ready before any constructor runs.
        buyBtn = new PictureButton(TextureManager.getInstance().getTexture("buyBtn"),x + ((bg.getWidth() - TextureManager.getInstance().getTexture("buyBtn").getWidth())/2),y + 30);
    }

    public void render(SpriteBatch sb) {
        sb.draw(bg,x,y);
        // Measures the text width to centre it. With a 250-wide panel and a 100-wide name, the
        // name starts 75 units in. New layouts are built every frame.
        final float nameWidth = new GlyphLayout(TextureManager.getInstance().getFont("levelFont"), item.getName()).width;
        final float priceWidth = new GlyphLayout(TextureManager.getInstance().getFont("levelFont"), item.getPrice()).width;
        // Name baseline sits 30 units below the panel top and price 75 below; the description
        // starts at 130.
        TextureManager.getInstance().getFont("levelFont").draw(sb, item.getName(), x + (bg.getWidth() - nameWidth)/2, y + bg.getHeight() - 30);
        TextureManager.getInstance().getFont("levelFont").draw(sb, item.getPrice(), x + (bg.getWidth() - priceWidth)/2, y + bg.getHeight() - 75);
        // Wraps within the panel width minus 50, starting 25 units in, leaving a 25-unit margin on
        // each side.
        TextureManager.getInstance().getFont("escapeFont").draw(sb,item.getDesc(),25 + x,y + bg.getHeight() - 130, bg.getWidth()-50, Align.left, true);
        buyBtn.render(sb);
    }

    public ShopItem getItem() {
        return item;
    }

    public PictureButton getBuyBtn() {
        return buyBtn;
    }

    /**
     * Shared by every box and loaded when the class initialises, so "upgradeBox" must already be
     * in TextureManager by then.
     */
    private static final Texture bg = TextureManager.getInstance().getTexture("upgradeBox");
}
