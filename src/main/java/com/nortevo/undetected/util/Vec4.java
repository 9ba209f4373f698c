/*
 * Four-float vector whose add changes it in place and returns itself, so calls can be chained.
 */
package com.nortevo.undetected.util;

public class Vec4 {
	public float x, y, z, w;

	public Vec4(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public Vec4 add(float x, float y, float z, float w) {
		this.x += x;
		this.y += y;
		this.z += z;
		this.w += w;
		return this;
	}
}
