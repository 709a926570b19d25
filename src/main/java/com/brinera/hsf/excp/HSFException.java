/*
 * Checked exception that keeps its own message and an optional inner cause, and prints the inner
 * cause's stack trace after its own.
 */
package com.brinera.hsf.excp;

import java.util.Locale;
import java.util.Properties;

public class HSFException extends java.lang.Exception {
    private String  sMessage = null;
    private Throwable innerException = null;

    public HSFException(String sMsg) {
        this(sMsg, null, null);
    }

    public HSFException(String sMsg, Properties arguments,
                          Throwable innerException) {
        setMessage(sMsg);
        this.innerException = innerException;
    }


    public Throwable getInnerException()
    {
      return innerException;
    }

    /**
     * Falls back to the Throwable message only while no message has been set, or it was set to
     * null.
     */
    public String getMessage()
    {
        if (sMessage == null)
        {
            return super.getMessage();
        }
        else
        {
            return sMessage;
        }
    }

    /**
     * Package-private, so only classes in this package, such as LoginException, can change the
     * message.
     */
    void setMessage(String msg)
    {
        sMessage = msg;
    }

    public String getLocalizedMessage(Locale locale) {

	    return "";
        
    }

    /**
     * Both traces go to standard error, the inner one second.
     */
    public void printStackTrace() {
        super.printStackTrace();
        Throwable inner = getInnerException();
        if (inner != null)
            inner.printStackTrace();
    }

}
