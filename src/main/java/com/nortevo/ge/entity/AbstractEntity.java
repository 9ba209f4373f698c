/*
 * Moves an entity in world units from three sources: the move methods, a grid path walked one axis
 * at a time, and collision results. All of them change only desired; handleCollision compares
 * bounds at desired with bounds at pos and sets per-axis block flags, and update commits desired
 * minus the blocked axes.
 */
package com.nortevo.ge.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.nortevo.ge.camera.OrthoCamera;
import com.nortevo.ge.map.Map;
import com.nortevo.ge.path.Node;
import com.nortevo.ge.setting.Settings;
import com.nortevo.ge.tile.Tile;

/**
 * An entity moves by setting its desired position; collisions are tested against the desired
 * bounds, and update() then commits what colliding tiles did not block.
 */
public abstract class AbstractEntity extends WorldObject
{
    public enum Direction { UP, DOWN, LEFT, RIGHT }

    protected int id;
    protected Texture texture;
    protected float speed;
    protected Direction direction = Direction.DOWN;

    private Node goalNode;
    private final Array<Node> path = new Array<>();
    private int pathIndex;
    private boolean walkPath, walkBack;
    /**
     * Set by handleCollision and cleared by update, so collisions must be handled before update
     * each frame.
     */
    private boolean blockedX, blockedY;

    public AbstractEntity(int id, Texture texture, float speed) { this(id, texture, speed, 0, 0); }

    public AbstractEntity(int id, Texture texture, float speed, float x, float y)
    {
        super(x, y, texture.getWidth(), texture.getHeight());
        this.id = id;
        this.texture = texture;
        this.speed = speed;
    }

    public AbstractEntity(int id, Texture texture, float speed, float x, float y, Node goalNode)
    {
        this(id, texture, speed, x, y);
        this.goalNode = goalNode;
    }

    public AbstractEntity(int id, Texture texture, float speed, Rectangle boundOffset) { this(id, texture, speed, boundOffset, 0, 0); }

    public AbstractEntity(int id, Texture texture, float speed, Rectangle boundOffset, float x, float y)
    {
        super(x, y, boundOffset);
        this.id = id;
        this.texture = texture;
        this.speed = speed;
    }

    public AbstractEntity(int id, Texture texture, float speed, Rectangle boundOffset, float x, float y, Node goalNode)
    {
        this(id, texture, speed, boundOffset, x, y);
        this.goalNode = goalNode;
    }

    /**
     * Commits the desired position, less each axis a colliding tile blocked, then takes the next
     * step of the path being walked.
     */
    public void update()
    {
        // last holds the previous position; AnimatedEntity compares it with pos to tell standing
        // from walking.
        last.set(pos);
        // Only the blocked axis falls back, so a diagonal move into a wall slides along it.
        if(blockedX)
            desired.x = pos.x;
        if(blockedY)
            desired.y = pos.y;
        blockedX = blockedY = false;
        pos.set(desired);

        // The path step lands in desired after the commit, so collisions see it before the next
        // update.
        if(walkPath)
            followPath();
    }

    public void render(SpriteBatch sb)
    {
        if(texture != null)
            sb.draw(texture, pos.x, pos.y);
    }

    public void handleCollision(WorldObject wo, AbstractEntityManager entityManager)
    {
        // Nothing happens unless the box at the desired position overlaps the other object.
        if(!boundsAt(desired.x, desired.y).overlaps(wo.getBounds()))
            return;

        if(wo instanceof Tile)
        {
            Tile tile = (Tile)wo;
            if(!tile.isCollidable())
                return;
            // Each axis is tried alone. Moving right and up into a wall on the right, the x-only
            // box overlaps and blocks x, the y-only box does not, so the entity slides up; at a
            // corner touched only diagonally, !x blocks y and x stays free.
            boolean x = boundsAt(desired.x, pos.y).overlaps(tile.getBounds());
            blockedX |= x;
            blockedY |= !x || boundsAt(pos.x, desired.y).overlaps(tile.getBounds());
            // Both sides are notified even when nothing is blocked.
            onCollide(tile, entityManager);
            tile.onCollide(this, entityManager);
        }
        else
        {
            // Any other object must be an AbstractEntity; entities notify each other but never
            // block.
            onCollide(wo, entityManager);
            ((AbstractEntity)wo).onCollide(this, entityManager);
        }
    }

    private Rectangle boundsAt(float x, float y)
    {
        // Offsets the bounds by the shift from pos to x,y, testing a candidate position without
        // moving.
        Rectangle bounds = getBounds();
        bounds.x += x - pos.x;
        bounds.y += y - pos.y;
        return bounds;
    }

    public void moveLeft()
    {
        // Scaled by frame time, so speed is world units per second.
        desired.x -= speed * Gdx.graphics.getDeltaTime();
        direction = Direction.LEFT;
    }

    public void moveRight()
    {
        desired.x += speed * Gdx.graphics.getDeltaTime();
        direction = Direction.RIGHT;
    }

    public void moveUp()
    {
        desired.y += speed * Gdx.graphics.getDeltaTime();
        direction = Direction.UP;
    }

    public void moveDown()
    {
        desired.y -= speed * Gdx.graphics.getDeltaTime();
        direction = Direction.DOWN;
    }

    /**
     * The path runs from the entity's own cell to goalNode; without a goal there is none.
     */
    public void setPath(Map map, Node goalNode)
    {
        path.clear();
        // Index 0 is the start cell, kept so walkBack can return to it; walking begins at 1.
        pathIndex = 1;
        if(goalNode == null)
            return;
        // pos over tile size, truncated: tile size 32 and pos 70,10 give cell 2,0.
        Node start = new Node((int)(pos.x / Settings.getTileSize()), (int)(pos.y / Settings.getTileSize()));
        path.add(start);
        // If goal is unreachable only start is left, and followPath does nothing.
        path.addAll(map.getPathFinder().findPath(start, goalNode));
    }

    /**
     * With walkBack the entity turns round at each end of its path, so it patrols.
     */
    public void shouldWalkPath(boolean walk, boolean walkBack)
    {
        this.walkPath = walk;
        this.walkBack = walkBack;
    }

    private void followPath()
    {
        if(pathIndex >= path.size)
        {
            // Patrol needs at least two cells; once reversed, walking resumes from the cell before
            // the old end.
            if(!walkBack || path.size < 2)
                return;
            path.reverse();
            pathIndex = 1;
        }

        Node node = path.get(pathIndex);
        float step = speed * Gdx.graphics.getDeltaTime();
        float dx = node.x * Settings.getTileSize() - pos.x;
        float dy = node.y * Settings.getTileSize() - pos.y;
        // x is closed before y, so an entity off the grid line first aligns horizontally.
        if(dx != 0)
        {
            // Clamping prevents overshoot: with step 1.6 and 0.5 left it adds just the remaining
            // 0.5, landing on the cell corner that the test below compares against.
            desired.x += MathUtils.clamp(dx, -step, step);
            direction = dx < 0 ? Direction.LEFT : Direction.RIGHT;
        }
        else if(dy != 0)
        {
            desired.y += MathUtils.clamp(dy, -step, step);
            direction = dy < 0 ? Direction.DOWN : Direction.UP;
        }

        if(desired.x == node.x * Settings.getTileSize() && desired.y == node.y * Settings.getTileSize())
            pathIndex++;
    }

    /**
     * True when target is within viewDistance of this entity, no more than fov radians to either
     * side of its facing, and no colliding top tile lies on the line between their centres.
     */
    public boolean raycast(Map map, AbstractEntity target, float viewDistance, float fov)
    {
        if(target == null)
            return false;

        Vector2 from = getBounds().getCenter(new Vector2());
        Vector2 dif = target.getBounds().getCenter(new Vector2()).sub(from);
        float distance = dif.len();
        if(distance > viewDistance)
            return false;

        // Folds the difference into 0..π: a target at -3π/4 while facing left at π gives 7π/4,
        // folded to π/4.
        float angle = Math.abs(dif.angleRad() - getFacingAngle());
        if(angle > MathUtils.PI)
            angle = MathUtils.PI2 - angle;
        if(angle > fov)
            return false;

        // Samples every 5 world units, skipping cells off the map; at distance zero nothing is
        // sampled and the target counts as seen.
        for(float d = 0; d < distance; d += 5)
        {
            Vector2 point = from.cpy().mulAdd(dif, d / distance);
            int x = (int)(point.x / Settings.getTileSize());
            int y = (int)(point.y / Settings.getTileSize());
            if(x >= 0 && y >= 0 && x < map.getWidth() && y < map.getHeight())
            {
                Tile t = map.getTopTileI(x, y);
                if(t != null && t.isCollidable())
                    return false;
            }
        }
        return true;
    }

    private float getFacingAngle()
    {
        // Radians counterclockwise from +x, like Vector2.angleRad.
        switch(direction)
        {
            case UP: return MathUtils.PI / 2;
            case LEFT: return MathUtils.PI;
            case DOWN: return -MathUtils.PI / 2;
            default: return 0;
        }
    }

    /**
     * Centres the camera on this entity, kept inside the map.
     */
    public void focusCamera(Map map, OrthoCamera camera)
    {
        camera.setPosition(focus(pos.x + width / 2, camera.viewportWidth, map.getWidth()),
                focus(pos.y + height / 2, camera.viewportHeight, map.getHeight()));
    }

    private float focus(float centre, float viewSize, int mapTiles)
    {
        float mapSize = mapTiles * Settings.getTileSize();
        // Example: 20 tiles of 32 make 640; a 480 view keeps the centre between 240 and 400, and a
        // 700 view centres on 320.
        if(mapSize <= viewSize)
            return mapSize / 2;
        return MathUtils.clamp(centre, viewSize / 2, mapSize - viewSize / 2);
    }

    public int getId() { return id; }
    public Direction getDirection() { return direction; }
    public Node getGoalNode() { return goalNode; }

    public abstract void onCollide(WorldObject wo, AbstractEntityManager entityManager);
    public abstract AbstractEntity getInstance(float x, float y);
    public abstract AbstractEntity getInstance(float x, float y, Node goalNode);
}
