/*
 * Turns error messages and caught exceptions into one checked exception that holds an error code,
 * a description, a developer string, the file and line where the error began, and a printed stack
 * trace. Each constructor logs the error, then fills these fields from a message or a cause.
 * setOrigin takes the file and line from the top frame of a stack trace. The getters and
 * GetExceptionDetails return the stored values, the latter through holder objects.
 */
package com.brinera.hsf.security;

import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class SharedServicesException extends Exception {

    public static final int E_GENERIC_AUTHENTICATION_ERROR = -1;  

	static Logger logger = Logger.getLogger("com.brinera.hsf.security.Authentication");

	
    /**
     * Error code; stored as a long but narrowed to int in GetExceptionDetails.
     */
    private long m_hr;
    private String m_Description;
    private String m_DevString;
    private String m_FileName;
    private String m_StackTrace;
    private int m_LineNumber;
    
	/**
	 * The origin comes from this exception's own trace, which is the place it was constructed. The
	 * description and the developer string are both the message, and the stack trace text stays
	 * empty.
	 */
	public SharedServicesException(int iErrorCode, String sMessage) throws SharedServicesException {
		
        logger.error(sMessage, this);
        m_hr = iErrorCode;
        setOrigin(this.getStackTrace());
        this.m_DevString = sMessage;
        this.m_Description = sMessage;
        this.m_StackTrace = "";
        logger.debug("No stack trace available.");
        
	}
	
    /**
     * Returns the stored description; no constructor passes a message to the superclass, so
     * getMessage stays null.
     */
    @Override
    public String getLocalizedMessage(){
    	return m_Description;
    }
    
    /**
     * The cause's printed trace is captured through a StringWriter so it can be kept as text. The
     * description and the developer string are both the cause's localized message.
     */
    public SharedServicesException(Throwable e, int iErrorCode) throws SharedServicesException {

    	logger.debug("***** SharedServicesException (" + iErrorCode + ").");
        java.io.StringWriter os = new java.io.StringWriter();
        e.printStackTrace(new PrintWriter(os));
        logger.debug(os.toString());   
        logger.error(e.getLocalizedMessage(), e);     
        
        m_hr = iErrorCode;
        setOrigin(e.getStackTrace());
        this.m_DevString = e.getLocalizedMessage();
        this.m_StackTrace = os.toString();
        this.m_Description = e.getLocalizedMessage();
        
	}
	
	public SharedServicesException(Throwable e, String DevString) throws SharedServicesException {
		
		try {

			logger.error(e.getLocalizedMessage(), e);
			
			// Wrapping an instance of this class copies every stored field, so the first origin
			// and error code survive. The DevString argument is not used in this branch.
			if (e instanceof com.brinera.hsf.security.SharedServicesException) {
	            logger.debug("***** SharedServicesException(Throwable e, String DevString) is a SharedServicesException.");		
				com.brinera.hsf.security.SharedServicesException e1 = (com.brinera.hsf.security.SharedServicesException)e;
				
				StackTraceElement[] stackTrace = e1.getStackTrace();
				for (int i = 0; i < stackTrace.length; i++) {
					logger.debug(stackTrace[i].toString());
				}

				m_LineNumber = e1.m_LineNumber;
				m_FileName = e1.m_FileName;
				m_Description = e1.m_Description;
				m_hr = e1.m_hr;
				m_DevString = e1.m_DevString;
				m_StackTrace = e1.m_StackTrace;
				
			} else if (e instanceof com.brinera.css.CSSException) {
	            logger.debug("***** SharedServicesException(Throwable e, String DevString) is a CSSException.");				
				com.brinera.css.CSSException e1 = (com.brinera.css.CSSException)e;
				java.io.StringWriter os = new java.io.StringWriter();
				
				setOrigin(e1.getStackTrace());
				
				m_Description = e1.getLocalizedMessage();
				// In this branch and the next, the error code comes from the cause's own code
				// accessor.
				m_hr = e1.getCSSErrorCode();
				m_DevString = DevString;
				e.printStackTrace(new PrintWriter(os));
				m_StackTrace = os.toString();


			} else  if (e instanceof com.brinera.interop.lib.OperationFailedException) {
	            logger.debug("***** SharedServicesException(Throwable e, String DevString) is a OperationFailedException.");				
				com.brinera.interop.lib.OperationFailedException e1 = (com.brinera.interop.lib.OperationFailedException)e;
				java.io.StringWriter os = new java.io.StringWriter();
				
				setOrigin(e1.getStackTrace());
				
				m_Description = e1.getLocalizedMessage();
				m_hr = e1.getErrorCode();
				m_DevString = DevString;
				e.printStackTrace(new PrintWriter(os));
				m_StackTrace = os.toString();
				
			} else  {
	            logger.debug("***** SharedServicesException(Throwable e, String DevString) is a ELSE.");				

				java.io.StringWriter os = new java.io.StringWriter();
				
				setOrigin(e.getStackTrace());
				
				m_Description = e.getLocalizedMessage();
				// Causes of any other type get -1, the same value as
				// E_GENERIC_AUTHENTICATION_ERROR.
				m_hr = -1;
				m_DevString = DevString;
				e.printStackTrace(new PrintWriter(os));
				m_StackTrace = os.toString();
			}
			
			// The file name is still null when the trace was empty, or when its top frame had no
			// file name. Blanking it here makes GetFileName return an empty string, but only after
			// this constructor.
			if (m_FileName == null) {
				m_FileName = "";
			}
			
		} catch (Throwable t) {
			
			// A failure while gathering the details is wrapped again by this same constructor,
			// with a fixed developer string.
			throw new SharedServicesException(t, "SharedServicesException constructor");
	
			
		}

	};
			
	/** Records the file and line of the frame that raised the error, where the stack trace has one. */
	private void setOrigin(StackTraceElement[] stackTrace) {
		// With an empty trace, the line number stays 0 and the file name is left as it was.
		if (stackTrace.length > 0) {
			this.m_LineNumber = stackTrace[0].getLineNumber();
			this.m_FileName = stackTrace[0].getFileName();
		}
	}

	public long GetErrorCode() {
		return this.m_hr;
	}

	public String GetStackTrace() {
		return this.m_StackTrace;
	}

	public String GetFileName() {
		return this.m_FileName;
	}

	public int GetLineNumber() {
		return this.m_LineNumber;
	}
	
    /**
     * Fills the six caller-supplied holders. The error code is cast to int, so a value outside the
     * int range would not arrive intact.
     */
    public void GetExceptionDetails(com.brinera.hsf.common.IntHolder HRESULT, com.brinera.hsf.common.IntHolder LineNumber, com.brinera.hsf.common.StringHolder FileName,
    		com.brinera.hsf.common.StringHolder Description, com.brinera.hsf.common.StringHolder DevString, com.brinera.hsf.common.StringHolder StackTrace) {
    	
    		HRESULT.value 	 = (int)this.m_hr;
    		LineNumber.value = this.m_LineNumber;
    		FileName.value 	 = this.m_FileName;
    		Description.value = this.m_Description;
    		DevString.value  = this.m_DevString;
    		StackTrace.value = this.m_StackTrace;
    }	
    

	
}
