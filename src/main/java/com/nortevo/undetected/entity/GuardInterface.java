/*
 * Supplies the view distance and field of view used when this guard is raycast toward the player.
 */
package com.nortevo.undetected.entity;

public interface GuardInterface
{

	public float getViewDistance();

	public float getFOV();

}
