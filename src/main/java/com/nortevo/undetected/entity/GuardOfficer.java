/*
 * An animated guard type that carries a fixed view distance and field of view. GameEntityManager
 * reads these through GuardInterface when raycasting toward the player. Copies from getInstance
 * keep the id, texture, speed, bounds and both view values, and add a position and optionally a
 * goal node. Collisions do nothing.
 */
package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.AnimatedEntity;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;

public class GuardOfficer extends AnimatedEntity implements GuardInterface
{

	/**
	 * Set once per instance and never changed; the prototype registered in GameEntityManager uses
	 * 150 and .3f.
	 */
	private final float	viewDistance, fov;

	public GuardOfficer(final int id, final Texture texture, final float speed, final float viewDistance, final float fov)
	{
		super(id, texture, speed);
		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	/**
	 * Called by getInstance so a placed guard inherits the prototype's bounds and view values.
	 */
	public GuardOfficer(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float viewDistance, final float fov, final float x, final float y)
	{
		super(id, texture, speed, boundOffset, x, y);
		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	public GuardOfficer(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float viewDistance, final float fov, final float x, final float y, final Node goalNode)
	{
		super(id, texture, speed, boundOffset, x, y, goalNode);
		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	@Override
	public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
	{

	}

	@Override
	public AbstractEntity getInstance(final float x, final float y)
	{
		return new GuardOfficer(id, texture, speed, boundOffset, viewDistance, fov, x, y);
	}

	@Override
	public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
	{
		return new GuardOfficer(id, texture, speed, boundOffset, viewDistance, fov, x, y, goalNode);
	}

	@Override
	public float getViewDistance()
	{
		return viewDistance;
	}

	@Override
	public float getFOV()
	{
		return fov;
	}

}
