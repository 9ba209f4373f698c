/*
 * A laser barrier between two tile positions, built from LaserPart pieces. calculateLaserParts
 * fills parts with two end emitters plus one beam segment per tile in between. disableLaser swaps
 * these for animated closing pieces, and activateLaser rebuilds the beam. A laser built with
 * timings alternates between the two states in update, using game time. The entity itself has id
 * 9, no texture and zero-size bounds at the start tile. Although active starts true, parts stays
 * empty until calculateLaserParts or activateLaser runs.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.Timer;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.ge.tile.Tile;

public class Laser extends AbstractEntity
{

    /**
     * These textures are looked up once, when the class is first initialised, so TextureManager
     * must already know these names by then.
     */
    private static final Texture    LEFT_LASER_START  = TextureManager.getInstance().getTexture("laserStartLeft");
    private static final Texture    RIGHT_LASER_START = TextureManager.getInstance().getTexture("laserStartRight");
    private static final Texture    RIGHT_LASER_CLOSE = TextureManager.getInstance().getTexture("laserCloseRight");
    private static final Texture    LEFT_LASER_CLOSE  = TextureManager.getInstance().getTexture("laserCloseLeft");
    private static final Texture    LASER             = TextureManager.getInstance().getTexture("laser");

    /**
     * lastTime holds the game time at the previous timed update and passedTime the time spent in
     * the current state; neither is touched unless doTime is set.
     */
    private float                   lastTime, passedTime;
    private Array<LaserPart>        parts             = new Array<LaserPart>();
    private boolean                 active            = true;
    /**
     * Makes the first timed update only record lastTime, so time that passed before it is not
     * counted.
     */
    private boolean                 first             = true;
    /**
     * Tile coordinates; pixel positions multiply them by the tile size.
     */
    private Vector2                 startPos, endPos;
    private int                     laserMapId;

    /**
     * Measured in the same units as Timer.getGameTimeElapsed; untimed lasers hold -1 and never
     * read them.
     */
    private final int               timeActive, timeRest;
    private final boolean           doTime;
    private final Map               map;

    public Laser(final int laserMapId, final Vector2 startPos, final Vector2 endPos, final Map map)
    {
        // The entity is placed at the start tile's pixel corner, e.g. start (3, 5) with a 32-pixel
        // tile gives (96, 160).
        super(9, null, 0f, new Rectangle(0, 0, 0, 0), Settings.getTileSize() * startPos.x, Settings.getTileSize() * startPos.y);
        this.startPos = startPos;
        this.endPos = endPos;
        this.laserMapId = laserMapId;
        timeActive = -1;
        timeRest = -1;
        doTime = false;
        this.map = map;
    }

    public Laser(final int laserMapId, final Vector2 startPos, final Vector2 endPos, final Map map, final int timeActive, final int timeRest)
    {
        super(9, null, 0f, new Rectangle(0, 0, 0, 0), Settings.getTileSize() * startPos.x, Settings.getTileSize() * startPos.y);
        this.startPos = startPos;
        this.endPos = endPos;
        this.laserMapId = laserMapId;
        this.doTime = true;
        this.timeActive = timeActive;
        this.timeRest = timeRest;
        this.map = map;
    }

    /**
     * Only lasers whose ends share a y value get parts; for any other pair, parts is left empty
     * after the clear.
     */
    public void calculateLaserParts()
    {
        parts.clear();

        if (startPos.y == endPos.y)
        // Horizontal
        {
            final Tile tileStart = map.getTopTileI((int) startPos.x, (int) startPos.y);
            final Tile tileEnd = map.getTopTileI((int) endPos.x, (int) endPos.y);
            float xStartAddition = 0f;
            float xEndAddition = 0f;
            // If the start tile's bounds are narrower than a tile, the start emitter shifts right
            // by that width; bounds 8 wide give +8.
            if (tileStart != null)
            {
                final Rectangle offset = tileStart.getBounds();
                if (offset.width != Settings.getTileSize())
                {
                    xStartAddition = offset.width;
                }
            }
            // If the end tile's bounds do not start at x 0, the end emitter shifts left by their
            // width; bounds 8 wide give -8.
            if (tileEnd != null)
            {
                final Rectangle offset = tileEnd.getBounds();
                if (offset.x != 0)
                {
                    xEndAddition = -offset.width;
                }
            }
            // The left-facing start texture always sits at the smaller-x end, but each shift stays
            // tied to the start or end tile, not to the side.
            if (startPos.x < endPos.x)
            {
                // Vertically centred in the row: with a 32-pixel tile, row 5 and an 8-pixel
                // texture, y is 160 + 16 - 4 = 172.
                parts.add(new LaserPart(8, LEFT_LASER_START, 0, startPos.x * Settings.getTileSize() + xStartAddition, startPos.y * Settings.getTileSize() + Settings.getTileSize() / 2
                        - LEFT_LASER_START.getHeight() / 2));
                parts.add(new LaserPart(8, RIGHT_LASER_START, 0, endPos.x * Settings.getTileSize() + xEndAddition, endPos.y * Settings.getTileSize() + Settings.getTileSize() / 2
                        - RIGHT_LASER_START.getHeight() / 2));

            }
            else
            {
                parts.add(new LaserPart(8, RIGHT_LASER_START, 0, startPos.x * Settings.getTileSize() + xStartAddition, startPos.y * Settings.getTileSize() + Settings.getTileSize() / 2
                        - RIGHT_LASER_START.getHeight() / 2));

                parts.add(new LaserPart(8, LEFT_LASER_START, 0, endPos.x * Settings.getTileSize() + xEndAddition, endPos.y * Settings.getTileSize() + Settings.getTileSize() / 2
                        - LEFT_LASER_START.getHeight() / 2));

            }
            // Fills each whole tile between the ends, e.g. from x 2 to x 6 (either way round) this
            // places beams at tiles 3, 4 and 5. Beams step right from the left end.
            final int xDif = (int) Math.abs(startPos.x - endPos.x);
            // Ends that are equal or adjacent get no beam segments; fractional tile positions are
            // truncated by the cast.
            for (int i = 1; i < xDif; i++)
            {
                parts.add(new LaserPart(8, LASER, 0, Math.min(startPos.x, endPos.x) * Settings.getTileSize() + Settings.getTileSize() * i, startPos.y * Settings.getTileSize() + Settings.getTileSize() / 2
                        - LASER.getHeight() / 2));
            }
        }
    }

    @Override
    public void update()
    {
        super.update();
        // Untimed lasers stay in whatever state they are in; only timed ones switch here.
        if (doTime)
        {
            if (first)
            {
                lastTime = Timer.getGameTimeElapsed();
                first = false;
            }
            // With timeActive 3 and timeRest 2, the laser switches off once 3 units have built up
            // and back on after 2 more. Any overshoot is dropped when passedTime resets to 0.
            if (active)
            {
                passedTime += Timer.getGameTimeElapsed() - lastTime;
                lastTime = Timer.getGameTimeElapsed();
                if (passedTime >= timeActive)
                {
                    passedTime = 0;
                    disableLaser();
                }
            }
            else
            {
                passedTime += Timer.getGameTimeElapsed() - lastTime;
                lastTime = Timer.getGameTimeElapsed();
                if (passedTime >= timeRest)
                {
                    passedTime = 0;
                    activateLaser();
                }
            }
        }
    }

    /**
     * calculateLaserParts clears the closing pieces before the beam is rebuilt.
     */
    public void activateLaser()
    {
        calculateLaserParts();
        active = true;
    }

    /**
     * Repeats the end-shift calculation from calculateLaserParts. The closing pieces sit at the
     * bottom of the tile row, not centred like the emitters. They are added only when startPos.x
     * is less than endPos.x; otherwise parts stays empty while the laser is off.
     */
    public void disableLaser()
    {
        parts.clear();
        active = false;
        final Tile tileStart = map.getTopTileI((int) startPos.x, (int) startPos.y);
        final Tile tileEnd = map.getTopTileI((int) endPos.x, (int) endPos.y);
        float xStartAddition = 0f;
        float xEndAddition = 0f;
        if (tileStart != null)
        {
            final Rectangle offset = tileStart.getBounds();
            if (offset.width != Settings.getTileSize())
            {
                xStartAddition = offset.width;
            }
        }
        if (tileEnd != null)
        {
            final Rectangle offset = tileEnd.getBounds();
            if (offset.x != 0)
            {
                xEndAddition = -offset.width;
            }
        }
        if (startPos.x < endPos.x)
        {

            parts.add(new LaserPart(8, LEFT_LASER_CLOSE, 0, startPos.x * Settings.getTileSize() + xStartAddition, startPos.y * Settings.getTileSize(), true));

            parts.add(new LaserPart(8, RIGHT_LASER_CLOSE, 0, endPos.x * Settings.getTileSize() + xEndAddition, endPos.y * Settings.getTileSize(), true));
        }

    }

    @Override
    public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
    {

    }

    /**
     * Returns the live array, so callers see later clears and rebuilds.
     */
    public Array<LaserPart> getParts()
    {
        return parts;
    }

    public boolean isActive()
    {
        return active;
    }

    public int getLaserMapId()
    {
        return laserMapId;
    }

    /**
     * Parts are drawn after the entity, on top of it.
     */
    @Override
    public void render(final SpriteBatch sb)
    {
        super.render(sb);
        for (final LaserPart lp : parts)
        {
            lp.render(sb);
        }
    }

    /**
     * x and y are ignored. The copy sits at the start tile, shares the start, end and map
     * references, and begins with fresh timing state and no parts.
     */
    @Override
    public AbstractEntity getInstance(final float x, final float y)
    {
        return doTime ? new Laser(laserMapId, startPos, endPos, map, timeActive, timeRest) : new Laser(laserMapId, startPos, endPos, map);
    }

    /**
     * The goal node is ignored as well.
     */
    @Override
    public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
    {
        return getInstance(x, y);
    }

}
