/*
 * Base for named factories that build objects at x, y, z and keep any objects handed to them in a
 * cache list.
 */
package com.nortevo.ge.factory;

import com.badlogic.gdx.utils.Array;

public abstract class AbstractFactory<T> {
	protected final Array<T> cache;
	
	public AbstractFactory() {
		cache = new Array<T>();
	}
	
	public void addToCache(T gameObject){
		cache.add(gameObject);
	}
	
	public abstract String getName();
	public abstract T get(float x, float y, float z);
}
