/*
 * Runs the game's entities on a map. loadEntities registers the prototypes: a guard officer, a
 * textureless bounds entity, four blueprints, a guard camera and a laser part. After each base
 * update, every entity implementing GuardInterface is raycast toward the held player, and a hit
 * switches to a game-over screen. Each new manager overwrites a static handle that getInstance
 * returns. getEntitiesOnScreen also returns the parts of active lasers that fall in the view
 * window.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.screen.ScreenManager;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.textures.TextureManager;
import com.nortevo.undetected.level.Level;
import com.nortevo.undetected.screens.GameOverScreen;
import com.nortevo.undetected.screens.GameScreen;

public class GameEntityManager extends AbstractEntityManager
{

    private static GameEntityManager instance;
    private Player player;

    public GameEntityManager(final Map map)
    {
        super(map);
        updateAll = true;
        // Each construction replaces the static handle, so code using getInstance reaches only the
        // most recently built manager.
        instance = this;
    }

    @Override
    public void update(final float x, final float y)
    {
        super.update(x, y);
        // The raycasts run after the base update, so guards test against the state that update
        // leaves.
        checkRaycasts();
    }

    /**
     * The ids used here are 0, 1 and 3 to 8; Key builds itself with id 2 and Laser with id 9.
     */
    @Override
    protected void loadEntities()
    {
        // Create Rayshoot Objects
        entityList.add(new GuardOfficer(0, TextureManager.getInstance().getTexture("guard"),  80, 150, .3f));

        // Id 1 has no texture, only an 8-pixel-high bounds band offset by tileSize - 8. With a
        // 32-pixel tile that band runs from 24 to 32 across the full tile width.
        entityList.add(new GameEntity(1, null, 0f, new Rectangle(0, Settings.getTileSize() - 8, Settings.getTileSize(), 8)));
        entityList.add(new Blueprint(3, TextureManager.getInstance().getTexture("bp1"), 0));
        entityList.add(new Blueprint(4, TextureManager.getInstance().getTexture("bp2"), 0));
        entityList.add(new Blueprint(5, TextureManager.getInstance().getTexture("bp3"), 0));
        entityList.add(new Blueprint(6, TextureManager.getInstance().getTexture("bp4"), 0));
        entityList.add(new GuardCamera(7, TextureManager.getInstance().getTexture("camera"), 0, 150, .3f));
        entityList.add(new LaserPart(8, TextureManager.getInstance().getTexture("laser"), 0));
    }

    /**
     * Entities that do not implement GuardInterface are skipped. Each guard is raycast with its
     * own view distance and field of view against whatever player is held, which stays null until
     * setPlayer is called.
     */
    private void checkRaycasts()
    {
        for (int i = 0; i < entitiesInGame.size; i++)
        {
            final AbstractEntity e = entitiesInGame.get(i);
            if (!(e instanceof GuardInterface))
            {
                continue;
            }
            final GuardInterface guard = (GuardInterface) e;
            if (e.raycast(map, player, guard.getViewDistance(), guard.getFOV()))
            {
                // The switch happens only while the current screen is a GameScreen. Its level and
                // camera are read before setScreen replaces it, because they become the game-over
                // screen's constructor arguments.
                if (ScreenManager.getCurrent() instanceof GameScreen)
                {
                    final Level level = ((GameScreen) ScreenManager.getCurrent()).getLevel();
                    ScreenManager.setScreen(new GameOverScreen(level, ((GameScreen) ScreenManager.getCurrent()).getCamera()));
                }
            }
        }
    }

    /**
     * The window is uneven, reaching 50 pixels past the left and bottom edges and 100 past the
     * right and top. With a width of 800 and x 1000, it keeps entities with x from 550 to 1500
     * around the view span of 600 to 1400.
     */
    @Override
    public Array<AbstractEntity> getEntitiesOnScreen(final float x, final float y)
    {
        final Array<AbstractEntity> ret = new Array<AbstractEntity>();
        for (final AbstractEntity e : entitiesInGame)
        {
            if (e.getPos().x >= x - Settings.getWidth() / 2 - 50)
                if (e.getPos().x <= x - Settings.getWidth() / 2 + Settings.getWidth() + 100)
                    if (e.getPos().y >= y - Settings.getHeight() / 2 - 50)
                        if (e.getPos().y <= y - Settings.getHeight() / 2 + Settings.getHeight() + 100)
                        {
                            ret.add(e);
                            // An active laser's parts are added straight after the laser itself.
                            // The parts of an inactive laser are not returned.
                            if (e instanceof Laser)
                            {
                                final Laser l = (Laser) e;
                                if (l.isActive())
                                {
                                    for (final LaserPart lp : l.getParts())
                                    {
                                        ret.add(lp);
                                    }
                                }
                            }
                        }
        }
        return ret;
    }

    /**
     * Must be set for checkRaycasts to have a target; it is read on every update.
     */
    public void setPlayer(final Player player)
    {
        this.player = player;
    }

    @Override
    public Player getPlayer()
    {
        return player;
    }

    /**
     * Returns the manager constructed last.
     */
    public static GameEntityManager getInstance()
    {
        return instance;
    }

}
