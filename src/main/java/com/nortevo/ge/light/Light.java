/*
 * Draws a square light texture centred on a point, and when flicker is on, varies its size every
 * frame from a phase advanced by raw delta time.
 */
package com.nortevo.ge.light;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.nortevo.ge.textures.TextureManager;

public class Light {
	private final Vector2 pos;
	private boolean flicker;
	private float size;
	private float flickerAngle;
	
	private static final float flickerSpeed = 15f;
	
	public Light(float x, float y, float size, boolean flicker){
		pos = new Vector2(x, y);
		this.flicker = flicker;
		this.size = size;
	}
	
	public void render(SpriteBatch sb){
		if(flicker){
			float dt = Gdx.graphics.getRawDeltaTime();
			flickerAngle += flickerSpeed * dt;
			
			// Wraps the phase back into one turn so it stays small however long the light runs.
			while(flickerAngle > MathUtils.PI2){
				flickerAngle -= MathUtils.PI2;
			}
		}
		float drawSize;
		
		if(flicker){
			// Size swings by a sine term plus random jitter; for example size 10 at phase π/2 with
			// random 0.5 gives 10 + 2.25 + 1.1 = 13.35.
			drawSize = size+2.25f*(float)Math.sin(flickerAngle)+2.2f*MathUtils.random();
		}else{
			drawSize = size;
		}
		// Subtracting half the size centres the square on pos, with an extra half unit shift on x.
		sb.draw(TextureManager.getInstance().getTexture("light"), pos.x-drawSize*0.5f+0.5f, pos.y-drawSize*0.5f, drawSize, drawSize);
	}
	
	public Vector2 getPos(){
		return pos;
	}
}
