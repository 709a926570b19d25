/*
 * Reads an import or export request's connection details, credentials and options from HTTP
 * headers at construction, then runs the chosen action through an HSFGateway session when
 * HandleRequest is called. Import copies the request body line by line into a UTF-16LE temp file
 * and passes that file to the gateway's file import. Export reads options from a properties-style
 * body, has the gateway write a UTF-16LE temp file, and copies that file's lines to the response
 * writer. Both paths log in, then open server, database and entity in that order; in finally they
 * close the entity if it was opened and log out unless the SmartView flag is set. The request
 * reader is captured once in the constructor and consumed by whichever action runs.
 */
package com.brinera.hsf.server.importExport;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.core.HSFGateway;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class HSFImportExportProvider
{
	
	/**
	 * Only "HSF-EXPORT" and "HSF-IMPORT" are handled; any other value, including null from a
	 * missing header, makes HandleRequest throw.
	 */
	private String action 		= null;
	private String hsfServerName			= null;
	private String dbName 		= null;
	private String entityName 	= null;
	private String userName 	= null;
	private String password 	= null;
	private String ssoToken     = null;
	private String sessionId 	= null;
	private Locale locale;
	/**
	 * Taken from the request in the constructor and read exactly once, either as import lines or
	 * as export properties.
	 */
	private BufferedReader reader;
	/**
	 * When true, Import and Export still close the entity but leave the gateway session logged in.
	 */
	private boolean fromSmartView = false;
	/**
	 * Parsed from the Interop-Encoded-Headers header, with false passed to HSFUtils.createBoolean
	 * as the default.
	 */
	private boolean headersEncoded = false;
	
	
	private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.IMPORT_EXPORT);
	
	/**
	 * This and the other option enums stay null until a header or body option sets them, and null
	 * values are passed to exportToFile as they are.
	 */
	public enum VarType { ALL_VARS, INPUT_VARS };
	private VarType varType	= null;
	
	public enum PdType { ALL_PERIODS, INPUT_PERIODS };
	private PdType pdType = null;
	
	public enum Delimiter { COMMA, TAB, N_DELIMITERS };
	private Delimiter delimiter = null;
	
	public enum Format { NUMBER, NAME };
	private Format format = null;


	/**
	 * Reads every header up front, with the locale set to the server default rather than the
	 * client's. Header export options set here can later be overridden by Export from the request
	 * body.
	 */
	public HSFImportExportProvider(HttpServletRequest request) throws IOException
	{
		this.headersEncoded = HSFUtils.createBoolean(getHeaderValue(request, "Interop-Encoded-Headers"), false);
		this.action = getHeaderValue(request, "HSF_ACTION");
		this.hsfServerName     = getHeaderValue(request, "HSF_SERVER_NAME");
		this.dbName 	 = getHeaderValue(request, "HSF_DATABASE_NAME");
		this.entityName  = getHeaderValue(request, "HSF_ENTITY_NAME");
		this.userName    = getHeaderValue(request, "HSF_USER_NAME");
		this.password    = getHeaderValue(request, "HSF_PASSWORD");
		this.ssoToken    = getHeaderValue(request, "HSF_SSO_TOKEN");
		this.locale = Locale.getDefault();
		this.reader    = request.getReader();
		
		if ("HSF-EXPORT".equals(this.action))
		{
			getExportOptions(request);
		}
	}
	
	private boolean isEncodedHeaders()
	{
		return this.headersEncoded;
	}
	public BufferedReader getReader()
	{
		return reader;
	}
	
	public Locale getLocale()
	{
		return locale;
	}
	
	public void setFromSmartView(boolean fromSmartView)
	{
		this.fromSmartView = fromSmartView;
	}
	
	public boolean isFromSmartView()
	{
		return fromSmartView;
	}
	
	
	/**
	 * A missing header yields null. Connection and credential names go through decodeHeaderValue;
	 * all other headers are returned raw.
	 */
	private String getHeaderValue(HttpServletRequest request, String headerName)
			throws UnsupportedEncodingException
	{

		String value = null;
		if (headerName != null)
		{
			// Connection and credential headers arrive URL-encoded
			if (headerName == "HSF_SERVER_NAME" || headerName == "HSF_DATABASE_NAME"
					|| headerName == "HSF_ENTITY_NAME" || headerName == "HSF_USER_NAME"
					|| headerName == "HSF_PASSWORD" || headerName == "HSF_SSO_TOKEN")
			{
				value = decodeHeaderValue(request.getHeader(headerName));
			}
			else
			{
				value = request.getHeader(headerName);
			}
		}
		// Password and SSO token values are masked in the log; every other header value is logged
		// as received.
		logger.fine("getHeaderValue for {0} returning {1}", headerName,
				("HSF_PASSWORD".equals(headerName) || "HSF_SSO_TOKEN".equals(headerName)) ? "********" : value);

		return value;
	}

	/**
	 * Null passes through unchanged. If UTF-8 is reported unsupported, the undecoded value is
	 * kept, so the request does not fail.
	 */
	private String decodeHeaderValue(String value)
	{
		if (value != null)
		{
			try
			{
				value = HSFUtils.decodeURL(value, "UTF-8");
			}
			catch (UnsupportedEncodingException uee)
			{
				logger.fine("Unable to decode header as encoding is not supported, using original header value.");
			}
		}
		return value;
	}
	
	/**
	 * For each of four headers, "0" picks the first constant (ALL_VARS, ALL_PERIODS, COMMA,
	 * NUMBER) and any other non-empty value picks the second; for example HSF_DELIMITER "1" gives
	 * TAB. An absent or empty header leaves its field null. An exception is only logged, so
	 * options parsed before it stay set.
	 */
	private void getExportOptions(HttpServletRequest request)
	{
		String value = null;
		try
		{
	    	value = getHeaderValue(request, "HSF_VAR_TYPE");
			if (value != null && !value.isEmpty())
			{
				this.varType = (value.compareTo("0") == 0) ? VarType.ALL_VARS : VarType.INPUT_VARS;
				value = null;
			}
			value = getHeaderValue(request, "HSF_PD_TYPE");
			if (value != null && !value.isEmpty())
			{
				this.pdType = (value.compareTo("0") == 0) ? PdType.ALL_PERIODS : PdType.INPUT_PERIODS;
				value = null;
				}
			value = getHeaderValue(request, "HSF_DELIMITER");
			if (value != null && !value.isEmpty())
			{
				this.delimiter = (value.compareToIgnoreCase("0") == 0) ? Delimiter.COMMA : Delimiter.TAB;
				value = null;
			}
			value = getHeaderValue(request, "HSF_FORMAT");
			if (value != null && !value.isEmpty())
			{
				this.format = (value.compareToIgnoreCase("0") == 0) ? Format.NUMBER : Format.NAME;
			}
			logger.info("HSF-41000", this.varType, this.pdType, this.delimiter, this.format);
		}
		catch(Exception e)
		{
			logger.fine("Exception in getExportOptions : ", e);
		}
	}
	
	
	/**
	 * Exceptions are logged and rethrown unchanged, so the servlet can still tell HSFException
	 * apart from other failures.
	 */
	public void HandleRequest(PrintWriter response) throws HSFException, Exception
	{
		try{
			if( "HSF-EXPORT".equals(action) ){
				Export( response );
			}
			else if ("HSF-IMPORT".equals(action)){
				Import( response );
    		}
    		else
    		{
    			logger.warn("HSF-21000");
    			throw new RuntimeException( "Unknow Action" );
    		}
		}
		catch (HSFException hsfEx)
      {
         logger.throwing(hsfEx);
         throw hsfEx;
      }
      catch (Exception ex)
      {
         logger.throwing(ex);
         throw ex;
      }
	}
	
	/**
	 * If login returns false, nothing is opened, nothing is written and no exception is raised;
	 * the method just returns. Every failure inside the try becomes an HSFException carrying the
	 * cause's text.
	 */
	public void Import(PrintWriter response) throws HSFException, IOException
	{
		logger.entering();
		boolean bEntityOpened = false;
		HSFGateway gateway = new HSFGateway();
		
		try
		{
			if(gateway.login(userName, password,ssoToken))
			{
				sessionId = gateway.getSession().getSessionId();
				
				logger.fine("Opening Server : {0}", this.hsfServerName);
				if(!gateway.openServer(hsfServerName))
					throw new HSFException("Open Server Failed.");
				
				logger.fine("Opening Database : {0}", this.dbName);
				gateway.openDatabase(dbName);

				logger.fine("Opening Entity : {0}", this.entityName);
				gateway.openEntity(entityName,true);
				// Set only after openEntity returns, so finally closes only an entity that was
				// actually opened.
				bEntityOpened = true;
				
				
				File tempFile = File.createTempFile("HSFTempImportFile",".asc");
				logger.fine("Created temp file {0}", tempFile);
				
				BufferedWriter bw = null;
				
				try
				{
					String readString = null;
					// UTF-16LE matches the encoding Export uses when reading the gateway's file
					// back.
					bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile),"UTF-16LE"));
					
					// readLine strips the line terminators and newLine writes the platform
					// separator, so each body line arrives in the file on its own line.
					while( (readString=getReader().readLine()) != null)
					{
						bw.write(readString);
						bw.newLine();
						bw.flush();
					}
				}
				catch(Exception e)
				{
					logger.fine("Exception while writing import stream to file",e);
					// On a copy failure the partial temp file is removed before the error is
					// raised.
					tempFile.delete();
					throw new HSFException("Exception while writing import stream to file :"+e);
				}
				finally
				{
					bw.close();
				}
				boolean imported = gateway.importFromFile(tempFile.toString(), this.entityName);
				// The temp file is removed as soon as importFromFile returns, before its result is
				// checked.
				tempFile.delete();
				if(!imported){
					logger.error("HSF-01005");
					throw new HSFException("Import Failed!!!");
				}
				logger.info("HSF-41001");
				response.print("Import Succeeded");
			}
		}
		catch(Exception e)
		{
			logger.fine("Exception thrown during Import.",e);
			throw new HSFException("Exception thrown during Import: "+e);
		}
		finally
		{
			// Cleanup errors are only logged, so they never replace the import's own result or
			// exception.
			try
			{
				if(bEntityOpened)
				{
					logger.fine("Closing Entity : {0}", this.entityName);
					gateway.closeEntity(entityName, false, true);
				}
				if(!this.isFromSmartView()){
				
					logger.fine("Logging Out...");
					gateway.logout();
				}
			}
			catch(Exception e)
			{
				logger.fine("Ignoring Exception : ",e);
			}
		}
		logger.exiting();
	}
	
	/**
	 * The body is parsed as java.util.Properties. Only keys longer than "/" that start with "/"
	 * are examined, and the four recognised keys override any header options; all other keys are
	 * ignored.
	 */
	public void Export(PrintWriter response) throws HSFException, IOException
	{
		try
		{
			logger.entering();
			
			Properties commandProps = new Properties();
			commandProps.load(getReader());	
			Set allKeys = commandProps.keySet( );
			Iterator keyIter = allKeys.iterator( );
			while(keyIter.hasNext( ))
			{
				String key = (String) keyIter.next( );
				if ( key.startsWith("/") && key.length() > 1 )
				{
					String value = "";
					// A key with no value keeps the empty string, which selects the second
					// constant of each pair below; for example "/format=" gives NAME.
					if ( commandProps.get(key) != null ) 
					{ 
						value = (String) commandProps.get(key);
					}
					if ( key.compareTo("/delimiter") == 0 )
					{
						// Matching is case-insensitive, so "Comma" gives COMMA and "tab" or any
						// other text gives TAB.
						this.delimiter = (value.compareToIgnoreCase("comma") == 0) ? Delimiter.COMMA : Delimiter.TAB;
					}
					else if ( key.compareTo("/format") == 0 )
					{
						this.format = (value.compareToIgnoreCase("number") == 0) ? Format.NUMBER : Format.NAME;
					}
					else if ( key.compareTo("/all_time_periods") == 0 )
					{
						// In the body "1" means all, whereas the headers use "0" for all; for
						// example "/all_time_periods=0" gives INPUT_PERIODS.
						this.pdType = (value.compareTo("1") == 0) ? PdType.ALL_PERIODS : PdType.INPUT_PERIODS;
					}
					else if ( key.compareTo("/all_accounts") == 0 )
					{
						this.varType = (value.compareTo("1") == 0) ? VarType.ALL_VARS : VarType.INPUT_VARS;
					}
				}
			}
			logger.info("HSF-41000", this.varType, this.pdType, this.delimiter, this.format);
		}
		catch(Exception e)
		{
			logger.fine("Exception while extracting Export Options: "+e);
			throw new HSFException("Exception while extracting Export Options: "+e);
		}
		
		boolean bEntityOpened = false;
		HSFGateway gateway = new HSFGateway();
		
		try
		{
			// As in Import, a false login skips the export silently and writes no output.
			if(gateway.login(userName, password,ssoToken))
			{
				sessionId = gateway.getSession().getSessionId();
				
				logger.fine("Opening Server : {0}", this.hsfServerName);
				if(gateway.openServer(hsfServerName))
				{
					logger.fine("Opening Database : {0}", this.dbName);
					gateway.openDatabase(dbName);
					
					logger.fine("Opening Entity : {0}", this.entityName);
					gateway.openEntity(entityName,false);
					bEntityOpened = true;
					
					File tempFile = File.createTempFile("HSFTempImportFile",".asc");
					// The file is not deleted directly; it is only scheduled for removal when the
					// JVM exits.
					tempFile.deleteOnExit();
					
					if(gateway.exportToFile(tempFile.toString(), this.entityName, this.varType, this.pdType, this.delimiter, this.format))
					{
						logger.info("HSF-41002");
						logger.fine("File Length = " + tempFile.length());
						try
						{
  							String readString = null;
							BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(tempFile),"UTF-16LE"));
							
							while( (readString=br.readLine()) != null)
							{
								// println ends each exported line with the writer's own line
								// separator.
								response.println(readString);
							}
							br.close();
						}
						catch(Exception ex)
						{
							logger.fine("Exception while writing export file to stream:"+ex);
							throw new HSFException("Exception while writing export file to stream:" +ex);
						}
					}
					else
					{
						logger.error("HSF-01006");
						throw new HSFException("Export Failed.");
					}
				}
				else
				{
					logger.error("HSF-01000");
					throw new HSFException("Open Server Failed.");
				}
			}
		}
		catch(Exception e)
		{
			logger.fine("Exception thrown during Export: "+e);
			throw new HSFException("Exception thrown during Export: "+e);
		}
		finally
		{
			// Close and logout errors are only logged, so they cannot mask the export's own
			// outcome.
			try
			{
				if(bEntityOpened)
				{
					logger.fine("Closing Entity : {0}", this.entityName);
					gateway.closeEntity(entityName, false, false);
				}
				
				
				if(!this.isFromSmartView()){
					logger.fine("Logging Out...");
					gateway.logout();
				
				}
			}
			catch(Exception e)
			{
				logger.fine("Ignoring exception : ",e);
			}
		}
		logger.exiting();
	}

}
