package com.nortevo.undetected.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.nortevo.ge.entity.AbstractEntity;
import com.nortevo.ge.entity.AbstractEntityManager;
import com.nortevo.ge.entity.WorldObject;
import com.nortevo.ge.path.Node;

/**
 * Static guard whose view distance and field of view are fixed when it is built.
 */
public class GuardCamera extends AbstractEntity implements GuardInterface
{

	private final float	viewDistance, fov;

	public GuardCamera(final int id, final Texture texture, final float speed, final float viewDistance, final float fov)
	{
		super(id, texture, speed);
		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	/**
	 * @param boundOffset
	 *            Rectangle defining the bounds of this object
	 * @param x
	 *            start pos x
	 * @param y
	 *            start pos y
	 */
	public GuardCamera(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float viewDistance, final float fov, final float x, final float y)
	{
		super(id, texture, speed, boundOffset, x, y);

		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	/**
	 * @param boundOffset
	 *            Rectangle defining the bounds of this object
	 * @param x
	 *            start pos x
	 * @param y
	 *            start pos y
	 * @param goalNode
	 *            goal node
	 */
	public GuardCamera(final int id, final Texture texture, final float speed, final Rectangle boundOffset, final float viewDistance, final float fov, final float x, final float y, final Node goalNode)
	{
		super(id, texture, speed, boundOffset, x, y, goalNode);
		this.viewDistance = viewDistance;
		this.fov = fov;
	}

	@Override
	public void onCollide(final WorldObject wo, final AbstractEntityManager entityManager)
	{

	}

	/**
	 * Copies view distance and field of view into the new instance together with the base fields.
	 */
	@Override
	public AbstractEntity getInstance(final float x, final float y)
	{
		return new GuardCamera(id, texture, speed, boundOffset, viewDistance, fov, x, y);
	}

	@Override
	public AbstractEntity getInstance(final float x, final float y, final Node goalNode)
	{
		return new GuardCamera(id, texture, speed, boundOffset, viewDistance, fov, x, y, goalNode);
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
