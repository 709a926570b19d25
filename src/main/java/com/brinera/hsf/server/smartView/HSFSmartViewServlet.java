/*
 * Serves a fixed HTML page on GET and, on POST, routes the body either to an import/export
 * provider (chosen by the HSF_ACTION header) or to the SmartView provider. For SmartView posts,
 * the private Handle sets up gzip-decoded input and optionally gzip-encoded output. The public
 * Handle then reads the whole body as a string and dispatches it in one of two ways: by substring
 * to SFRequest, or through a Digester rule set that turns request element names into provider
 * method calls. Import/export failures are written as plain-text statistics plus a localized
 * message, while Digester failures become coded XML error responses.
 */
package com.brinera.hsf.server.smartView;

import com.brinera.hsf.common.HSFGzipServletOutputStream;
import com.brinera.hsf.common.HSFUtils;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.HSFRuntimeException;
import com.brinera.hsf.excp.LoginException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;
import com.brinera.hsf.server.importExport.HSFImportExportProvider;
import com.brinera.hsf.xml.XMLDimMbrSelection;
import com.brinera.hsf.xml.XMLPageParam;
import com.brinera.hsf.xml.XMLResponse;
import com.brinera.hsf.xml.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.digester.CallMethodRule;
import org.apache.commons.digester.CallParamRule;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rules;
import org.apache.commons.digester.RulesBase;
import org.xml.sax.SAXException;

public class HSFSmartViewServlet extends HttpServlet {
	
	/**
	 * The same charset name is given to the output writer and to the Content-Type header, so the
	 * declared encoding matches the bytes written.
	 */
	private static final String enc = "UTF-8";
	/**
	 * Zero disables compression. Both the gzip output branch and the Accept-Encoding response
	 * header require a positive value.
	 */
	private int compressionThreshold = 0;
		
	private static final HSFODLLogger logger = HSFODLLogger.getLogger( HSFLogComponent.SMARTVIEW );

	/**
	 * Ignores the request entirely and writes the same static HTML page on every call.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, IOException {

		//get a standard text print writer and set the content type.
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		String docType =
			"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n";
		out.println(
			docType
				+ "<HTML>\n"
				+ "<HEAD><TITLE>HSF</TITLE></HEAD>\n"
				+ "<BODY BGCOLOR=\"#FDF5E6\">\n"
				+ "<H1>HSF SmartView Provider</H1>\n"
				+ "</BODY></HTML>");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, IOException {
        
        // Logging is wrapped in a catch-all, so a failure in the logger or in resolving the remote
        // host never keeps the request from reaching Handle.
        try {
            logger.finer("Received a POST request in HSFSmartViewServlet");
            logger.finer("Request from : {0} ( {1} )", request.getRemoteHost(), request.getRemoteAddr());
        } catch(Throwable x){
            
        }
			Handle(request, response);
	}
	public void init() throws ServletException {
		logger.finer("HSFSmartViewServlet::Init");
	}
	/**
	 * Picks between import/export and SmartView XML handling, and for the latter chooses the input
	 * and output streams before delegating to the public Handle.
	 */
	private void Handle(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
            // The request is dumped only at finer level, and any throwable is swallowed so
            // diagnostics cannot break the request.
            try {
                if (logger.isLogFinerEnabled()) {
                    logger.logServletRequest(request);
                }
            } catch (Throwable t) {}
            
            //check if Import/Export Request or not (HSF_ACTION header identifies this)
            String importExportHeader = request.getHeader("HSF_ACTION");
            // The match is exact and case-insensitive, so "hsf-export" also matches. A missing
            // header or any other value falls through to the SmartView path.
            if(importExportHeader!=null && (importExportHeader.compareToIgnoreCase("HSF-EXPORT")==0 ||
                importExportHeader.compareToIgnoreCase("HSF-IMPORT")==0))
            {   response.setContentType("text/plain; charset=UTF-16LE");

                //Create a PrintWriter
                PrintWriter responseWriter = new PrintWriter(response.getWriter(),true);
                 HSFImportExportProvider hsfImportExportProvider = new HSFImportExportProvider(request);
                 hsfImportExportProvider.setFromSmartView(true);
                // The locale is taken before HandleRequest runs, so handleError can still localize
                // a message if the request fails.
                Locale locale = hsfImportExportProvider.getLocale();
                try {
                    hsfImportExportProvider.HandleRequest(responseWriter);
                    responseWriter.flush();
                }
                catch(HSFException hsfEx)
                {
                    handleError(
                            hsfEx,
                            response,locale,responseWriter);
                } catch(Exception e) {
                    // Wrapping a non-HSF exception gives getErrorMsg a localizable message instead
                    // of the raw toString.
                    HSFRuntimeException rt = new HSFRuntimeException("Import/Export Failed.", e);
                    handleError(
                            rt,
                            response,locale,responseWriter);
                }
                
                // Returning here keeps import/export requests out of the XML path, which would
                // call getOutputStream on a response whose writer is already in use.
                return;
            }

        InputStream inputStream = null;
        String contentEncoding = request.getHeader("Content-Encoding");
        // Any Content-Encoding containing "gzip" (for example "x-gzip") causes the body to be
        // decompressed. Otherwise it is read as is.
        if( (contentEncoding != null) && (contentEncoding.toLowerCase().indexOf("gzip") >= 0) ) {
			inputStream = new GZIPInputStream(request.getInputStream());
		} else {
			inputStream = request.getInputStream();
		}
		
		String encoding = request.getHeader("Accept-Encoding");
		boolean supportsGzip = false;
		// A substring test, so "gzip, deflate" sets supportsGzip to true.
		if ( (encoding != null) && (encoding.toLowerCase().indexOf("gzip") > -1) ) {
			supportsGzip = true;
		}
	
		OutputStream out = null;
		// Gzip output needs both the client's Accept-Encoding and a positive compressionThreshold.
		// Otherwise the plain servlet stream is used with a UTF-8 XML content type.
		if(supportsGzip && (compressionThreshold > 0) ) {
			HSFGzipServletOutputStream gzipOut = new HSFGzipServletOutputStream(response);
			gzipOut.setCompressionThreshold(compressionThreshold);
			gzipOut.setContentType("text/xml; charset="+enc);
			
			out = gzipOut;
		} else {
			request.setCharacterEncoding(enc);
			response.setContentType("text/xml; charset="+enc);
			
			out = response.getOutputStream();
		}
		if ( compressionThreshold > 0 ) {
			// This header is set whenever compression is enabled, even if this particular response
			// is not gzipped.
			response.setHeader("Accept-Encoding", "gzip");
		}
		Handle(inputStream, out);
		// The public Handle does not close the stream it is given, so whichever stream was chosen
		// above is closed here.
		out.close();
	}
	/**
	 * Reply text goes through a UTF-8 writer into the in-memory buffer outTemp, and XMLResponse is
	 * handed both that buffer and the real output stream. Exceptions not handled inside are caught
	 * at the end and only logged at fine level, so the method returns normally and the caller
	 * still closes out.
	 */
	public void Handle(InputStream in, OutputStream out) throws ServletException, IOException {
		ByteArrayOutputStream outTemp = new ByteArrayOutputStream();
		Writer writer = new OutputStreamWriter(outTemp, enc);

		XMLWriter xmlWriter = new XMLWriter(writer);
		DataWriter dataWriter = new DataWriter(writer);
		XMLResponse xmlResponse = new XMLResponse(xmlWriter, dataWriter, outTemp, out);
		HSFSmartViewProvider hspSmartViewProvider =
				new HSFSmartViewProvider(xmlResponse);
		String sInputXML ="";
		try {

			sInputXML = HSFUtils.convertStreamToString(in);
			// A body beginning with "rcp_version" is answered with a not-valid-XML error before
			// any parsing.
			if (sInputXML.startsWith("rcp_version")){
				xmlResponse.error(
						HSFSVErrorCodes.E_SV_NOT_VALID_XML,
						"MSG_NOT_VALIDXML");
				return;
			}
			// The test is a substring search anywhere in the body. A body mentioning any of these
			// three element names goes to SFRequest and never reaches the Digester.
			if(sInputXML.contains("req_SF_Request") || sInputXML.contains("req_WriteBack") || sInputXML.contains("req_GetTxts")){
				hspSmartViewProvider.SFRequest(sInputXML);
				}
			else{
			//create a configurable parser
			Digester digester = new Digester();
			//default: non-validating
			digester.setValidating(false);
			//do not resolve external entities or DTDs from request XML
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Each request element gets a CallMethodRule on the provider with a fixed parameter
			// count, and child elements or attributes fill the numbered slots; the method runs
			// when the element closes. Example: a req_ConnectToProvider element with intver="v",
			// usr "u", pwd "p", sso, and lngs enc="e" with text "t" calls
			// connect("v","u","p",sso,"e","t").
			Rules rules = new RulesBase();
			rules.add(
					"req_ConnectToProvider",
					new CallMethodRule("connect", 6));
			rules.add(
					"req_ConnectToProvider",
					new CallParamRule(0, //number of parameter
					"intver"));
			//attribute
			rules.add(
					"req_ConnectToProvider/usr",
					new CallParamRule(1));
			rules.add(
					"req_ConnectToProvider/pwd",
					new CallParamRule(2));
			rules.add(
					"req_ConnectToProvider/sso",
					new CallParamRule(3));
			rules.add(
					"req_ConnectToProvider/lngs",
					new CallParamRule(4, "enc")); //attribute
			// The same lngs element feeds two slots: its enc attribute goes to slot 4 (rule above)
			// and its body text to slot 5.
			rules.add(
					"req_ConnectToProvider/lngs",
					new CallParamRule(5));

			rules.add(
					"req_Logout",
					new CallMethodRule("disconnect", 1));
			rules.add(
					"req_Logout/sID",
					new CallParamRule(0));

			rules.add(
					"req_GetSSOToken",
					new CallMethodRule("getSSOToken", 4));

			rules.add(
					"req_GetSSOToken/sID",
					new CallParamRule(0));
			rules.add(
					"req_GetSSOToken/usr",
					new CallParamRule(1));
			rules.add(
					"req_GetSSOToken/pwd",
					new CallParamRule(2));
			rules.add(
					"req_GetSSOToken/srv",
					new CallParamRule(3));

			rules.add(
					"req_SetLang",
					new CallMethodRule("setLang", 3));

			rules.add(
					"req_SetLang/sID",
					new CallParamRule(0));
			rules.add(
					"req_SetLang/lngs",
					new CallParamRule(1, "enc"));
			rules.add(
					"req_SetLang/lngs",
					new CallParamRule(2));

			rules.add(
					"req_GetAvailableServices",
					new CallMethodRule(
							"getAvailableServices",
							1));

			rules.add(
					"req_GetAvailableServices/sID",
					new CallParamRule(0));

			rules.add(
					"req_ListServers",
					new CallMethodRule("listServers", 1));

			rules.add(
					"req_ListServers/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListApplications",
					new CallMethodRule(
							"listApplications",
							5));
			rules.add(
					"req_ListApplications/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListApplications/srv",
					new CallParamRule(1));
			rules.add(
					"req_ListApplications/usr",
					new CallParamRule(2));
			rules.add(
					"req_ListApplications/pwd",
					new CallParamRule(3));
			rules.add(
					"req_ListApplications/sso",
					new CallParamRule(4));

			rules.add(
					"req_OpenApplication",
					new CallMethodRule(
							"openApplication",
							6));
			rules.add(
					"req_OpenApplication/sID",
					new CallParamRule(0));
			rules.add(
					"req_OpenApplication/usr",
					new CallParamRule(1));
			rules.add(
					"req_OpenApplication/pwd",
					new CallParamRule(2));
			// Both ssotoken and sso write to slot 3, so either element can supply that argument to
			// openApplication.
			rules.add(
					"req_OpenApplication/ssotoken",
					new CallParamRule(3));
			rules.add(
					"req_OpenApplication/sso",
					new CallParamRule(3));
			rules.add(
					"req_OpenApplication/srv",
					new CallParamRule(4));
			rules.add(
					"req_OpenApplication/app",
					new CallParamRule(5));

			rules.add(
					"req_ListCubes",
					new CallMethodRule("listCubes", 3));
			rules.add(
					"req_ListCubes/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListCubes/srv",
					new CallParamRule(1));
			rules.add(
					"req_ListCubes/app",
					new CallParamRule(2));

			rules.add(
					"req_OpenCube",
					new CallMethodRule("openCube", 4));
			rules.add(
					"req_OpenCube/sID",
					new CallParamRule(0));
			rules.add(
					"req_OpenCube/srv",
					new CallParamRule(1));
			rules.add(
					"req_OpenCube/app",
					new CallParamRule(2));
			rules.add(
					"req_OpenCube/cube",
					new CallParamRule(3));

			rules.add(
					"req_ListDocuments",
					new CallMethodRule(
							"listDocuments",
							3));
			rules.add(
					"req_ListDocuments/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListDocuments/type",
					new CallParamRule(1));
			rules.add(
					"req_ListDocuments/folder",
					new CallParamRule(2));

			// The explicit types let slots 1 and 3 hold the XMLPageParam and XMLDimMbrSelection
			// objects built below, while slots 0 and 2 stay strings.
			rules.add(
					"req_GetFormSlice",
					new CallMethodRule(
							"getFormSlice",
							4,
							new Class[] {
								String.class,
								XMLPageParam.class,
								String.class,
								XMLDimMbrSelection.class }));

			// This nested CallMethodRule has its own parameter array. The sID text and its
			// application, user and password attributes therefore go to setSessionID, not to
			// getFormSlice. The provider is still the stack top at this point, so setSessionID is
			// called on it.
			rules.add(
					"req_GetFormSlice/sID",
					new CallMethodRule("setSessionID", 4));
			rules.add("req_GetFormSlice/sID", new CallParamRule(0));
			rules.add(
					"req_GetFormSlice/sID",
					new CallParamRule(1, "application"));
			rules.add(
					"req_GetFormSlice/sID",
					new CallParamRule(2, "user"));
			rules.add(
					"req_GetFormSlice/sID",
					new CallParamRule(3, "password"));
			// The name text fills getFormSlice slot 0, since setSessionID's parameters are
			// finished once sID closes.
			rules.add(
					"req_GetFormSlice/name",
					new CallParamRule(0));

			// At pages, a new XMLPageParam is pushed, and each nested page calls add(dimName, mbr)
			// on it.
			rules.add(
					"req_GetFormSlice/pages",
					new org.apache.commons.digester.ObjectCreateRule(
							XMLPageParam.class));

			rules.add(
					"req_GetFormSlice/pages/page",
					new CallMethodRule("add", 2));

			rules.add(
					"req_GetFormSlice/pages/page",
					new CallParamRule(0, "dimName"));
			rules.add(
					"req_GetFormSlice/pages/page",
					new CallParamRule(1, "mbr"));

			// Takes the object on top of the stack as slot 1. It is registered after the
			// ObjectCreateRule for the same pattern, so the XMLPageParam is already pushed when it
			// is captured; reversing the order would capture the wrong object.
			rules.add(
					"req_GetFormSlice/pages",
					new CallParamRule(1, true));
			rules.add(
					"req_GetFormSlice/enumDetails",
					new CallParamRule(2));

			// Mirrors the pages handling: the XMLDimMbrSelection collects dim name/mbr pairs and
			// is captured from the stack as slot 3.
			rules.add(
					"req_GetFormSlice/selection",
					new org.apache.commons.digester.ObjectCreateRule(
							XMLDimMbrSelection.class));

			rules.add(
					"req_GetFormSlice/selection/dim",
					new CallMethodRule("add", 2));

			rules.add(
					"req_GetFormSlice/selection/dim",
					new CallParamRule(0, "name"));
			rules.add(
					"req_GetFormSlice/selection/dim",
					new CallParamRule(1, "mbr"));

			rules.add(
					"req_GetFormSlice/selection",
					new CallParamRule(3, true));

			rules.add(
					"req_ListEntities",
					new CallMethodRule(
							"listEntities",
							5));
			rules.add(
					"req_ListEntities/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListEntities/server",
					new CallParamRule(1));
			rules.add(
					"req_ListEntities/database",
					new CallParamRule(2));
			rules.add(
					"req_ListEntities/parent",
					new CallParamRule(3));
			rules.add(
					"req_ListEntities/action",
					new CallParamRule(4));

			rules.add(
					"req_ListConsolidations",
					new CallMethodRule(
							"listConsolidations",
							3));
			rules.add(
					"req_ListConsolidations/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListConsolidations/server",
					new CallParamRule(1));
			rules.add(
					"req_ListConsolidations/database",
					new CallParamRule(2));

			rules.add(
					"req_ListReports",
					new CallMethodRule(
							"listReports",
							4));
			rules.add(
					"req_ListReports/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListReports/server",
					new CallParamRule(1));
			rules.add(
					"req_ListReports/database",
					new CallParamRule(2));
			rules.add(
					"req_ListReports/entity",
					new CallParamRule(3));

			rules.add(
					"req_ListScenarios",
					new CallMethodRule(
							"listScenarios",
							4));
			rules.add(
					"req_ListScenarios/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListScenarios/server",
					new CallParamRule(1));
			rules.add(
					"req_ListScenarios/database",
					new CallParamRule(2));
			rules.add(
					"req_ListScenarios/entity",
					new CallParamRule(3));

			rules.add(
					"req_ListDimensions",
					new CallMethodRule(
							"listDimensions",
							4));
			rules.add(
					"req_ListDimensions/sID",
					new CallParamRule(0));
			rules.add(
					"req_ListDimensions/server",
					new CallParamRule(1));
			rules.add(
					"req_ListDimensions/database",
					new CallParamRule(2));
			rules.add(
					"req_ListDimensions/entity",
					new CallParamRule(3));

			// Rules must be installed before parse. An element matching no pattern is ignored.
			digester.setRules(rules);



			try{
				// The provider is the root of the stack, so every request-level CallMethodRule
				// targets it.
				digester.push(hspSmartViewProvider);
				Reader reader = new StringReader(sInputXML);
				//digester parses the xml
				digester.parse(reader);
				//check if one hspSmartViewProvider methods has been called
				if (!hspSmartViewProvider.isCalled()){
					logger.warn("HSF-20000");
					xmlResponse.error(
							HSFSVErrorCodes.E_SV_NOT_VALID_XML,
							"MSG_NOTVALIDREQUEST");
				}
			} catch (SAXException saxe){
				// Digester wraps exceptions thrown by invoked methods in a SAXException. A null
				// cause means the XML itself failed to parse, answered as invalid XML.
				Exception e = saxe.getException();
				if (e != null) {
					logger.finest(e);
					if (e instanceof UnsupportedOperationException) {
						xmlResponse.error(
								1004,
								"MSG_OPERATION_NOTSUPPORTED");
					} else if (e instanceof LoginException){
						// The exact message "No Privilege" separates privilege errors from
						// credential failures; any other LoginException asks for credentials.
						if("No Privilege".equals(e.getMessage()))
						{
							xmlResponse.error(
							HSFSVErrorCodes.E_SV_NO_PRIVILEGE,
							"You don’t have the permission to do this operation.");
						}
						else{
						xmlResponse.error(
								HSFSVErrorCodes.E_SV_AUTHENTICATION_FAIL,
								"Please Enter User credentials to Login");}
					} else if (e instanceof HSFException){
						// The exact message "Invalid Session" gets its own code; other
						// HSFException messages are passed through under the generic provider
						// error code.
						if("Invalid Session".equals(e.getMessage())){
							xmlResponse.error(
									HSFSVErrorCodes.E_SV_INVALID_SESSION,
									"Your session is not valid. Please login again.");}
						else
						xmlResponse.error(
								HSFSVErrorCodes.E_SV_HSP_ERROR,
								e.getMessage());
					} else if(e instanceof HSFRuntimeException){
						xmlResponse.error(
								HSFSVErrorCodes.E_SV_HSP_ERROR,
								"MSG_OPERATION_HSFRUNTIMEEXCEPTION");
					} else {
						// An unexpected cause with an empty or null message falls back to the
						// message key, and only this branch logs at error level.
						String message = e.getLocalizedMessage();
						if(message == null || message.length() == 0){
							message = "MSG_HSF_PROVIDERERROR";
						}
						xmlResponse.error(
								HSFSVErrorCodes.E_SV_HSP_ERROR,
								message);
						logger.error("HSF-00001", saxe );
					}
				} else {
					xmlResponse.error(
							HSFSVErrorCodes.E_SV_NOT_VALID_XML,
							"MSG_NOT_VALIDXML");
				}
		}
			}
		} catch (Exception e) {
			logger.fine(e);
		}
	}
    
    /**
     * Writes the plain-text error block: a newline, the statistics with one fatal error, another
     * newline, then the localized message.
     */
    private void handleError(Exception ex, HttpServletResponse response,Locale loc,PrintWriter out)
    {
    	out.print("\n");
    	logErrorStatistics(out ,0, 0, 1);
    	out.print("\n");
    	out.print(getErrorMsg(ex,response,loc));
    }
    
    /**
     * With (0, 0, 1) this prints "\nNUM_WARNINGS:0\nNUM_ERRORS:0\nNUM_FATAL_ERRORS:1\n".
     */
    private void logErrorStatistics(PrintWriter out, int numWarnings, int numErrors, int numFatalErrors)
    {
    	out.print("\n");
    	out.print("NUM_WARNINGS:"+numWarnings);
    	out.print("\n");
    	out.print("NUM_ERRORS:"+numErrors);
    	out.print("\n");
    	out.print("NUM_FATAL_ERRORS:"+numFatalErrors);
    	out.print("\n");
    }
    
    
    /**
     * HSF exception types are localized with loc; any other exception falls back to toString. A
     * null ex returns null.
     */
    private String getErrorMsg(Exception ex, HttpServletResponse response,Locale loc)
    {
    	String errMsg = null;
    	
    	if( ex != null) {
    		if(ex instanceof HSFException) {
    			errMsg = ((HSFException)ex).getLocalizedMessage(loc);
    		} else if(ex instanceof HSFRuntimeException) {
    			errMsg = ((HSFRuntimeException)ex).getLocalizedMessage(loc);
    		} else {
    			errMsg = ex.toString();    			
    		}
    	}
    	
    	return errMsg;
    }

}
