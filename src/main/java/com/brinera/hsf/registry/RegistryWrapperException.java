/*
 * Carries a registry failure as an exception holding an error code, a description, a developer
 * string, the originating file and line, and the formatted stack trace, all captured at
 * construction. Each constructor logs the error through one shared log4j logger before it fills
 * the fields. The wrapping constructor copies every field from a nested instance of this class, so
 * the details survive being wrapped again. Callers read the details back through the getters, or
 * all at once through GetExceptionDetails, which fills holders the caller supplies.
 */
package com.brinera.hsf.registry;

import com.brinera.hsf.common.IntHolder;
import com.brinera.hsf.common.StringHolder;
import com.brinera.interop.lib.OperationFailedException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;

public class RegistryWrapperException extends java.lang.Exception
{
	
	/**
	 * Code used when a wrapped throwable is neither this class nor an OperationFailedException.
	 */
	static public final int E_GENERIC_REGISTRY_ERROR = -1;

	/**
	 * Shared by all instances and logged under the wrapper's category name rather than this
	 * class's.
	 */
	static Logger _logger = Logger.getLogger("com.brinera.hsf.registry.RegistryWrapper");	


	/**
	 * Builds from a message alone: the message serves as both description and developer string,
	 * and the origin and stack text come from this exception's own trace, which is filled in when
	 * it is constructed.
	 */
	public RegistryWrapperException(int iErrorCode, String sMessage) throws RegistryWrapperException
	{

		// Passing this as the throwable makes the log entry show the stack at the construction
		// site.
		_logger.error(sMessage, this);

		m_hr = iErrorCode;
		setOrigin(getStackTrace());
		m_DevString = sMessage;
		m_Description = sMessage;

		StringWriter os = new StringWriter();
		printStackTrace(new PrintWriter(os));
		m_StackTrace = os.toString();

	}


	/**
	 * Wraps a throwable under an explicit code and takes the description, developer string, origin
	 * and stack text from that throwable rather than from this exception.
	 */
	public RegistryWrapperException(Throwable e, int iErrorCode) throws RegistryWrapperException
	{

		_logger.error(e.getLocalizedMessage(), e);
		
		m_hr = iErrorCode;
		setOrigin(e.getStackTrace());
		m_DevString = e.getLocalizedMessage();

		StringWriter os = new StringWriter();
		e.printStackTrace(new PrintWriter(os));
		m_StackTrace = os.toString();

		m_Description = e.getLocalizedMessage();

	}
  
  
	/**
	 * Chooses the code by the wrapped type: a nested RegistryWrapperException passes on all its
	 * fields unchanged, an OperationFailedException supplies its own error code, and anything else
	 * gets E_GENERIC_REGISTRY_ERROR; only in the last two cases is DevString the caller's text.
	 */
	public RegistryWrapperException(Throwable e, String DevString) throws RegistryWrapperException
	{

		StackTraceElement[] stackTrace = null;
		
		try
		{	
			
			_logger.error(e.getLocalizedMessage(), e);
			
			StringWriter os = null;
			
			
			if( e instanceof RegistryWrapperException )
			{
	
				RegistryWrapperException e2 = (RegistryWrapperException) e;
				
				stackTrace = e2.getStackTrace();
				
				// The nested trace is only logged at debug level; the stored stack text is the
				// nested exception's already formatted string.
				for( int i = 0; i < stackTrace.length; i++ )
				{
					_logger.debug(stackTrace[i].toString());
				}		
				
				m_LineNumber = e2.m_LineNumber;
				m_FileName = e2.m_FileName;
				m_Description = e2.m_Description;
				m_hr = e2.m_hr;
				m_DevString = e2.m_DevString;
				m_StackTrace = e2.m_StackTrace;
				
			}
	
			else if( e instanceof OperationFailedException )
			{	
				OperationFailedException e2 = (OperationFailedException) e;
				
				
		        os = new StringWriter();
		        
				stackTrace = e2.getStackTrace();

				setOrigin(stackTrace);
				m_Description = e2.getLocalizedMessage();
				m_hr = e2.getErrorCode();
				m_DevString = DevString;
				
		        e.printStackTrace(new PrintWriter(os));
				m_StackTrace = os.toString();
			}
			
			else
			{
		        os = new StringWriter();

				stackTrace = e.getStackTrace();

				setOrigin(stackTrace);
				m_Description = e.getLocalizedMessage();
				m_hr = E_GENERIC_REGISTRY_ERROR;
				m_DevString = DevString;
				
		        e.printStackTrace(new PrintWriter(os));
				m_StackTrace = os.toString();
			}		
			
			// The file stays null when the trace was empty or the frame had no file name, so it is
			// set to an empty string here.
			if( m_FileName == null )
			{
				m_FileName = "";
			}
			
		}
		
		catch( Throwable t)
		{
			throw new RegistryWrapperException( t, "RegistryWrapperException constructor" );
		}
		
	}



	/** Records the file and line of the frame that raised the error, where the stack trace has one. */
	private void setOrigin(StackTraceElement[] stackTrace)
	{
		// Frame 0 is the innermost one, where the throwable was created; with an empty trace the
		// line stays 0 and the file stays null.
		if (stackTrace.length > 0) {
			m_LineNumber = stackTrace[0].getLineNumber();
			m_FileName = stackTrace[0].getFileName();
		}
	}

	/**
	 * Widens the stored int code to long.
	 */
	public long GetErrorCode()
	{
		return m_hr;
	}



	public String GetStackTrace()
	{
		return m_StackTrace;
	}



	public String GetFileName()
	{
		return m_FileName;
	}


	public int GetLineNumber()
	{
		return m_LineNumber;
	}

	

	/**
	 * Copies all six recorded values into the holders' value fields, so every holder must be
	 * non-null.
	 */
	public void GetExceptionDetails(IntHolder HRESULT,
									IntHolder LineNumber,
									StringHolder FileName,
									StringHolder Description,
									StringHolder DevString,
									StringHolder StackTrace)
	{
		HRESULT.value		= m_hr;
		LineNumber.value	= m_LineNumber;
		FileName.value		= m_FileName;
		Description.value	= m_Description;
		DevString.value	= m_DevString;
		StackTrace.value	= m_StackTrace;
	}


	private int							m_hr;
	private String						m_Description;
	private String						m_DevString;
	private String						m_FileName;
	private String						m_StackTrace;
	private int							m_LineNumber;
	
    /**
     * Returns the stored description instead of Throwable's message, which no constructor passes
     * to the superclass, so code that wraps this exception and reads getLocalizedMessage gets the
     * description.
     */
    @Override
    public String getLocalizedMessage()
    {
        return m_Description;
    }

}
