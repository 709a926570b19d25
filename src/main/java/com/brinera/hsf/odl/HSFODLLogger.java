package com.brinera.hsf.odl;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import oracle.dms.context.ExecutionContext;

import org.apache.commons.httpclient.methods.PostMethod;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Wraps a java.util.logging Logger bound to the HSF message bundle. Each record takes as its
 * source the method that called the logging method, found from the stack. Messages are resource
 * keys that the bundle localises.
 */
public class HSFODLLogger {
	
	//Oracle Diagnostic Logger Message Name Bundle
	private static String RESOURCE_BUNDLE_NAME = getMessageBundleName();
	
	//Logger instance
	private Logger logger;
		
	
	/**
	 * Protected constructor. Create a logger with the given name.
	 * @param loggerName the logger name
	 */
	protected HSFODLLogger(String loggerName) {
		// java.util.logging shares one Logger per name. It throws IllegalArgumentException if that
		// name was already created with a different bundle name.
		logger = Logger.getLogger(loggerName, RESOURCE_BUNDLE_NAME);
	}
	
	/**
	 * Returns Message Bundle Package Name. To be used to instantiate Logger instance.
	 * @return Message Bundle Package Name
	 */
	private static String getMessageBundleName() {
		// Class.getName gives the binary name with a dollar sign. That name lets ResourceBundle
		// find nested locale classes such as HSFLogMessageBundle_fr.
		return HSFLoggerBundles.HSFLogMessageBundle.class.getName();
	}
	
	/**
	 * Create and return a Logger.
	 * @return HSFODLLogger instance for chaining.
	 */
	public static HSFODLLogger getLogger(HSFLogComponent module) {
		return new HSFODLLogger(module.getName());
	}
	
	/**
	 * Returns a Logger given the name.
	 * @param loggerName
	 */
	public static HSFODLLogger getLogger(String loggerName) {		
		return new HSFODLLogger(loggerName);
	}
	
	/**
	 * Returns a Logger given the caller's stack trace. 
	 * This is the preferred way to of retrieving a named logger.
	 * @return HSFODLLogger instance for chaining.
	 */
	public static HSFODLLogger getLogger(){
		// Each call makes a new wrapper, but the underlying Logger is shared per derived name.
		String className = getStackTraceElementForCaller().getClassName();			
		return new HSFODLLogger(getPackageName(className));
	}
	
	/**
	 * Returns Package Name from a class name.
	 * The com.brinera.hsf prefix is replaced by oracle.EPMHSF;
	 * other classes map to oracle.EPMHSF.hsf.
	 * @param classname
	 */
	static String getPackageName(String classname) {
		// Example: com.brinera.hsf.odl.HSFODLLogger becomes oracle.EPMHSF.odl. java.lang.String
		// and a class without a package both become oracle.EPMHSF.hsf.
		int c = classname.lastIndexOf('.');
		String pkgName = "oracle.EPMHSF.hsf";
		if(c > 0) {
			if(classname.startsWith("com.brinera.hsf")){
				pkgName = classname.substring(0, c).replace("com.brinera.hsf", "oracle.EPMHSF");
			}
		} 
		return pkgName;
	}
	
	/**
	 * @param contextMap Adds ExecutionContext to the contextMap
	 */
	public void addExcecutionContext(Map contextMap){
		// The key must stay ECID-Context, because that is what unWrapExecutionContext reads from
		// requests.
		contextMap.put("ECID-Context", ExecutionContext.wrapContext());
	}
	
	/**
	 * @param post Wraps the executionContext by adding ECID-Context as parameter to the PostMethod
	 */
	public void wrapExecutionContext(PostMethod post){
		String ecidContext = ExecutionContext.wrapContext();
		post.addParameter("ECID-Context", ecidContext);
	}
	
	/**
	 * 
	 * @param request Unwrapps the ExecutionContext filled in the servlet request
	 */
	public void unWrapExecutionContext(HttpServletRequest request){
		String ecid = request.getParameter("ECID-Context");
		// An absent parameter leaves the current execution context untouched.
		if(ecid != null)
			ExecutionContext.unwrap(ecid);
	}
	
	/**
	 * 
	 * @param ecid Unwraps the ecid passes as parameter
	 */
	public void unWrapExecutionContext(String ecid){
		ExecutionContext.unwrap(ecid);
	}
	
	/**
	 * Log an FATAL error. Used for incidents.
	 * @param msg Resource Key of Error Message to log
	 * @param params
	 */
	public void incidentError(String msg, Object... params){
		// The level check comes first, so the stack walk, which creates a Throwable, runs only
		// when the record will be written.
		if (isLogIncidentErrorEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			// The handler substitutes the parameters after the key is looked up in the bundle.
			logger.logp(HSFLogLevel.FATAL,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}

	/**
	 * Log an FATAL error with Throwable. Used for incidents.
	 * @param msg Resource Key of Error Message to log
	 * @param x
	 * @param params
	 */
	public void incidentError(String msg, Throwable x, Object... params){
		if (isLogIncidentErrorEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			// Logger.logp has no form that takes both a Throwable and parameters, so the record is
			// built here.
			logger.log(getLogRecord(HSFLogLevel.FATAL,
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Log a SEVERE error.
	 * @param msg Resource Key of Error Message to log
	 * @param params
	 */
	public void error(String msg, Object... params){
		if (isLogErrorEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.SEVERE,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}
	
	/**
	 * Logs a SEVERE error with Throwable.
	 * @param msg Resource Key of Error Message to log
	 * @param exception
	 * @param args
	 */
	public void error(String msg, Throwable exception, Object... args){
		if (isLogErrorEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.SEVERE,
									stackTraceElement, 
									msg, 
									exception, 
									args));
		}
	}
	
	/**
	 * Log a WARNING.
	 * @param msg Resource Key of Warning Message to log
	 * @param params
	 */
	public void warn(String msg, Object... params){
		if (isLogWarnEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.WARNING,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}

	/**
	 * Logs a WARNING with Throwable.
	 * @param msg Resource Key of Warning Message to log
	 * @param x
	 * @param params
	 */
	public void warn(String msg, Throwable x, Object... params){
		if (isLogWarnEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.WARNING,
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Log an INFO message.
	 * @param msg Resource Key of Message to be logged
	 * @param params
	 */
	public void info(String msg, Object... params){
		if (isLogInfoEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.INFO,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}
	
	/**
	 * Logs an INFO message with Throwable.
	 * @param msg Resource Key of Message to be logged
	 * @param x
	 * @param params
	 */
	public void info(String msg, Throwable x, Object... params){
		if (isLogInfoEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.INFO,
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	
	/**
	 * Logs a CONFIG message.
	 * @param msg Resource Key of Message to be logged
	 * @param params
	 */
	public void config(String msg, Object... params){
		if (isLogConfigEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.CONFIG,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}

	/**
	 * Logs a CONFIG message with Throwable.
	 * @param msg Resource Key of Message to be logged
	 * @param x
	 * @param params
	 */
	public void config(String msg, Throwable x, Object... params){
		if (isLogConfigEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.CONFIG,
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Logs a FINE message, indicating the event's normal flow and logical steps.
	 * @param msg Resource Key of Message to be logged
	 * @param params
	 */
	public void fine(String msg, Object... params){
		if (isLogFineEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.FINE,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}
	
	/**
	 * Logs a FINE message with Throwable, indicating the event's normal flow and logical steps.
	 * @param msg Resource Key of Message to be logged
	 * @param x
	 * @param params
	 */
	public void fine(String msg, Throwable x, Object... params){
		if (isLogFineEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINE, 
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Logs a FINE message with Throwable.
	 * @param x
	 */
	public void fine(Throwable x){
		if (isLogFineEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			// With a null message and no parameters, the record carries only the exception.
			logger.log(getLogRecord(HSFLogLevel.FINE, 
									stackTraceElement, 
									null, 
									x, 
									null));
		}
	}
	
	/**
	 * Logs a FINER message, indicating Tracing information.
	 * @param msg Resource Key of Message to be logged
	 * @param params
	 */
	public void finer(String msg, Object... params){
		if (isLogFinerEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.FINER,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}
	
	/**
	 * Logs a FINER message with Throwable, indicating Tracing information.
	 * @param msg Resource Key of Message to be logged
	 * @param x
	 * @param params
	 */
	public void finer(String msg, Throwable x, Object... params){
		if (isLogFinerEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINER, 
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Logs a FINER message with Throwable.
	 * @param x
	 */
	public void finer(Throwable x){
		if (isLogFinerEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINER, 
									stackTraceElement, 
									null, 
									x, 
									null));
		}
	}
	
	/**
	 * Logs a FINEST message, indicating Highly Detailed trace messages.
	 * @param msg Resource Key of Message to be logged
	 * @param params
	 */
	public void finest(String msg, Object... params){
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.logp(HSFLogLevel.FINEST,
						stackTraceElement.getClassName(), 
						stackTraceElement.getMethodName(), 
						msg, 
						params);
		}
	}
	
	/**
	 * Logs a FINEST message with Throwable, indicating Highly Detailed trace information.
	 * @param msg Resource Key of Message to be logged
	 * @param x
	 * @param params
	 */
	public void finest(String msg, Throwable x, Object... params){
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINEST, 
									stackTraceElement, 
									msg, 
									x, 
									params));
		}
	}
	
	/**
	 * Logs a FINEST message with Throwable.
	 * @param x
	 */
	public void finest(Throwable x){
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINEST, 
									stackTraceElement, 
									null, 
									x, 
									null));
		}
	}
	
	/**
	 * Logs a FINEST message, indicating Highly Detailed trace information for method invocation.
	 * @param params
	 */
	public void entering( Object... params) {
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();		
			String msg = "ENTERING METHOD";
			// Example: two parameters give "ENTERING METHOD param 1= {0} param 2= {1}". A null
			// array, or a call with no arguments, leaves the bare text.
			if(params != null){
				StringBuffer buf = new StringBuffer(msg);
				for(int i = 0; i < params.length; i++){
					buf.append(" param ");
					buf.append((i+1)+"="); //$NON-NLS-1$
					buf.append(" {" + i + "}");
				}
				msg = buf.toString();
			}
			
			logger.log(getLogRecord(HSFLogLevel.FINEST, 
									stackTraceElement,
									msg,
									null,
									params));
		}
	}

	/**
	 * Logs a FINEST message, indicating Highly Detailed trace information for method exit.
	 */
	public void exiting() {
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			logger.log(getLogRecord(HSFLogLevel.FINEST, 
									stackTraceElement,
									"EXITING METHOD",
									null,
									null));
		}
	}
	
	/**
	 * Logs a FINEST message, indicating Highly Detailed trace information for method exit.
	 * @param result
	 */
	public void exiting( Object result) {
		if (isLogFinestEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();
			// result has the static type Object, so varargs wraps it and {0} shows it even when it
			// is itself an array.
			logger.log(getLogRecord(HSFLogLevel.FINEST, 
									stackTraceElement,
									"EXITING METHOD; [ReturnValue={0}]",
									null,
									result));
		}
	}
	
	/**
	 * Logs a FINER message, indicating the occurrence of Exceptions. 
	 */
	public void throwing(Throwable thrown) {
		// Logger.throwing writes at FINER, so the gate checks that level.
		if (isLogFinerEnabled()) {
			StackTraceElement stackTraceElement = getStackTraceElementForCaller();				
			logger.throwing(stackTraceElement.getClassName(),
							stackTraceElement.getMethodName(),
							thrown);
		}
	}
	
	/**
	 * Check if an Incident Error message has been enabled for logging.
	 * @return true if Incident Error is enabled.
	 */
	public boolean isLogIncidentErrorEnabled(){
		return logger.isLoggable(HSFLogLevel.FATAL);
	}
	
	/**
	 * Check if an Error message has been enabled for logging.
	 * @return true if Error is enabled.
	 */
	public boolean isLogErrorEnabled(){
		return logger.isLoggable(HSFLogLevel.SEVERE);
	}
	
	/**
	 * Check if a Warning message has been enabled for logging.
	 * @return true if Warning is enabled.
	 */
	public boolean isLogWarnEnabled(){
		return logger.isLoggable(HSFLogLevel.WARNING);
	}
	
	/**
	 * Check if an Info message has been enabled for logging.
	 * @return true if Info is enabled.
	 */
	public boolean isLogInfoEnabled(){
		return logger.isLoggable(HSFLogLevel.INFO);
	}
	
	/**
	 * Check if an Config message has been enabled for logging.
	 * @return true if Config is enabled.
	 */
	public boolean isLogConfigEnabled(){
		return logger.isLoggable(HSFLogLevel.CONFIG);
	}
	
	/**
	 * Check if an Fine message has been enabled for logging.
	 * @return true if Fine is enabled.
	 */
	public boolean isLogFineEnabled(){
		return logger.isLoggable(HSFLogLevel.FINE);
	}
	
	/**
	 * Check if an Finer message has been enabled for logging.
	 * @return true if Finer is enabled.
	 */
	public boolean isLogFinerEnabled(){
		return logger.isLoggable(HSFLogLevel.FINER);
	}
	
	/**
	 * Check if an Finest message has been enabled for logging.
	 * @return true if Finest is enabled.
	 */
	public boolean isLogFinestEnabled(){
		return logger.isLoggable(HSFLogLevel.FINEST);
	}
	
	/**
	 * Logs a HttpServlet Request as Debug message.
	 * @param request
	 */
	@SuppressWarnings("unchecked")
	public void logServletRequest(HttpServletRequest request){
		// Builds "{name=value, ...}" from the request headers. Values of Authorization, Cookie,
		// HSF_PASSWORD and HSF_SSO_TOKEN, in any letter case, are replaced by asterisks. Only the
		// first value of each header is shown.
		if(isLogFineEnabled()){
			StringBuffer headers = new StringBuffer();			
			Enumeration<String> headerNames = request.getHeaderNames();						
			headers.append('{');
			boolean first = true;
            while (headerNames.hasMoreElements()) {
            	// The flag puts a separator before every header but the first.
            	if(first)
            		first = false;
            	else
            		headers.append(", ");            	
            	String name = headerNames.nextElement();            	
	            headers.append(name);
	            headers.append('=');
	            headers.append(name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
	            		|| name.equalsIgnoreCase("HSF_PASSWORD") || name.equalsIgnoreCase("HSF_SSO_TOKEN") ? "********" : request.getHeader(name));
	        }            
	        headers.append('}');
				
			fine(HSFODLMsgs.DBG_SERVLET_REQUEST, 
					 request.getCharacterEncoding(),
					 request.getParameterMap(),
					 headers);
		}
	}

	/**
	 * Log a File as Finest message. 
	 * Appends the XML file contents to the message.
	 * @param msg Resource Key of Message to be logged
	 * @param xmlFile
	 * @param params
	 */
	public void logXMLFile(String msg, File xmlFile, Object... params) {
		logXMLFile(HSFLogLevel.FINEST, msg, xmlFile, params);
	}
	
	/**
	 * Log a File as Finer message. 
	 * Appends the XML file contents to the message.
	 * @param msg Resource Key of Message to be logged
	 * @param xmlFile
	 * @param params
	 */
	public void finer(String msg, File xmlFile, Object... params) {
		logXMLFile(HSFLogLevel.FINER, msg, xmlFile, params);
	}
	
	private void logXMLFile(Level logLevel, String msg, File file, Object... params) {
		// Gated on FINER even for FINEST requests. The finest call below checks its own level
		// again.
		if (isLogFinerEnabled()) {
			StringBuilder content = new StringBuilder();
			// msg is a MessageFormat pattern, so a single quote in it must be doubled to appear in
			// the output.
			content.append(MessageFormat.format(msg, params));
			// Any failure here, including from the parser settings, is logged at FINER. The record
			// below then carries only the formatted message.
			try {
				SAXBuilder builder = new SAXBuilder();
				// Do not resolve external entities or DTDs
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				Document doc = builder.build(file);
				Format format = Format.getRawFormat();
				format.setOmitDeclaration(false);
				XMLOutputter xmlOP = new XMLOutputter(format);
				content.append(" "); //$NON-NLS-1$
				content.append(file.getAbsolutePath());
				content.append(" "); //$NON-NLS-1$
				content.append(xmlOP.outputString(doc));
			} catch (Exception e) {
				finer("Error occurred when logging xml file ({0}) contents.", e, file.getAbsolutePath()); //$NON-NLS-1$
			} finally {
				// The level is compared by identity with Level.FINER and Level.FINEST, and any
				// other level writes nothing. The text goes out with no parameters, so braces in
				// the XML are not treated as placeholders.
				if (logLevel == Level.FINER)
					finer(content.toString());
				else if (logLevel == Level.FINEST)
					finest(content.toString());
			}
		}
	}
	
	//Utility Methods
	
	private static StackTraceElement getStackTraceElementForCaller(){
		// Index 2 is the caller of the public logging method only while that method calls this
		// helper directly. An extra wrapper in between shifts the reported source by one frame.
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		
		//Return the caller of the caller
		//stackTrace[0] will be getStackTraceElementForCaller Method
		//stackTrace[1] will be the caller of getStackTraceElementForCaller 
		//stackTrace[2] will be the caller of the caller of getStackTraceElementForCaller 
		return stackTrace[2];
	}
	
	
	private LogRecord getLogRecord(Level logLevel, StackTraceElement stackTraceElement, String msg, Throwable x, Object... args){
		// msg and args may both be null. The bundle is attached so handlers can localise msg as a
		// key.
		LogRecord lr = new LogRecord(logLevel, msg);
		lr.setSourceClassName(stackTraceElement.getClassName());
		lr.setSourceMethodName(stackTraceElement.getMethodName());
		lr.setThrown(x);
		lr.setParameters(args);
		lr.setLoggerName(logger.getName());
		lr.setResourceBundleName(logger.getResourceBundleName());
		lr.setResourceBundle(logger.getResourceBundle());
		return lr;
	}	
		
}
