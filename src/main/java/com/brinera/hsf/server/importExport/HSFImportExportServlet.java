/*
 * Exposes the import/export provider over HTTP: GET returns a fixed HTML banner, and POST logs the
 * caller, builds an HSFImportExportProvider from the request and runs it against the response
 * writer. Output is declared as text/plain in UTF-16LE. On failure the servlet appends a
 * statistics block and the localized error message after whatever was already written, without
 * setting an error status.
 */
package com.brinera.hsf.server.importExport;

import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.HSFRuntimeException;
import com.brinera.hsf.odl.HSFLogComponent;
import com.brinera.hsf.odl.HSFODLLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HSFImportExportServlet extends HttpServlet
{
   private static final String enc = "UTF-8";

   private int compressionThreshold = 0;

   private static final HSFODLLogger logger = HSFODLLogger.getLogger(HSFLogComponent.IMPORT_EXPORT);

   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      response.setContentType("text/html");
      PrintWriter out = response.getWriter();
      String docType = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">\n";
      out.println(docType + "<HTML>\n" + "<HEAD><TITLE>HSF</TITLE></HEAD>\n" + "<BODY BGCOLOR=\"#FDF5E6\">\n"
            + "<H1>HSF Import Export Provider</H1>\n" + "</BODY></HTML>");

   }

   protected void doPost(HttpServletRequest request, HttpServletResponse response)
         throws ServletException, IOException
   {
      
      // Logging failures are swallowed so that they can never stop the request.
      try
      {
         logger.finer("Received a POST request in HSFImportExportServlet");
         logger.finer("Request from : {0} ( {1} )", request.getRemoteHost(), request.getRemoteAddr());
      }
      catch (Throwable t1)
      {

      }

      Handle(request, response);
   }

   public void init() throws ServletException
   {
      logger.finer("HSFImportExportServlet::Init");
   }

   /**
    * The provider is constructed outside the try, so an IOException from its constructor goes to
    * the container instead of through handleError.
    */
   private void Handle(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      logger.entering();

      try
      {
         logger.logServletRequest(request);
      }
      catch (Throwable t)
      {

      }

      response.setContentType("text/plain; charset=UTF-16LE");

      // Auto-flush is on, so each println from Export reaches the client as soon as it is written.
      PrintWriter responseWriter = new PrintWriter(response.getWriter(), true);

      HSFImportExportProvider hsfImportExportProvider = new HSFImportExportProvider(request);

      // The provider's locale is the server default, and error messages are localized with it.
      Locale loc = hsfImportExportProvider.getLocale();
      try
      {
         hsfImportExportProvider.HandleRequest(responseWriter);
         responseWriter.flush();
      }
      catch (HSFException hsfEx)
      {
         logger.fine("Exception in Handle()" + hsfEx);
         this.handleError(hsfEx, response, loc, responseWriter);
         return;
      }
      catch (Exception e)
      {
         logger.fine("Exception in Handle()" + e);
         // Non-HSF failures are wrapped with a generic message so that getErrorMsg can localize
         // them.
         HSFRuntimeException rt = new HSFRuntimeException("Import/Export Failed.", e);
         this.handleError(rt, response, loc, responseWriter);
         return;
      }
      finally
      {
         logger.exiting();
      }
   }

   public String getServletInfo()
   {
      return ("HSF ImportExport Servlet");
   }

   /**
    * The counts are always 0 warnings, 0 errors and 1 fatal, so the output is
    * "\n\nNUM_WARNINGS:0\nNUM_ERRORS:0\nNUM_FATAL_ERRORS:1\n\n" followed by the message.
    */
   private void handleError(Exception ex, HttpServletResponse response, Locale loc, PrintWriter out)
   {
      out.print("\n");
      this.logErrorStatistics(out, 0, 0, 1);
      out.print("\n");
      out.print(this.getErrorMsg(ex, response, loc));
   }

   private void logErrorStatistics(PrintWriter out, int numWarnings, int numErrors, int numFatalErrors)
   {
      out.print("\n");
      out.print("NUM_WARNINGS:" + numWarnings);
      out.print("\n");
      out.print("NUM_ERRORS:" + numErrors);
      out.print("\n");
      out.print("NUM_FATAL_ERRORS:" + numFatalErrors);
      out.print("\n");
   }

   /**
    * Both HSF exception types are localized with loc, and any other exception falls back to
    * toString. A null exception returns null, which print writes as "null".
    */
   private String getErrorMsg(Exception ex, HttpServletResponse response, Locale loc)
   {
      String errMsg = null;
      if (ex != null)
      {
         if (ex instanceof HSFException)
         {
            errMsg = ((HSFException) ex).getLocalizedMessage(loc);
         }
         else if (ex instanceof HSFRuntimeException)
         {
            errMsg = ((HSFRuntimeException) ex).getLocalizedMessage(loc);
         }
         else
         {
            errMsg = ex.toString();
         }
      }
      return errMsg;
   }
}
