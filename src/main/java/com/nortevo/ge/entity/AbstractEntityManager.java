/*
 * Keeps the entities of a running game and, each frame, updates and draws those near a view point
 * (x, y). Before each update it checks the entity for collisions against the map's top tiles on
 * screen and against every other on-screen entity. Subclasses fill the static entityList through
 * loadEntities, and those entries act as prototypes: getStaticEntity copies one by id at a given
 * position. The player comes from getPlayer and is always collided, updated and drawn after the
 * other entities.
 */
package com.nortevo.ge.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.tile.Tile;

public abstract class AbstractEntityManager
{
    // Static
    protected static final Array<AbstractEntity> entityList = new Array<>();
    
    // Non-static
    protected final Array<AbstractEntity> entitiesInGame = new Array<>();
    /**
     * When true, every entity in the game is updated each frame, not only those near the view
     * point.
     */
    protected boolean updateAll = false;
    protected final Map map;
    
    public AbstractEntityManager()
    {
        // loadEntities runs before map is assigned, so map is still null while it runs.
        loadEntities();
        this.map = null;
    }
    
    public AbstractEntityManager(Map map)
    {
        loadEntities();
        this.map = map;
    }
    
    public void update(float x, float y)
    {
        if(updateAll)
        {
            // The loop runs over a copy because collision handlers receive this manager and may
            // add or remove entities while it runs. getEntitiesOnScreen already returns a new
            // array, so the else branch is covered the same way.
            Array<AbstractEntity> arr = new Array<>();
            arr.addAll(entitiesInGame);
            
            for(AbstractEntity e : arr)
            {
                checkCollisions(e, x, y);
                e.update();
            }
        }
        else
        {
            for(AbstractEntity e : getEntitiesOnScreen(x, y))
            {
                checkCollisions(e, x, y);
                e.update();
            }
        }


        if(getPlayer() != null)
        {
            checkCollisions(getPlayer(), x, y);
            getPlayer().update();
        }
    }

    public Array<AbstractEntity> getEntitiesInGame() { return entitiesInGame; }

    /**
     * The visible window is padded by the entity's own size. With a screen width of 800, x = 1000
     * and an entity width of 32, x positions from 568 (1000 - 400 - 32) to 1832 (800 + 1000 + 32)
     * count as on screen.
     */
    public Array<AbstractEntity> getEntitiesOnScreen(float x, float y)
    {
        Array<AbstractEntity> ret = new Array<>();

        for(AbstractEntity e : entitiesInGame)
            if(e.getPos().x >= x - Settings.getWidth()/2 - e.getWidth() &&
                    e.getPos().x <= Settings.getWidth() + x + e.getWidth() &&
                    e.getPos().y >= y - Settings.getHeight()/2 - e.getHeight() &&
                    e.getPos().y <= Settings.getHeight() + y + e.getHeight())
                ret.add(e);

        return ret;
    }
    
    /**
     * Entities are skipped by identity only. A pair that is both updated is therefore handled
     * twice, once from each side.
     */
    protected void checkCollisions(AbstractEntity e, float x, float y)
    {
        if(map != null)
            for(Tile t : map.getTopTilesOnScreen(new Vector2(x, y)))
                e.handleCollision(t, this);
        
        for(AbstractEntity e1 : getEntitiesOnScreen(x, y))
            if(e != e1)
                e.handleCollision(e1, this);
    }
    
    public void addEntity(AbstractEntity e) { entitiesInGame.add(e); }

    /**
     * Matches by identity (true), not equals, and removes only the first occurrence.
     */
    public void removeEntity(AbstractEntity e) { entitiesInGame.removeValue(e, true); }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1.
     */
    public AbstractEntity getEntity(int i) { return entitiesInGame.get(i); }

    /**
     * Recomputes each entity's path to its own goal node and starts it walking. A null map leaves
     * the entities unchanged.
     */
    public void setAllPaths(Map map)
    {
        if(map != null)
        {
            for(AbstractEntity e : entitiesInGame)
            {
                e.setPath(map, e.getGoalNode());
                e.shouldWalkPath(true, true);
            }
        }
    }
    
    public void render(SpriteBatch sb, float x, float y)
    {
        for(AbstractEntity e : getEntitiesOnScreen(x, y))
            e.render(sb);

        if(getPlayer() != null)
            getPlayer().render(sb);
    }

    /**
     * Returns a new instance of the first prototype with a matching id, or null if no id matches.
     */
    public static AbstractEntity getStaticEntity(int id, float x, float y)
    {
        for(AbstractEntity e : entityList)
            if(e.getId() == id)
                return e.getInstance(x, y);

        return null;
    }

    public static AbstractEntity getStaticEntity(int id, float x, float y, Node goalNode)
    {
        for(AbstractEntity e : entityList)
            if(e.getId() == id)
                return e.getInstance(x, y, goalNode);

        return null;
    }

    public abstract AbstractEntity getPlayer();
    protected abstract void loadEntities();
}
