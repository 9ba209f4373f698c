/*
 * Single shared registry of factories, reached through getInstance, that finds factories by name.
 */
package com.nortevo.ge.factory;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class MainFactory {
	/* Create and store all factories in this Singelton */
	
	private static final MainFactory instance = new MainFactory();

	private final Array<AbstractFactory> factories;
	
	private MainFactory(){
		factories = new Array<AbstractFactory>();
	}
	
	@SuppressWarnings("rawtypes")
	public AbstractFactory getFactory(String name){
		// Scans in insertion order and ignores case, so when two factories share a name the first
		// one added wins; null comes back when no name matches.
		for(AbstractFactory af : factories){
			if(af.getName().equalsIgnoreCase(name)){
				return af;
			}
		}
		return null;
	}
	
	public static MainFactory getInstance(){
		return instance;
	}
	
	@SuppressWarnings("rawtypes")
	public void addFactory(AbstractFactory factory){
		factories.add(factory);
	}
}
