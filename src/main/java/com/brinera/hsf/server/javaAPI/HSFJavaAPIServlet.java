/*
 * Serves an XML request-and-reply API over HTTP. A GET only returns a fixed HTML banner page. A
 * POST body is read, gunzipped when the request declares gzip, parsed with Commons Digester and
 * turned into method calls on a per-request HSFJavaAPIProvider. The root element's name picks the
 * provider method, and its child elements, or for data cells their attributes, fill that method's
 * String arguments. Reply writers encode UTF-8 text into an in-memory buffer, and XMLResponse is
 * given both that buffer and the servlet output stream, which may be a gzip wrapper. Exceptions
 * thrown by provider methods reach the servlet wrapped in SAXException and are mapped to numeric
 * error codes in the reply.
 */
package com.brinera.hsf.server.javaAPI;

import com.brinera.hsf.common.HSFGzipServletOutputStream;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.HSFRuntimeException;
import com.brinera.hsf.excp.LoginException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;
import com.brinera.hsf.server.smartView.DataWriter;
import com.brinera.hsf.xml.XMLResponse;
import com.brinera.hsf.xml.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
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
import org.xml.sax.XMLReader;

/**
 * Servlet that handles the Smartview Java API
 *
 */
public class HSFJavaAPIServlet extends HttpServlet {

    /**
     * Charset used for the buffered reply writer, for the advertised content type and for the
     * request body decoding that is set in the non-gzip branch.
     */
    private static final String enc = "UTF-8"; //$NON-NLS-1$
    /**
     * Threshold handed to the gzip output stream; gzip output and the Accept-Encoding response
     * header both require a value above zero, so at its initial 0 replies go out uncompressed and
     * unadvertised.
     */
    private int compressionThreshold = 0;

    private static final HSFODLLogger logger = HSFODLLogger.getLogger( HSFLogComponent.JAVAAPI );

    /**
     * @see HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
     */
    @Override
    protected void doGet( HttpServletRequest request,
                          HttpServletResponse response ) throws ServletException, IOException {
        // GET performs no API call; it answers every request with the same static HTML page naming
        // the provider.
        response.setContentType( "text/html" ); //$NON-NLS-1$
        PrintWriter out = response.getWriter();
        String docType =
                         "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n"; //$NON-NLS-1$
        out.println( docType +
                     "<HTML>\n" + "<HEAD><TITLE>HSF</TITLE></HEAD>\n" + //$NON-NLS-2$ //$NON-NLS-1$
                     "<BODY BGCOLOR=\"#FDF5E6\">\n" +
                     "<H1>HSF Java API Provider</H1>\n" + "</BODY></HTML>" ); //$NON-NLS-1$
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
     */
    @Override
    protected void doPost( HttpServletRequest request,
                           HttpServletResponse response ) throws ServletException, IOException {
        // Any Throwable raised while logging the caller's host and address is swallowed, so
        // diagnostics cannot stop the request from being handled.
        try {
            logger.finer( "Received a POST request in HSFJavaAPIServlet" ); //$NON-NLS-1$
            logger.finer( "Request from : {0} ( {1} )", request.getRemoteHost(),
                          request.getRemoteAddr() ); //$NON-NLS-1$
        }
        catch ( Throwable err ) {
        }
        // All POST processing, including gzip handling, parsing and dispatch, happens in the two
        // private overloads below.
        Handle( request, response );
    }

    /**
     * @see HttpServlet#init()
     */
    @Override
    public void init() throws ServletException {
        // Nothing is built here, because each request creates its own provider and Digester; the
        // servlet keeps no per-request state.
        logger.finer( "HSFJavaAPIServlet::Init" ); //$NON-NLS-1$
    }

    /**
     * Handle an HTTPServletRequest and HTTPServletResponse
     */
    private void Handle( HttpServletRequest request,
                         HttpServletResponse response ) throws ServletException,
        IOException {
        try {
            // Failures while logging the request are ignored, as in doPost, so the request still
            // goes ahead.
            logger.logServletRequest( request );
        }
        catch ( Throwable t ) {
        }

        InputStream inputStream = null;
        // The body is decompressed when the Content-Encoding header contains gzip anywhere,
        // compared case-insensitively; for example "GZIP" or "x-gzip" both match, while an absent
        // header leaves the raw stream.
        String contentEncoding = request.getHeader( "Content-Encoding" ); //$NON-NLS-1$
        if ( contentEncoding != null &&
             contentEncoding.toLowerCase().indexOf( "gzip" ) >= 0 )
            inputStream = new GZIPInputStream( request.getInputStream() );
        else
            inputStream = request.getInputStream();

        // Decide whether or not GZIP compression should be used.
        String encoding = request.getHeader( "Accept-Encoding" );
        boolean supportsGzip = false;
        // Accept-Encoding is tested by substring, so a header such as "deflate, gzip" qualifies.
        if ( encoding != null && encoding.toLowerCase().indexOf( "gzip" ) > -1 )
            supportsGzip = true;

        OutputStream out = null;

        // Both conditions are needed: a client that accepts gzip still gets plain output while
        // compressionThreshold is 0 or negative.
        if ( supportsGzip && compressionThreshold > 0 ) {
            // Use gzipped output.
            HSFGzipServletOutputStream gzipOut =
                                               new HSFGzipServletOutputStream( response );
            gzipOut.setCompressionThreshold( compressionThreshold );
            // In this branch the content type is set through the gzip wrapper instead of directly
            // on the response.
            gzipOut.setContentType( "text/xml; charset=" + enc ); //$NON-NLS-1$
            out = gzipOut;
        }
        else {
            // Only the plain branch sets the request character encoding; the gzip branch leaves it
            // as it was.
            request.setCharacterEncoding( enc );
            response.setContentType( "text/xml; charset=" + enc ); //$NON-NLS-1$
            out = response.getOutputStream();
        }

        // Sent whenever compression is enabled, whether or not this particular client asked for
        // gzip.
        if ( compressionThreshold > 0 ) {
            // Advertise gzip support in the response headers.
            response.setHeader( "Accept-Encoding", "gzip" );
        }

        // The overload receives only streams, so parsing and dispatch are the same for compressed
        // and plain traffic.
        Handle( inputStream, out );
        // Reached only when the inner Handle returns; an IOException from parsing propagates and
        // skips this close.
        out.close();
    }

    /**
     * Parse the request document from the input stream, dispatch it to the
     * provider and write the response to the output stream.
     */
    private void Handle( InputStream in, OutputStream out ) throws ServletException,
        IOException {
        // Reply text is encoded as UTF-8 into this in-memory buffer; XMLWriter and DataWriter
        // share the one OutputStreamWriter, so their output interleaves in the order of the calls.
        ByteArrayOutputStream outTemp = new ByteArrayOutputStream();
        Writer writer = new OutputStreamWriter( outTemp, enc );
        XMLWriter xmlWriter = new XMLWriter( writer );
        DataWriter dataWriter = new DataWriter( writer );
        XMLResponse xmlResponse =
                                  new XMLResponse( xmlWriter, dataWriter, outTemp, out );

        // handle document over input stream
        HSFJavaAPIProvider hspSmartViewProvider =
                                                  new HSFJavaAPIProvider( xmlResponse );
        // A new provider and a new Digester are built per request, so concurrent POSTs share no
        // parsing state.
        Digester digester = new Digester();
        // DTD validation is off; the accepted request format is defined only by the rule patterns
        // below.
        digester.setValidating( false );
        // Do not resolve external entities in the request document.
        try {
            // If the underlying parser rejects either feature, the exception is caught and logged
            // at finer level, and parsing still goes ahead with that parser's defaults.
            digester.setFeature( "http://xml.org/sax/features/external-general-entities", false ); //$NON-NLS-1$
            digester.setFeature( "http://xml.org/sax/features/external-parameter-entities", false ); //$NON-NLS-1$
        }
        catch ( Exception fe ) {
            logger.finer( "SmartViewProvider:: can not disable external entities" ); //$NON-NLS-1$
        }
        // The reader is looked up only for diagnostics and only when finer logging is on; a
        // SAXException from the lookup is logged as an error and does not end the request.
        if ( logger.isLogFinerEnabled() ) {
            try {
                // log which xml reader is used
                XMLReader reader = digester.getXMLReader();
                if ( reader != null ) {
                    Class readerClass = reader.getClass();
                    logger.finer( "SmartViewProvider:: using XML reader: {0}", //$NON-NLS-1$
                                  readerClass.toString() );
                }
                else {
                    logger.finer( "SmartViewProvider:: can not find XML reader" ); //$NON-NLS-1$
                }
            }
            catch ( SAXException e ) {
                logger.error( "HSF-02000", e, new Object[] { } ); //$NON-NLS-1$
            }
        }

        // RulesBase matches these patterns against exact element paths, with no wildcard, so each
        // operation element must be the document root; for example
        // <req_Login><usr>u</usr><pwd>p</pwd><token>t</token></req_Login> calls
        // login("u","p","t").
        Rules rules = new RulesBase();
        // CallMethodRule built with only a count declares every parameter as String, so each
        // provider method must accept Strings; the call runs when the element closes, using the
        // values its children collected.
        rules.add( "req_Login", new CallMethodRule( "login", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        // The CallParamRule index is the argument position, so usr is argument 0, pwd 1 and token
        // 2; the indexes must stay within the count given to the method rule.
        rules.add( "req_Login/usr", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_Login/pwd", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_Login/token", new CallParamRule( 2 ) ); //$NON-NLS-1$
        // Session-scoped operations take the session ID from an sID child as argument 0, and most
        // follow it with server and database in positions 1 and 2.
        rules.add( "req_Logout", new CallMethodRule( "logout", 1 ) ); //$NON-NLS-1$

        rules.add( "req_Logout/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumServers", new CallMethodRule( "enumServers", 1 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumServers/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_OpenServer", new CallMethodRule( "openServer", 2 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_OpenServer/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_OpenServer/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_CloseServer", new CallMethodRule( "closeServer", 2 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_CloseServer/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_CloseServer/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumDatabases", new CallMethodRule( "enumDatabases", 1 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumDatabases/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_OpenDatabase", new CallMethodRule( "openDatabase", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_OpenDatabase/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_OpenDatabase/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_OpenDatabase/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_CloseDatabase", new CallMethodRule( "closeDatabase", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_CloseDatabase/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_CloseDatabase/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_CloseDatabase/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        // enumEntities takes five arguments: entity and action fill positions 3 and 4 after the
        // sID, server and database triple.
        rules.add( "req_EnumEntities", new CallMethodRule( "enumEntities", 5 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumEntities/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumEntities/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumEntities/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumEntities/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumEntities/action", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_OpenEntity", new CallMethodRule( "openEntity", 5 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_OpenEntity/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_OpenEntity/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_OpenEntity/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_OpenEntity/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_OpenEntity/checkOut", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_EnumAccounts", new CallMethodRule( "enumAccounts", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumAccounts/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumAccounts/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumAccounts/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumAccounts/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumScenarios", new CallMethodRule( "enumScenarios", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumScenarios/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumScenarios/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumScenarios/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumScenarios/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumTimePeriods", new CallMethodRule( "enumTimePeriods", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumTimePeriods/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumTimePeriods/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumTimePeriods/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumTimePeriods/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomDimensions", new CallMethodRule( "enumCustomDimensions", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumCustomDimensions/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomDimensions/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomDimensions/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomDimensions/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers", new CallMethodRule( "enumCustomMembers", 5 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumCustomMembers/dimension", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityLockInfo", new CallMethodRule( "getEntityLockInfo", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_GetEntityLockInfo/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityLockInfo/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityLockInfo/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityLockInfo/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        // The widest call has eight String arguments, and the last four pick the account, time,
        // scenario and measure of the cells to read.
        rules.add( "req_GetEntityDataCells", new CallMethodRule( "getEntityDataCells", 8 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/account", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/time", new CallParamRule( 5 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/scenario", new CallParamRule( 6 ) ); //$NON-NLS-1$
        rules.add( "req_GetEntityDataCells/measure", new CallParamRule( 7 ) ); //$NON-NLS-1$
        // setEntityDataCells runs only when req_SetEntityDataCells closes, which comes after every
        // nested DataCell has already triggered addDataCell below.
        rules.add( "req_SetEntityDataCells", new CallMethodRule( "setEntityDataCells", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_SetEntityDataCells/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_SetEntityDataCells/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_SetEntityDataCells/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_SetEntityDataCells/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        // For each DataCell element, addDataCell is invoked on the provider with five attribute
        // values; for example <DataCell account="A" time="T" scenario="S" measure="M" value="1"/>
        // gives addDataCell("A","T","S","M","1").
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallMethodRule( "addDataCell", 5 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        // These CallParamRules read an attribute of the same element rather than child text, and
        // the index again sets the argument position.
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallParamRule( 0, "account" ) );
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallParamRule( 1, "time" ) );
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallParamRule( 2, "scenario" ) );
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallParamRule( 3, "measure" ) );
        rules.add( "req_SetEntityDataCells/DataCells/DataCell",
                   new CallParamRule( 4, "value" ) );
        // closeEntity receives the checkIn and releaseLock flags as Strings in positions 4 and 5.
        rules.add( "req_CloseEntity", new CallMethodRule( "closeEntity", 6 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_CloseEntity/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_CloseEntity/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_CloseEntity/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_CloseEntity/entity", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_CloseEntity/checkIn", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_CloseEntity/releaseLock", new CallParamRule( 5 ) ); //$NON-NLS-1$
        rules.add( "req_EnumConsolidations", new CallMethodRule( "enumConsolidations", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumConsolidations/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumConsolidations/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumConsolidations/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation", new CallMethodRule( "runConsolidation", 6 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_RunConsolidation/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation/consName", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation/parent", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_RunConsolidation/scenario", new CallParamRule( 5 ) ); //$NON-NLS-1$
        // transactionID is argument 3, after the server and database in positions 1 and 2.
        rules.add( "req_GetTransactionStatus", new CallMethodRule( "getTransactionStatus", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_GetTransactionStatus/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_GetTransactionStatus/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_GetTransactionStatus/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_GetTransactionStatus/transactionID", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateECMs", new CallMethodRule( "enumerateECMs", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumerateECMs/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateECMs/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateECMs/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateACMs", new CallMethodRule( "enumerateACMs", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumerateACMs/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateACMs/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumerateACMs/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunECM", new CallMethodRule( "runECM", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_RunECM/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_RunECM/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_RunECM/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunECM/ecmName", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_RunACM", new CallMethodRule( "runACM", 4 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_RunACM/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_RunACM/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_RunACM/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunACM/acmName", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_EnumBatches", new CallMethodRule( "enumBatches", 3 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_EnumBatches/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_EnumBatches/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_EnumBatches/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        // runBatch uses the same six-argument layout as runConsolidation: consName, parent and
        // scenario follow the common triple.
        rules.add( "req_RunBatch", new CallMethodRule( "runBatch", 6 ) ); //$NON-NLS-2$ //$NON-NLS-1$
        rules.add( "req_RunBatch/sID", new CallParamRule( 0 ) ); //$NON-NLS-1$
        rules.add( "req_RunBatch/server", new CallParamRule( 1 ) ); //$NON-NLS-1$
        rules.add( "req_RunBatch/database", new CallParamRule( 2 ) ); //$NON-NLS-1$
        rules.add( "req_RunBatch/consName", new CallParamRule( 3 ) ); //$NON-NLS-1$
        rules.add( "req_RunBatch/parent", new CallParamRule( 4 ) ); //$NON-NLS-1$
        rules.add( "req_RunBatch/scenario", new CallParamRule( 5 ) ); //$NON-NLS-1$
        // The rule set is complete before parsing starts; an element that matches no pattern is
        // ignored rather than rejected.
        digester.setRules( rules );
        try {
            // The provider is the only object on the Digester stack, so every CallMethodRule above
            // invokes its method on this provider.
            digester.push( hspSmartViewProvider );
            // Exceptions thrown by provider methods come back wrapped in SAXException and are
            // handled below; an IOException from the stream propagates to the caller.
            digester.parse( in );
            // When the provider reports through isCalled() that no method ran, only a warning is
            // logged, and this method writes no reply of its own.
            if ( !hspSmartViewProvider.isCalled() ) {
                logger.warn( "HSF-22000" ); //$NON-NLS-1$
            }
        }
        catch ( SAXException saxe ) {
            // A null embedded exception means the parser itself failed, for example on malformed
            // XML, which is reported as 10005; otherwise the wrapped cause is classified by type
            // and the first matching branch wins.
            Exception e = saxe.getException();
            if ( e != null ) {
                logger.finest( e );


                // For example, a provider method that throws UnsupportedOperationException yields
                // error 1004.
                if ( e instanceof UnsupportedOperationException ) {
                    xmlResponse.error( 1004, "MSG_OPERATION_NOTSUPPORTED" ); //$NON-NLS-1$
                }
                else if ( e instanceof LoginException ) {
                    
                    // The message is compared exactly: "No Privilege" maps to 10000, and any other
                    // message, including null, maps to 20002.
                    if ( "No Privilege".equals( e.getMessage() ) )
                    {
                        xmlResponse.error( 10000, "You don\u2019t have the permission to do this operation." ); //$NON-NLS-1$
                    }
                    else
                    {
                        xmlResponse.error( 20002, "Please Enter User credentials to Login" ); //$NON-NLS-1$
                    }
                }
                else if ( e instanceof HSFException ) {
                    // Only the exact message "Invalid Session" becomes 10001; every other
                    // HSFException passes its own message through under code 1000.
                    if ( "Invalid Session".equals( e.getMessage() ) )
                    {
                        xmlResponse.error( 10001, "Your session is not valid. Please logon again." ); //$NON-NLS-1$
                    }
                    else
                    {
                        xmlResponse.error( 1000, e.getMessage() ); //$NON-NLS-1$
                    }
                }
                else if ( e instanceof HSFRuntimeException ) {
                    // The runtime exception's own message is not sent; a fixed key is used in its
                    // place.
                    xmlResponse.error( 1000, "MSG_OPERATION_HSFRUNTIMEEXCEPTION" ); //$NON-NLS-1$
                }
                else {
                    // Any other cause sends its localized message, falling back to a fixed key
                    // when that is null or empty; this is the only branch that also logs the full
                    // SAXException at error level.
                    String message = e.getLocalizedMessage();
                    if ( message == null || message.length() == 0 ) {
                        message = "MSG_HSF_PROVIDERERROR"; //$NON-NLS-1$
                    }
                    xmlResponse.error( 1000, message ); //$NON-NLS-1$
                    logger.error( "HSF-02001", saxe, new Object[] { } ); //$NON-NLS-1$
                }
            }
            else {
                xmlResponse.error( 10005, "MSG_NOT_VALIDXML" ); //$NON-NLS-1$
            }
        }
    }

    /**
     * Writes the error statistics and the error message to the given writer.
     */
    private void handleError( Exception ex,
                              HttpServletResponse response,
                              Locale loc,
                              PrintWriter out ) {
        // For an exception the output is
        // "\n\nNUM_WARNINGS:0\nNUM_ERRORS:0\nNUM_FATAL_ERRORS:1\n\n" followed by the text from
        // getErrorMsg, because this newline and the one that opens the statistics block both come
        // first.
        out.print( "\n" ); //$NON-NLS-1$
        logErrorStatistics( out, 0, 0, 1 );
        out.print( "\n" ); //$NON-NLS-1$
        out.print( getErrorMsg( ex, response, loc ) );
    }

    /**
     * Writes the three counts as NAME:value lines in the fixed order warnings, errors, fatal
     * errors, opening with a newline and ending each line with one; the counts are printed as
     * given, with no range check.
     */
    private void logErrorStatistics( PrintWriter out,
                                     int numWarnings,
                                     int numErrors,
                                     int numFatalErrors ) {
        // Log Num warnings:numErrors:numFatals
        out.print( "\n" ); //$NON-NLS-1$
        out.print( "NUM_WARNINGS:" + numWarnings ); //$NON-NLS-1$
        out.print( "\n" ); //$NON-NLS-1$
        out.print( "NUM_ERRORS:" + numErrors ); //$NON-NLS-1$
        out.print( "\n" ); //$NON-NLS-1$
        out.print( "NUM_FATAL_ERRORS:" + numFatalErrors ); //$NON-NLS-1$
        out.print( "\n" ); //$NON-NLS-1$
    }

    /**
     * Builds the text for handleError: the two HSF exception types supply a message localized for
     * loc, any other exception gives its toString(), and a null ex gives null, which
     * PrintWriter.print writes as "null".
     */
    private String getErrorMsg( Exception ex,
                                HttpServletResponse response,
                                Locale loc ) {
        String errMsg = null;
        if ( ex != null ) {
            // HSFException is tested before HSFRuntimeException, and each uses its locale-taking
            // overload of getLocalizedMessage.
            if ( ex instanceof HSFException ) {
                errMsg = ((HSFException)ex).getLocalizedMessage( loc );
            }
            else if ( ex instanceof HSFRuntimeException ) {
                errMsg = ((HSFRuntimeException)ex).getLocalizedMessage( loc );
            }
            else {
                errMsg = ex.toString();
            }
        }
        return errMsg;
    }
}
