/*
 * Client connector that sends import and export requests to an HSF server over HTTP and records
 * the outcome. The constructor validates connection settings, and each public operation then
 * follows the same path: copy a local file through a gzip temp file, POST it with identifying
 * headers, and check the response. Export writes the response body to a file, while Import
 * succeeds only if the response body says so. A small state machine (not started, running,
 * canceled, finished), read and written under the object monitor, stops a second request from
 * starting while one is running and lets waiting threads be woken. An optional error log, opened
 * by doConnect and filled by createLogFile, holds the server response when a request does not end
 * normally.
 */
package com.brinera.hsf.client.importExport;

import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HSFImportExportConnector {

	/**
	 * Defaults for host, server and port; the constructor replaces each one only when a non-empty
	 * value is supplied.
	 */
	private String hostName = "localhost";
	private String hsfServerName = "HSFServer";
	private String portNumber = "8900";
	/**
	 * Database, entity, user, password and token are stored as given; validateParams checks them
	 * before any request is built.
	 */
	private String dbName = null;
	private String entityName = null;
	private String userName = null;
	private String password = null;
	private String ssoToken = null;

	/**
	 * Request lifecycle states; only RUNNING blocks new requests, and CANCELED and FINISHED both
	 * let the next request start.
	 */
	private static final int NOT_STARTED = 0;
	private static final int RUNNING = 1;
	private static final int CANCELED = 2;
	private static final int FINISHED = 3;

	/**
	 * Read and written only through the synchronized getState and setState, so threads see a
	 * consistent value.
	 */
	private int state = NOT_STARTED;
	
	/**
	 * The stream Import is currently reading; cancel closes it to interrupt the copy from another
	 * thread.
	 */
	private InputStream currentDataStream;

	// Save intermediate LogfilePath	
	private File logFile = null;
	/**
	 * Opened by doConnect; createLogFile writes to it only while it is non-null, and deleteLogFile
	 * closes it.
	 */
	private OutputStream logFileStream = null;
	private static final String LOGFILE_ENCODING = "UTF-8";
	// this is the logfile returned to the caller
	private String logFileURL = null;
	/**
	 * Created lazily from the current response body and reused, so one request's response is
	 * copied into the log only once.
	 */
	private ResultStream resultStream = null;
	/**
	 * The POST of the request in progress, shared so that createLogFile can read its response.
	 */
	private PostMethod post = null;

	private final static HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.IMPORT_EXPORT);

	/**
	 * An argument that is null or "" keeps its default, so (null, null, null, ...) targets
	 * localhost:8900 and server HSFServer; a whitespace-only value such as " " is not empty and
	 * replaces the default. Fails with IllegalArgumentException if validation rejects the
	 * remaining fields.
	 */
	public HSFImportExportConnector(String hostName, String hsfServerName, String portNumber, String dbName, String entityName, String userName, String password, String ssoToken) throws Exception {
		
		if (hostName != null && ! hostName.isEmpty())
			this.hostName = hostName;
		if (hsfServerName != null && ! hsfServerName.isEmpty())
			this.hsfServerName = hsfServerName;
		if (portNumber != null && ! portNumber.isEmpty())
			this.portNumber = portNumber;
		this.dbName = dbName;
		this.entityName = entityName;
		this.userName = userName;
		this.password = password;
		this.ssoToken = ssoToken;
		
		Initialize();
	}

	private void Initialize() throws Exception {
	
		StringBuilder errorMessage = new StringBuilder(); 
		
		// Validation stops at the first failure, so the message holds exactly one error code.
		if(!validateParams(errorMessage)) {
			IllegalArgumentException x = new IllegalArgumentException(errorMessage.toString());
			logger.error("HSF-01001", errorMessage);
			logger.throwing(x);
			throw x;
		}
		
		// The password and SSO token are left out of this log line; only the identifying fields
		// are logged.
		logger.fine("Validation passed for the following parameters...\nHost Name = {0}\nHSF Server Name = {1}\nPort Number = {2}\nDatabase = {3}\nEntity = {4}\nUserName = {5}", hostName, hsfServerName, portNumber, dbName, entityName, userName);
	}
	
	/**
	 * Creates the temporary error log file and records its URL.
	 * Errors while doing so are logged and ignored.
	 */
	private void doConnect(String urlProduct, String userName, String password, String ssoToken) throws Exception {
		// Any failure is only logged, so callers continue with logFileStream and logFileURL
		// possibly still null.
		try {
			this.logFile = File.createTempFile("HSFImportExportConnectorError", ".log");
			this.logFileStream = new BufferedOutputStream(new FileOutputStream(logFile));
			// The URL handed back through getLogFileURL is the file's own URL.
			if (this.logFile != null) {
				logFileURL = this.logFile.toURL().toString();
			}			
		} catch (Exception e) {
			logger.fine("Error occurred when initializing the logFileURL", e);
		}	
	}	
	
	/*
	 * DatabaseName and EntityName are required, plus either a UserName or an SSOToken.
	 */
	private boolean validateParams(StringBuilder errorMessage) {
		
		// The database and entity names are trimmed before the empty check, so "  " fails with
		// HSF-01002; user name and token are not trimmed.
		if(dbName == null || dbName.trim().length() == 0) {
			errorMessage.append("HSF-01002");			 
			return false;
		}
		
		if(entityName == null || entityName.trim().length() == 0) {
			errorMessage.append("HSF-01003");
			return false;
		}
		
		// One credential is enough: userName null or "" with ssoToken "abc" passes, and both null
		// or empty gives HSF-01004.
		if((userName == null || userName.isEmpty()) && (ssoToken == null || ssoToken.isEmpty())) {
			errorMessage.append("HSF-01004");
			return false;
		}
			
		return true;
	}
	
	/**
	 * Refuses while a request is running, then releases the error-log resources.
	 */
	private void doDisconnect() throws Exception {
		if (getState() == RUNNING)
			throw new IllegalStateException(
					"Cannot proceed with this request while another request is still in progress.");
		deleteLogFile();
	}

	private synchronized int getState() {
		return state;
	}

	/**
	 * Synchronized, so the state check and the move to CANCELED happen as one step; closing the
	 * data stream makes Import's copy fail, and because the state is then CANCELED, Import's
	 * finally block skips its own log and finish step.
	 */
	private synchronized void cancel() {
		if (getState() == RUNNING) {
			if (currentDataStream != null){
				try {
					currentDataStream.close();
					currentDataStream = null;
				} catch (IOException e) {
					// ignore exceptions when close stream
				}
			}
			// setState also calls notifyAll, waking any thread blocked in waitForFinish.
			setState(CANCELED);
		}

		// Runs whatever the state was, so the response collected so far goes to the log.
		createLogFile();
	}

	/**
	 * Transitions state to running.
	 */
	private void start() {
		// No synchronization around check and set; Export and Import call this only after their
		// own RUNNING check.
		if(getState() != RUNNING)
			setState(RUNNING);
	}

	/**
	 * Transitions state to finished if currently in running state.
	 */
	private void finish() {
		if (getState() == RUNNING) {
			setState(FINISHED);
		}
	}

	/**
	 * Sets state to new value, and wakes up any waiting threads.
	 */
	private synchronized void setState(int state) {
		// notifyAll wakes every thread waiting on this object so it can recheck the state.
		this.state = state;
		notifyAll();
	}

	/**
	 * Closes the log output and clears the log references so that a later createLogFile does not
	 * reuse an old ResultStream.
	 */
	private void deleteLogFile() throws Exception {
		// close outgoing result stream
		if (logFileStream != null) {
			logFileStream.close();
			logFileStream = null;
		}
		if (logFile != null) {
			logFile = null;
		}
		
		logFileURL = null;
		resultStream = null; 
	}
	
	/**
	 * Sends an export request built from the properties file and writes the
	 * server's response to the export file.
	 */
	public boolean Export(String propertiesFileName, String expFileName) throws Exception 
	{
		logger.entering(propertiesFileName, expFileName);
		
		// Stays false unless the response was written to the export file, and decides whether the
		// connection is released in finally.
		boolean bResult = false;
		
		InputStream inStream = new FileInputStream(propertiesFileName);
		// throw an error if the InputStream is null
		if (inStream == null) {
			throw new IllegalArgumentException("Input Stream is null.");
		}
		
		// Only one request may run at a time on a connector; a second call while RUNNING fails
		// without changing state.
		if (getState() == RUNNING) {
			IllegalStateException x = new IllegalStateException(
					"Cannot proceed with this request while another request is still in progress.");
			logger.throwing(x);
			throw x;
		}
		
		this.post = null;
		File tempfile = null;
		InputStream gzipStream = null;
		HttpClient client = new HttpClient();
		try {
			start();
			// The properties file is gzip-compressed into a temp file; deleteOnExit is a fallback
			// beside the explicit delete in finally.
			tempfile = File.createTempFile("ImportExport", ".csv");		// copy the contents of inStream to a compressed temp file
			tempfile.deleteOnExit();
			GZIPOutputStream gzos = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(tempfile)));
			// The byte count is taken from the wrapper in front of the compressor, so it counts
			// bytes before compression.
			ByteCountOutputStream bcos = new ByteCountOutputStream(gzos);
			
			HSFUtils.copyInputStreamToOutputStream(inStream, bcos);
			// From here on the finally block no longer closes the input; it does so only if the
			// copy did not get this far.
			inStream = null;

			// Reading through GZIPInputStream yields the original bytes again, which is why the
			// uncompressed count below is the matching request length.
			gzipStream = new GZIPInputStream(new BufferedInputStream(new FileInputStream(tempfile)));

			long contentLength = bcos.getByteCount();
			logger.fine("ContentLength: {0}; FileSize: {1}", contentLength, tempfile.length());
			InputStreamRequestEntity requestEntity = new InputStreamRequestEntity(
					gzipStream, contentLength);
			// "HSF-EXPORT" selects UTF-8 for the request charset headers in createPostMethod.
			this.post = createPostMethod("HSF-EXPORT", false, null);
			this.post.setRequestEntity(requestEntity);
			
			String fiddler = System.getProperty("fiddler");
			if (fiddler != null && fiddler.equalsIgnoreCase("true")) {
				HostConfiguration config = client.getHostConfiguration();
				config.setProxy("localhost", 8888);
			}
			// Routes the request through a proxy at localhost:8888 when the system property read
			// above equals "true" in any case.
			client.executeMethod(this.post);
			// Any status other than 200 is raised as a RuntimeException carrying the status line,
			// and the finally block then logs the response and finishes.
			if (this.post.getStatusCode() != HttpStatus.SC_OK) {
				String details = null;
				if (this.post.getStatusLine() != null) {
					details = this.post.getStatusLine().toString();
				}
				RuntimeException x = new RuntimeException(
						"An error occurred when contacting the HSF server: " + details);
				logger.throwing(x);
				throw x;
			}
			
			// read the stream from the server and write it out to the .exp file
			if (getState() == RUNNING) { 
				// Skipped if the request was canceled; on a full write the state moves to
				// FINISHED, so the finally block does not log this response as an error.
				if (writeStreamToFile(this.post.getResponseBodyAsStream(), expFileName)) {
					logger.fine("Successfully wrote stream contents to file.");
					bResult = true;
					finish();
				}
				
			}
		} finally {
			// Still RUNNING here means the export did not complete normally, so the response is
			// saved to the error log before finishing.
			if (getState() == RUNNING) {
				createLogFile();
				finish();
			}
			try {
				// On success the connection is left open; it is released only when the export
				// failed.
				if (this.post != null && !bResult) {
					this.post.releaseConnection();
					this.post = null;
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while closing connection: " + e);
			}
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while closing input stream: " + e);
			}
			try {
				if (gzipStream != null) {
					gzipStream.close();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while closing GZip input stream: " + e);
			}
			// The compressed temp file is removed whatever the outcome.
			try {
				if (tempfile != null) {
					tempfile.delete();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while deleting temp file: " + e);
			}
		}
		logger.exiting();
        return bResult;
	}

	/**
	 * Perform import operation on the specified file 
	 */
	public boolean Import(String impFileName) throws Exception {
		logger.entering(impFileName);
		
		boolean bResult = false;
		// The file is opened before the busy check, and any FileNotFoundException propagates to
		// the caller.
		InputStream dataStream = new FileInputStream(impFileName);

		// throw an error if the InputStream is null
		if (dataStream == null) {
			throw new IllegalArgumentException("InputStream is null.");
		}

		if (getState() == RUNNING) {
			IllegalStateException x = new IllegalStateException(
					"Cannot proceed with this request while another request is still in progress.");
			logger.throwing(x);
			throw x;
		}
		this.post = null;
		File tempfile = null;
		InputStream gzipStream = null;
		HttpClient client = new HttpClient();
		// Published before start so that cancel from another thread can close it during the copy.
		this.currentDataStream = dataStream;
		try {
			start();
			// copy the contents of dataStream to a compressed temp file
			tempfile = File.createTempFile("ImportExport", ".csv");		
			tempfile.deleteOnExit();
			GZIPOutputStream gzos = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(tempfile)));
			ByteCountOutputStream bcos = new ByteCountOutputStream(gzos);
			HSFUtils.copyInputStreamToOutputStream(dataStream, bcos);
			// Cleared after the copy so the finally block closes it only when the copy did not
			// complete.
			dataStream = null;

			gzipStream = new GZIPInputStream(new BufferedInputStream(new FileInputStream(tempfile)));

			long contentLength = bcos.getByteCount();
			logger.fine("ContentLength: {0} ; File Size: {1}", contentLength, tempfile.length());
			InputStreamRequestEntity requestEntity = new InputStreamRequestEntity(
					gzipStream, contentLength);
			// "HSF-IMPORT" makes createPostMethod declare UTF-16LE as the request charset.
			this.post = createPostMethod("HSF-IMPORT", false, null);
			this.post.setRequestEntity(requestEntity);
			String fiddler = System.getProperty("fiddler");
			if (fiddler != null && fiddler.equalsIgnoreCase("true")) {
				HostConfiguration config = client.getHostConfiguration();
				config.setProxy("localhost", 8888);
			}
			client.executeMethod(this.post);
			if (this.post.getStatusCode() != HttpStatus.SC_OK) {
				String details = null;
				if (this.post.getStatusLine() != null) {
					details = this.post.getStatusLine().toString();
				}
				RuntimeException x = new RuntimeException(
						"An error occurred when contacting HSF server: " + details);
				logger.throwing(x);
				throw x;
			}
			
			// success is signalled by the response body
			if (this.post.getResponseBodyAsString().compareTo("Import Succeeded") == 0) {
				// Success requires the body to equal "Import Succeeded" exactly; any other body
				// returns false without an exception.
				bResult = true;
			}
				
		} finally {
			// Cleared first so that a late cancel cannot close a stream that is being cleaned up.
			this.currentDataStream = null;
			// Import never calls finish on success, so every run still RUNNING here copies the
			// response into the log and then moves to FINISHED.
			if (getState() == RUNNING) {
				createLogFile();
				finish();
			}
			try {
				if (dataStream != null) {
					dataStream.close();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while closing input stream: " + e);
			}
			try {	
				if (gzipStream != null) {
					gzipStream.close();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while closing GZip input stream: " + e);
			}
			try {
				if (tempfile != null) {
					tempfile.delete();
				}
			} catch (Exception e) {
				// ignore exception on close
				logger.fine("Ignoring error while deleting temp file: " + e);
			}
			
		}	
		logger.exiting();
        return bResult;
	}
	
	private void createLogFile() {
		try {
			// A ResultStream is built only once per response and only when doConnect has opened
			// the log output.
			if (this.post != null && resultStream == null && logFileStream != null) {
				resultStream = new ResultStream(this.post.getResponseBodyAsStream(), logFileStream, LOGFILE_ENCODING);
				
			}
			if (resultStream != null) {
				resultStream.forceCreateLogFile();
			}
		} catch (Exception ex) {
			// ignore errors while creating the error log file
		}

	}

	/**
	 * Reporting is refused while a request is running; -1 is the starting value of the returned
	 * status.
	 */
	private synchronized int getCompletionStatus() {
		int status = -1;
		if (getState() == RUNNING) {
			throw new IllegalStateException(
					"Cannot proceed with this request while another request is still in progress.");
		}
		try {
			if (resultStream != null) {
				Properties props = resultStream.getStatusProperties();
				Integer.valueOf(props.getProperty("NUM_ERRORS")).intValue();
				Integer.valueOf(props.getProperty("NUM_FATAL_ERRORS")).intValue();
			}
		} catch (Exception e) {

		}

		return status;
	}

	/**
	 * Synchronized because wait needs the monitor; wait releases it, so setState can run in
	 * another thread and notify.
	 */
	private synchronized void waitForFinish(boolean force) throws Exception {
		// A loop and not an if, so the state is checked again after every wakeup.
		while (getState() == RUNNING) {
			if (force) {
				cancel();
			}
			wait();
		}
	}

	/**
	 * The log URL is only returned between requests, because createLogFile may still be writing
	 * during one.
	 */
	private String getLogFileURL() {
		if (getState() == RUNNING) {
			throw new IllegalStateException(
					"Cannot proceed with this request while another request is still in progress.");
		}
		return logFileURL;
	}

	/**
	 * Given a string, URLDecode it if not null. Decoding is done using the
	 * "UTF-8" encoding.
	 * <p>
	 * If decoding causes an UnsupportedEncodingException, the original header
	 * value is used and no exception is thrown.
	 * </p>
	 *
	 * @param value
	 *            If null, null is returned.
	 * @return Decoded value
	 */
	private String decodeHeaderValue(String value) {
		// null is passed through, and a decoding failure leaves the value unchanged instead of
		// throwing.
		if (value != null) {
			try {
				value = HSFUtils.decodeURL(value, "UTF-8");
			} catch (java.io.UnsupportedEncodingException uee) {
				logger.fine("Unable to decode header as encoding is not supported, using original header value.");
			}
		}

		return value;
	}

	/**
	 * @return product.serverName.dbName
	 */
	private String getDataProviderErrorString() {
		// With the default server name and database "Sales" this gives "HSF.HSFServer.Sales".
		return getProduct() + "." + getServerName() + "." + getDbName();
	}

	private String getURL() {
		String url = "http://";
		url += this.hostName + ":" + this.portNumber;
		url += "/StrategicPlanning/ImportExport";
		return url;
	}

	/**
	 * Creates PostMethod object, with headers initialized.
	 */
	private PostMethod createPostMethod(String requestType, boolean contentChunked, String dataLoadOption) throws Exception {
		// Any exception is logged and null is returned instead of being thrown.
		try {
			String contentType = "text/plain";
			String charSet = "";

			String productURL = getURL();

			// create PostMethod with the product-specific URL
			PostMethod postMethod = new PostMethod(productURL);
			logger.fine("Creating POST request for URL: {0}", productURL);

			// Both current callers pass false, so requests are sent with the explicit length from
			// the request entity.
			if (contentChunked) {
				postMethod.setContentChunked(true);
			}

			// export requests use UTF-8, all others UTF-16LE
			if (requestType.equals("HSF-EXPORT")) {
				charSet = "UTF-8";
			} else {
				charSet = "UTF-16LE";
			}

			// The charset goes both into Content-Encoding and into the Content-Type suffix, e.g.
			// "text/plain; charset=UTF-16LE" for an import.
			postMethod.setRequestHeader("Content-Encoding", charSet);
			postMethod.setRequestHeader("Content-Type", contentType + "; charset=" + charSet);

			// Marks the request as carrying "-Encoded" copies of each header, which setHeaderValue
			// adds.
			setHeaderValue(postMethod, "Interop-Encoded-Headers", "true");

			setHeaderValue(postMethod, "HSF_SERVER_NAME", getServerName());
			setHeaderValue(postMethod, "HSF_DATABASE_NAME", getDbName());
			setHeaderValue(postMethod, "HSF_ENTITY_NAME", getEntityName());
			setHeaderValue(postMethod, "HSF_USER_NAME", getUserName());
			setHeaderValue(postMethod, "HSF_PASSWORD", getPassword());
			setHeaderValue(postMethod, "HSF_SSO_TOKEN", getSSOToken());
			setHeaderValue(postMethod, "HSF_ACTION", requestType);			
			return postMethod;
		} catch (Exception ex) {
			logger.fine(ex);
			return null;
		}
	}

	private String getProduct() {
		return "HSF";
	}

	private String getDataSource() {
		return "dataSource";
	}

	private boolean getScanOnly() {
		return false;
	}

	/**
	 * Sets header to specified value. If same header is already set, it gets
	 * overwritten. If value is null, empty value is used.
	 * <p>
	 * In all cases, a second header called &lt;header>-Encoded gets set to the
	 * URLEncoded header value: if URLEncoding fails, then the original header
	 * value is passed.
	 * </p>
	 */
	private void setHeaderValue(HttpMethodBase postMethod, String header,
			String value) throws Exception {
		// A null header name is ignored; a null value is sent as an empty string.
		if (header != null) {
			value = HSFUtils.nullToEmpty(value);
			// only the SSO Token is URL-encoded in the plain header
			if (header == "HSF_SSO_TOKEN") {
				// Matched by reference: the literal passed from createPostMethod is the same
				// interned string, so the token header takes this branch and is URL-encoded in
				// UTF-8.
				postMethod.setRequestHeader(header,
						URLEncoder.encode(value, "UTF-8"));
			} else {
				postMethod.setRequestHeader(header, value);
			}
			// Every header also gets a "<header>-Encoded" copy; if UTF-8 is reported unsupported,
			// the raw value is used for it.
			String encodedValue = null;
			try {
				encodedValue = HSFUtils.encodeURL(value, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				logger.fine("Unsupported encoding [UTF-8], transferring header values unencoded.");
				encodedValue = value;
			}
			postMethod.setRequestHeader(header + "-Encoded", encodedValue);

		}
	}

	/**
	 * Returns the trimmed response header value, URLDecoded if taken from the
	 * encoded header; null if the header is not found or empty.
	 */
	private String getHeaderValue(HttpMethodBase postMethod, String headerName) {
		// The "-Encoded" response header is preferred and decoded; the plain header is only a
		// fallback.
		String value = null;

		if (postMethod != null && headerName != null) {
			Header encodedHeader = postMethod
					.getResponseHeader(headerName + "-Encoded");
			if (encodedHeader != null) { // try decoding header
				value = decodeHeaderValue(encodedHeader.getValue());
				logger.fine("Using encoded header: {0}", encodedHeader
						.getName());
			} else { // use unencoded header
				Header header = postMethod.getResponseHeader(headerName);
				if (header != null) {
					value = header.getValue();
					logger.fine("Using unencoded header: {0}.", header
							.getName());
				}
			}
		}

		// A value that is blank after trimming, such as "  ", is returned as null, the same as a
		// missing header.
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				value = null;
			}
		}

		logger.fine("Header: {0} = {1}", headerName, value);

		return value;
	}
	
	/**
	 * Copy data from InputStream to File
	 * 
	 * @param resultStream
	 *            InputStream 
	 * @param impExpFileName
	 *            File name of outgoing stream
	 * 
	 * @return true if the whole stream was written
	 */
	private boolean writeStreamToFile(InputStream resultStream, String impExpFileName) 
	{
		// Read line by line, so each line ends with the platform line separator in the output,
		// including the last one.
		boolean bResult = false;
        BufferedReader bufReader = null;
		PrintWriter pwTarget = null;
		
        try {
        	// The response is decoded as UTF-16LE and the export file is written in UTF-16LE, so
        	// the text encoding stays the same.
        	bufReader = new BufferedReader(new InputStreamReader(resultStream, "UTF-16LE"));
        	pwTarget = new PrintWriter(new OutputStreamWriter(new FileOutputStream(impExpFileName), "UTF-16LE"), true);

        	String readString = null;
        	while((readString = bufReader.readLine()) != null) 
        	{
        		pwTarget.println(readString);
        	}
        	
        	// Flushed before success is reported; any exception before this point leaves the
        	// result false.
        	pwTarget.flush();

			// return Success
        	bResult = true;
        } catch (Exception e) {
        	logger.fine(e);
        } finally {

        	try
        	{
	        	if (bufReader != null)
	        		bufReader.close();
        	}
        	catch (Exception e) {
        		logger.fine("Ignoring error while closing BufferedReader: ", e);
        	}
        	
        	try
        	{
	        	if (pwTarget != null)
	        		pwTarget.close();
        	}
        	catch (Exception e) {
        		logger.fine("Ignoring error while closing PrintWriter: ", e);
        	}
        }
        
        return bResult;
	}

	/**
	 * Setters and getters below read and write the same fields that validateParams checks and
	 * createPostMethod sends as headers.
	 */
	private void setServerName(String serverName) {
		hsfServerName = serverName;
	}

	private String getServerName() {
		return hsfServerName;
	}
	
	private void setDbName(String dbName) {
		this.dbName = dbName;
	}
	
	private String getDbName() {
		return this.dbName;
	}
	
	private void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	private String getEntityName() {
		return this.entityName;
	}
	
	private void setUserName(String userName) {
		this.userName = userName;
	}
	
	private String getUserName() {
		return this.userName;
	}
	
	/**
	 * The password is sent as a header in plain form, with a URL-encoded copy added by
	 * setHeaderValue.
	 */
	private String getPassword() {
		return this.password;
	}
	
	private String getSSOToken() {
		return this.ssoToken;
	}
		
}
