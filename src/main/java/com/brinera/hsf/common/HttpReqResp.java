/*
 * Sends HTTP requests with commons-httpclient 3 and hands back the response. Both POST paths use
 * getURL to append a params map to the URL as a URL-encoded query string. They set a content type,
 * add caller headers with URL-encoded names and values, and turn any status other than 200 into an
 * Exception carrying the response body or status text. Responses whose content type starts with
 * application/x-gzip are decompressed as zlib or gzip according to uncompressModeZlib. The
 * reader-returning variant leaves the connection open on success, the string variants read the
 * whole body and release it, and checkUrl reports whether a GET returned 200.
 */
package com.brinera.hsf.common;

import com.brinera.hsf.odl.HSFODLLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpReqResp
{
	/**
	 * Used only by checkUrl.
	 */
	private static final HSFODLLogger logger = HSFODLLogger.getLogger();
   
    /**
     * Static, so shared by every instance: used for URL-encoding the query and headers, for the
     * request charset, and for decoding responses.
     */
    private static String encoding = "UTF-8";
    
    /**
     * When set, a response typed application/x-gzip is read through InflaterInputStream (zlib)
     * instead of GZIPInputStream; both POST paths honour it.
     */
    boolean uncompressModeZlib = false;
    /**
     * Read only by the reader-returning sendRequest, to label its request body application/x-gzip;
     * sendRequest2Svr always sends text/xml.
     */
    boolean contentTypeGZIP = false;
    
    // HTTP Content-type
    public static final String CONTENT_TYPE_GZIP = "application/x-gzip";
    public static final String CONTENT_TYPE_TEXTXML = "text/xml";
    
    
    /**
     * Lowercase header name used both to set the request type and to look up the response type.
     */
    public static final String CONTENT_TYPE = "content-type";
    
    public boolean isUncompressModeZlib() {
        return uncompressModeZlib;
    }

    public void setUncompressModeZlib(boolean uncompressModeZlib) {
        this.uncompressModeZlib = uncompressModeZlib;
    }

    public boolean isContentTypeGZIP() {
        return contentTypeGZIP;
    }

    public void setContentTypeGZIP(boolean contentTypeGZIP) {
        this.contentTypeGZIP = contentTypeGZIP;
    }

    /**
     * Builds a URL-encoded query string from the given name/value map.
     * @param args
     * @return
     * @throws Exception
     */
    private static String toEncodedString(Map args) throws Exception
    {
        // A null map yields an empty query.
        if (args == null)
        {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        Iterator<?> names = args.keySet().iterator();
        while (names.hasNext())
        {
            // Keys and values are cast to String, so other types throw ClassCastException, and a
            // null value makes URLEncoder.encode throw NullPointerException.
            String name = (String) names.next();
            String value = (String) args.get(name);
            // '&' goes before every pair except the first, in the map's iteration order. For
            // example, an ordered map {q="a b", n="1"} gives "q=a+b&n=1".
            if (buf.length() != 0)
            {
                buf.append("&");
            }
            buf.append(URLEncoder.encode(name, encoding) + "="
                    + URLEncoder.encode(value, encoding));
        }
        return buf.toString();
    }

    public static String getURL(final String url, final Map prp) throws Exception
    {

        // A null map leaves the URL unchanged.
        if (prp == null)
        {
            return url;
        }
        
        boolean hasQuery=false;
        try
        {
            // The URL is parsed only to see whether it already has a query; a parse failure is
            // swallowed and treated as having no query.
            URL url1 = new URL(url);
            String query = url1.getQuery();
            hasQuery=(query!=null && query.trim().length()>0);   
        } catch (Exception e){
            // ignore
        }

        String purl = toEncodedString(prp);
        if(purl.length()>0){
            if(hasQuery){
                return url+"&"+purl;
            }else{
                return url+"?"+purl;
            }
        }
        return url;
    }

    /**
     * Posts inputStream, if any, and returns a reader over the response body decoded with
     * encoding. On success the connection is not released here, so the caller must drain and close
     * the reader; on any failure the connection is released before rethrowing.
     */
    public BufferedReader sendRequest(String url, final Map params, final Map headers,
            final InputStream inputStream) throws Exception
    { 
        BufferedReader reader = null;
        PostMethod postReq = null;
        try
        {
            url = getURL(url, params);
            postReq = new PostMethod(url);
            String contentType = "";
            // The flag only labels the body; the supplied stream is sent as it is, without being
            // compressed here.
            if (contentTypeGZIP)
            {
                contentType = "application/x-gzip";
            }
            else
            {
                contentType = "text/xml; charset=" + encoding;
            }

            HttpClient httpClient = new HttpClient();
            postReq.setRequestHeader(CONTENT_TYPE, contentType);

            // Header names and values are URL-encoded, so spaces become '+'. Content-Type is set
            // again after this loop and setRequestHeader replaces same-named headers, so a
            // caller's "content-type" entry does not survive.
            if (headers != null)
            {
                Iterator itr = headers.keySet().iterator();
                while (itr.hasNext())
                {
                    Object key = itr.next();
                    Object val = headers.get(key);

                    String paramName = key == null ? null : URLEncoder.encode(
                            key.toString(), encoding);
                    String paramValue = val == null ? null : URLEncoder
                            .encode(val.toString(), encoding);
                    postReq.setRequestHeader(paramName, paramValue);
                }
            }

            // Without a stream the POST carries no body.
            if (inputStream != null)
            {

                InputStreamRequestEntity postEntity = new InputStreamRequestEntity(
                        inputStream, contentType);
                postReq.setRequestEntity(postEntity);
            }
            // set the HTTP 1.1 content-type.
            postReq.setRequestHeader(CONTENT_TYPE, contentType);

            // Only exactly 200 counts as success; any other code, including other 2xx codes,
            // throws.
            int responseCode = httpClient.executeMethod(postReq);
            if (responseCode != 200)
            {
                String statusText = null;
                if (statusText == null)
                {
                    statusText = postReq.getStatusText();
                    if (statusText == null)
                    {
                        statusText = "HTTP Error: " + Integer.toString(responseCode);
                    }
                }

                // A non-empty response body is preferred as the exception message, and errors
                // while reading it are ignored. A 500 with an empty body and status text "Internal
                // Server Error" throws with that text.
                String errMsg = null;
                try
                {
                    errMsg = postReq.getResponseBodyAsString();
                } catch (Throwable x)
                {
                }
                throw new Exception((errMsg != null && errMsg.length() > 0) ? errMsg : statusText);
            }

            Header contentTypeHeader = postReq.getResponseHeader(CONTENT_TYPE);
            contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : "";
            // Decompression is chosen by the response Content-Type prefix, not by
            // Content-Encoding. GZIPInputStream reads the gzip header while being constructed, so
            // a bad header fails here and the catch releases the connection.
            if (contentType.startsWith(CONTENT_TYPE_GZIP))
            {
                BufferedInputStream bufInStream = new BufferedInputStream(postReq
                        .getResponseBodyAsStream());
                InputStream zipInputStream = null;
                if (uncompressModeZlib)
                {
                    zipInputStream = new InflaterInputStream(bufInStream);
                }
                else
                {
                    zipInputStream = new GZIPInputStream(bufInStream);
                }
                reader = new BufferedReader(new InputStreamReader(zipInputStream,
                        encoding));

            }
            else
            {
                reader = new BufferedReader(new InputStreamReader(postReq
                        .getResponseBodyAsStream(), encoding));
            }

            return reader;
        } catch (Throwable e)
        {
            // Releases the connection only on failure; on success the returned reader still needs
            // it.
            if (postReq != null)
            {
                postReq.releaseConnection();
            }
            throw e;
        }
    }

    /**
     * Posts the message and returns the response body as a string.
     * 
     * @param url
     * @param params
     * @param headers
     * @param message
     * @param connectionTimeoutMillis
     * @param soTimeoutMillis
     * @return
     * @throws Exception
     */
    public String sendRequest(String url, final Map params, final Map headers, final String message,
            long connectionTimeoutMillis,int soTimeoutMillis )
            throws Exception
    {
    	// Timeouts of -1 leave the client's defaults in place.
    	return sendRequest2Svr(url,params, headers,message,connectionTimeoutMillis,soTimeoutMillis);
    }
    
    public String sendRequest(String url, final Map params, final Map headers, final String message) throws Exception
    {
    	// Passes -1 for both timeouts, so the client's defaults apply.
    	return sendRequest2Svr(url,params,headers,message,-1,-1); 
    }
    
    private String sendRequest2Svr(String url, final Map params, final Map headers, final String message,
            long connectionTimeoutMillis,int soTimeoutMillis ) throws Exception
    {
    	// post the message as the request body
        PostMethod postReq = null;
        try
        {
            url = getURL(url, params);
            postReq = new PostMethod(url);
            // The body is always sent as text/xml. It is encoded to bytes up front so the exact
            // content length is known.
            postReq.setRequestHeader(CONTENT_TYPE, "text/xml; charset=" + encoding);           
            byte[] resposeBytes = message.getBytes(encoding);
            InputStream is = new ByteArrayInputStream(resposeBytes);
            long contentLength = resposeBytes.length;
            InputStreamRequestEntity requestEntity = new InputStreamRequestEntity(is,contentLength);
            postReq.setRequestEntity(requestEntity);
            
            if(headers != null){
                Iterator itr = headers.keySet().iterator();
                while(itr.hasNext()){
                    Object key = itr.next();
                    Object val = headers.get(key);
                    // addRequestHeader adds rather than replaces, so a caller's content-type is
                    // sent alongside the text/xml one. Keys and values must be non-null because
                    // toString is called on them.
                    postReq.addRequestHeader(
                            URLEncoder.encode(key.toString(), encoding),
                            URLEncoder.encode(val.toString(), encoding));
                }
            }
            
            HttpClient httpClient = new HttpClient();
            // When system property "fiddler" equals "true" in any case, requests go through an
            // HTTP proxy at localhost port 8888.
            String fiddler = System.getProperty("fiddler");
            if(fiddler!=null && fiddler.equalsIgnoreCase("true")){
	            HostConfiguration config = httpClient.getHostConfiguration();
	            config.setProxy("localhost", 8888);            
            }
            
            // only if number was specified use it. -1 means do not set
            if (connectionTimeoutMillis > -1)
            {
            	// This one value sets both the wait for a connection from the connection manager
            	// and the connect timeout; the latter takes an int, hence the cast.
            	HttpClientParams httpParams = httpClient.getParams();
            	// set connectionManagerTimeout
            	httpParams.setConnectionManagerTimeout(connectionTimeoutMillis);
            	httpClient.getHttpConnectionManager().getParams().setConnectionTimeout((int) connectionTimeoutMillis);
            }
            // only if number was specified use it. -1 means do not set
            if (soTimeoutMillis > -1)
            {
            	// Sets the socket read timeout for this client.
            	HttpClientParams httpParams = httpClient.getParams();
            	// set so_timeout
            	httpParams.setSoTimeout(soTimeoutMillis);
            }
                 
            int responseCode = httpClient.executeMethod(postReq);
            if (200 != responseCode )
            {
                String statusText = null;
                if(statusText == null)
                {
                    statusText = postReq.getStatusText();
                    if(statusText == null)
                    {
                        statusText = "HTTP Error: " + Integer.toString(responseCode);
                    }
                }

                String errMsg = null;
                try
                {
                    errMsg =   postReq.getResponseBodyAsString();
                }
                catch (Throwable x)
                {
                    // eat it
                }
                
                throw new Exception((errMsg != null && errMsg.length()>0) ? errMsg : statusText);
            }
      
            Header contentTypeHeader = postReq.getResponseHeader(CONTENT_TYPE);
            String contentType = contentTypeHeader != null ? contentTypeHeader.getValue() : "";
            InputStream inputStream;
            // Uses the same zlib or gzip choice as the reader-returning variant, with buffering
            // wrapped around the decompressor.
            if (contentType.startsWith(CONTENT_TYPE_GZIP))
            {
            	inputStream = new BufferedInputStream( uncompressModeZlib ? new InflaterInputStream(postReq.getResponseBodyAsStream())
            				 : new GZIPInputStream(postReq.getResponseBodyAsStream()) );
            }
            else  
            {               
            	inputStream = new BufferedInputStream( postReq.getResponseBodyAsStream() );
            }
            // The whole response is buffered in memory in reads of up to 512 KB, then decoded in
            // one step, so multibyte characters spanning read boundaries decode intact.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[512*1024];
            
            int len;
            while ((len = inputStream.read(bytes)) >= 0)
            {
                if (len > 0) 
                { 
                    out.write( bytes, 0, len);
                }
            }
            return new String(out.toByteArray(),encoding);
                     
        }
        finally
        {
            // Always runs; the body has been fully read by then, so releasing the connection is
            // done on both success and failure.
            if (postReq != null)
            {
                postReq.releaseConnection();
            }
        }
    }
    
    /**
     * Uses a new client for each call, so no connection is reused between checks.
     */
    public boolean checkUrl(String url) {
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(url);
		// Provide custom retry handler if necessary
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
				new DefaultHttpMethodRetryHandler(3, false));
		// The retry handler allows up to three retries and, with false, does not retry a request
		// that was already fully sent.
		try {
			// Execute the method.
			int statusCode = client.executeMethod(method);

			// Only 200 returns true. The body is read only for the finer-level log and is decoded
			// with the platform default charset.
			if (statusCode != HttpStatus.SC_OK) {
				logger.finer("executeMethod failed:   {0}",
						method.getStatusLine());
				return false;
			}
			// Read the response body.
			byte[] responseBody = method.getResponseBody();
			// Deal with the response.
			// Use caution: ensure correct character encoding and is not binary
			// data
			logger.finer("URL Test response ==   {0}", new String(
					responseBody));
		} catch (HttpException e) {
			// Protocol and I/O failures return false instead of propagating.
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// Release the connection
			method.releaseConnection();
		}
		return true;
	}
}
