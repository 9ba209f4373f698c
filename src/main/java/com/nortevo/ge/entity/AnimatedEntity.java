package com.nortevo.ge.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.path.Node;

/**
 * An entity drawn from a sheet of square frames with one row per direction, in the order of
 * Direction; the first frame of a row is the standing frame.
 */
public abstract class AnimatedEntity extends AbstractEntity
{
    /**
     * Seconds each walking frame is shown.
     */
    private static final float FRAME_TIME = 0.15f;

    private TextureRegion[][] frames;
    private float stateTime;
    private boolean still;

    public AnimatedEntity(int id, Texture texture, float speed)
    {
        super(id, texture, speed);
        loadFrames(texture);
    }

    public AnimatedEntity(int id, Texture texture, float speed, float x, float y)
    {
        super(id, texture, speed, x, y);
        loadFrames(texture);
    }

    public AnimatedEntity(int id, Texture texture, float speed, float x, float y, Node goalNode)
    {
        super(id, texture, speed, x, y, goalNode);
        loadFrames(texture);
    }

    public AnimatedEntity(int id, Texture texture, float speed, Rectangle boundOffset, float x, float y)
    {
        super(id, texture, speed, boundOffset, x, y);
        loadFrames(texture);
    }

    public AnimatedEntity(int id, Texture texture, float speed, Rectangle boundOffset, float x, float y, Node goalNode)
    {
        super(id, texture, speed, boundOffset, x, y, goalNode);
        loadFrames(texture);
    }

    private void loadFrames(Texture texture)
    {
        // Frame side is the sheet height over the four directions; e.g. a 128-high sheet gives 32
        // by 32 frames.
        int size = texture.getHeight() / Direction.values().length;
        frames = TextureRegion.split(texture, size, size);
        // The entity's size becomes one frame, not the whole sheet.
        width = size;
        height = size;
    }

    @Override
    public void update()
    {
        super.update();
        // Cleared after the move is committed, so a setStillAnimation call after update holds for
        // the following render.
        still = false;
    }

    /**
     * Walks through the facing row while the entity moves; stands otherwise, and after
     * setStillAnimation until the next update.
     */
    @Override
    public void render(SpriteBatch sb)
    {
        TextureRegion[] row = frames[direction.ordinal()];
        // pos equal to last means update moved nothing this frame.
        if(still || pos.equals(last))
        {
            sb.draw(row[0], pos.x, pos.y);
        }
        else
        {
            // Time only advances while walking, so walking resumes on the frame where it stopped.
            stateTime += Gdx.graphics.getDeltaTime();
            // E.g. stateTime 0.5 gives frame 3 (0.5 / 0.15), wrapped by the row length.
            sb.draw(row[(int)(stateTime / FRAME_TIME) % row.length], pos.x, pos.y);
        }
    }

    public void setStillAnimation()
    {
        still = true;
    }
}
