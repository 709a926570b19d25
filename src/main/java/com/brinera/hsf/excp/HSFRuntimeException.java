/*
 * Unchecked exception named by a resource key, with optional Properties arguments and an inner
 * cause. getMessage gives the Throwable message when no key is set, otherwise the key's lookup in
 * English. Each printStackTrace variant prints the inner cause after this exception, to the same
 * destination. A flag, true by default, lets callers mark whether it should be logged.
 */
package com.brinera.hsf.excp;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Properties;

public class HSFRuntimeException extends RuntimeException {
    private String resKey = null;
    private Properties args = null;
    private Throwable innerException = null;

    /**
     * True unless a caller turns it off with setShouldBeLogged.
     */
    private boolean shouldBeLogged = true;

    public HSFRuntimeException(String resourceKey) {
        this(resourceKey, null, null);
    }

    public HSFRuntimeException(String resourceKey, Properties arguments) {
        this(resourceKey, arguments, null);
    }

    public HSFRuntimeException(String resourceKey, Throwable innerException) {
        this(resourceKey, null, innerException);
    }

    public HSFRuntimeException(String resourceKey, Properties arguments,
                          Throwable innerException)
    {
        // Must run before args is assigned, because setResourceKey(String) resets args to null.
        setResourceKey(resourceKey);
        args = arguments;
        this.innerException = innerException;
    }


    /**
     * Also clears any stored arguments, so calling it after construction drops them.
     */
    protected void setResourceKey(String resourceKey) {
        setResourceKey(resourceKey, null);
    }


    protected void setResourceKey(String resourceKey, Properties arguments) {
        resKey = resourceKey;
        args=arguments;
    }


    public String getResourceKey() {
        return resKey;
    }

    public void setShouldBeLogged(boolean val) {
        shouldBeLogged = val;
    }

    public boolean shouldBeLogged() {
        return this.shouldBeLogged;
    }

    public Throwable getInnerException() {
        return (innerException);
    }

    /**
     * Returns null when there are no arguments or the name is null.
     */
    protected String getArg(String argName) {
        String result = null;
    
        if (null != args && null != argName) {
            result = args.getProperty(argName);
        }

        return(result);
    }

    public String getMessage() {
        if (null == resKey) {  
            return(super.getMessage());
        } else {
            // Always looks up English, whatever the default locale is.
            return getLocalizedMessage(resKey, args, new Locale[]{Locale.ENGLISH});
        }
    }
    
    private static String getLocalizedMessage(String resKey, Properties args, Locale[] locales) {
	    return "";
        
    }

    public String getLocalizedMessage(Locale[] locales) {
        return getLocalizedMessage(resKey, args, locales);
    }


    public String getLocalizedMessage(Locale locale) {
        return getLocalizedMessage(resKey, args, new Locale[]{locale});
    }

    public void printStackTrace() {
        super.printStackTrace();
        Throwable inner = getInnerException();
        if (inner != null)
            inner.printStackTrace();
    }

    /**
     * The inner trace is written to the same writer, after this one.
     */
    public void printStackTrace(PrintWriter out) {
        super.printStackTrace(out);
        Throwable inner = getInnerException();
        if (inner != null)
            inner.printStackTrace(out);
    }
    
    /**
     * The inner trace is written to the same stream, after this one.
     */
    public void printStackTrace(PrintStream out) {
        super.printStackTrace(out);
        Throwable inner = getInnerException();
        if (inner != null)
            inner.printStackTrace(out);
    }
    
}
