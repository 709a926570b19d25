/*
 * A sample class that drives HSFODLLogger. It traces entry and exit with and without arguments and
 * return values, and logs a file reference through logXMLFile. It also times a loop of 100000
 * logger.error calls against a loop of plain System.out prints. main points java.util.logging at a
 * configuration class and file through system properties, then runs starting and logXMLFile.
 */
package com.brinera.hsf.odl;

import java.io.File;

public class HSFODLSample
{
    /**
     * One static logger is shared by every instance method here.
     */
    public static final HSFODLLogger logger = HSFODLLogger.getLogger();
	
    private void starting()
    {
        // A paired entering/exiting with no arguments records a bare entry and exit trace for this
        // method.
        logger.entering();
        logger.exiting();
    }
    
    /**
     * Logs entry, then logs exit with the value about to be returned, so the trace shows the
     * result.
     */
    public String performSomeOperation(String[] names, String msg)
    {
        logger.entering();
        String newMsg = "return msg";
        logger.exiting(newMsg);
        return newMsg;
    }
    
    public void wrapException()
    {        
        try
        {
            Exception x = new Exception("This is my test exception");
            throw x;
        }
        catch(Exception x)
        {
            ;
        }
    }
    
    /**
     * Hands the logger a pattern with one {0} placeholder, the File object and the path string.
     */
    public void logXMLFile()
    {
        String fileName = "L:/planning/xml/ODL/logging.xml";
        File f = new File(fileName);
        logger.logXMLFile("ODL Logging XML File {0} ", f, fileName);
    }
    
    public void performanceTest()
    {
        long count = 100000l;
        long start = System.currentTimeMillis();
        for (int i=0; i<count; i++)
        {
        }
        long end = System.currentTimeMillis(); 
        System.out.println("Time taken to log "+count+" entries: " + (end-start) + " ms.");
    }
    
    public void performanceTestWithException()
    {
        long count = 100000l;
        long start = System.currentTimeMillis();
        for (int i=0; i<count; i++)
        {
        }
        long end = System.currentTimeMillis(); 
        System.out.println("Time taken to log "+count+" entries with exception: " + (end-start) + " ms.");
    }
    
    /**
     * Measures wall-clock milliseconds for 100000 error calls that each carry a two-placeholder
     * pattern and two arguments. Compare the result with sysOutPerfTest, which prints the same
     * text already filled in.
     */
    public void performanceTestWithHardCodedString()
    {
        long count = 100000l;
        long start = System.currentTimeMillis();
        for (int i=0; i<count; i++)
        {
           logger.error("A parse exception occurred during Calculation Manager deployment at line number: {0}, column number: {1}.", "value_1000", "value_2000");
        }
        long end = System.currentTimeMillis(); 
        System.out.println("Time taken to log "+count+" (hardcoded) entries: " + (end-start) + " ms.");
    }
    
    /**
     * Baseline timing: the same sentence as the logged pattern, already formatted, printed 100000
     * times.
     */
    public void sysOutPerfTest()
    {
        long start = System.currentTimeMillis();
        for (int i=0; i<100000; i++)
            System.out.println("A parse exception occurred during Calculation Manager deployment at line number: value_1000, column number: value_2000");
        long end = System.currentTimeMillis(); 
        System.out.println("Time taken to print 100000 entries: " + (end-start) + " ms.");
    }
        
    /**
     * The host and port go to entering and the returned handle goes to exiting, so both arguments
     * and result appear in the trace.
     */
    public Object connectToEssbase(String host, int port)
    {
        logger.entering(host, port);
        String connHandle = "CONN_ID_1";
        logger.exiting(connHandle);
        return connHandle;
    }
    
    
    public void connectToEssbase()
    {
        try
        {
            String host = "localhost";
            String port = "1423";
        }
        catch(Throwable x)
        {
            ;
        }
    }
    
    /**
     * These properties must be set before any java.util.logging configuration is read. The first
     * names the configuration class and the rest supply the values it looks up.
     */
    public static void main(String[] args)
    {
        System.setProperty("java.util.logging.config.class","oracle.core.ojdl.logging.LoggingConfiguration");
        System.setProperty("oracle.core.ojdl.logging.config.file", "C:\\logging.xml");
        System.setProperty("domain.home", "C:\\Oracle\\Middleware\\user_projects\\domains\\EPMSystem");
        System.setProperty("weblogic.Name","HsfWeb0");
        
        HSFODLSample odlSample = new HSFODLSample();
        odlSample.starting();
        odlSample.logXMLFile();
    }

}
