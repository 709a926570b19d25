/*
 * Extends java.util.logging.Level to add a FATAL level ranked above SEVERE.
 */
package com.brinera.hsf.odl;

import java.util.logging.Level;

public class HSFLogLevel extends Level {

    public HSFLogLevel(String name, int value, String resourceBundleName) {
        super(name, value, resourceBundleName);
    }

    /**
     * SEVERE is 1000, so FATAL is 1100 and passes any logger or handler set to SEVERE or lower.
     */
    public static final Level FATAL = new HSFLogLevel("FATAL", SEVERE.intValue()+100);
    
    public HSFLogLevel(String name, int value) {
        super(name, value);
    }
}
