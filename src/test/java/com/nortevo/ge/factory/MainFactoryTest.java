/*
 * Checks MainFactory lookup by name: with two factories whose names differ only in case,
 * getFactory returns the one added first, and an unknown name gives null.
 */
package com.nortevo.ge.factory;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MainFactoryTest {

    /**
     * Builds a minimal factory whose get returns its name joined to x, enough to tell instances
     * apart by identity.
     */
    private static AbstractFactory<String> factory(String name) {
        return new AbstractFactory<String>() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String get(float x, float y, float z) {
                return name + x;
            }
        };
    }

    @Test
    public void getFactoryFindsTheFirstByNameIgnoringCaseOrNull() {
        AbstractFactory<String> first = factory("Guards");
        MainFactory.getInstance().addFactory(first);
        MainFactory.getInstance().addFactory(factory("GUARDS"));

        assertSame(first, MainFactory.getInstance().getFactory("guards"));
        assertNull(MainFactory.getInstance().getFactory("lasers"));
    }
}
