package com.brinera.hsf.config;

/**
 * This exceptions class should be used if some exception occurs during configuring process of the
 * EPM System.
 */
public class HSFConfigurationException extends Exception {

    /**
     * This constructor should be called with a description text that describes the reason of
     * the exception.
     *
     * @param message the description text that should describes the reason of this exception
     */
    public HSFConfigurationException( final String message ) {
        // No cause is recorded, so getCause returns null.
        super( message );
    }

    /**
     * This constructor should be called with a description text that describes the reason of
     * the exception and an <code>Throwable</code> parameter representing the original throwed
     * exception.
     *
     * @param message the description text that should describes the reason of this exception
     * @param originalThrew representing the original throwed exception.
     */
    public HSFConfigurationException( final String message, final Throwable originalThrew ) {
        // Keeping the cause means its stack trace is reported along with this exception.
        super( message, originalThrew );
    }
    
    /**
     * Fixed value, so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
}
