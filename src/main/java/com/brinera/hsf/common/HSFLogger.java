/*
 * Provides static logging. Stack traces from LogException go to standard error, while trace and
 * profile messages go through a timestamping HSFLoggerStream over standard output and print only
 * when the debug or profiling flag is on. The flags are shared by the whole process: the setters
 * are synchronized and the fields volatile, so a change made on one thread is seen by the next
 * check on any other.
 */
package com.brinera.hsf.common;

import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.excp.HSFRuntimeException;

/**************************/
/*     LOGGER CLASS       */
/**************************/

public class HSFLogger {	
    private static volatile boolean profilingEnabled = false;
    private static volatile boolean debug = false;
    public static final HSFLoggerStream out = new HSFLoggerStream(System.out);

    /**
     * A null throwable is ignored. An HSFRuntimeException prints only when shouldBeLogged returns
     * true, while HSFException and every other type always print. printStackTrace writes to
     * System.err without the timestamp prefix that out adds.
     */
    public static void LogException(Throwable e) {
    	
    	if (e != null) {  
    		if (e instanceof HSFException) {
    			e.printStackTrace();	
    		} else if (e instanceof HSFRuntimeException) {
    			if (((HSFRuntimeException)e).shouldBeLogged())
    				e.printStackTrace();
    		} else {
    			e.printStackTrace();
    		}
    	} 		
    }   
    
    public synchronized static void setDebug(boolean flag) {
        debug = flag;
    }
    
    public synchronized static void setProfilingEnabled(boolean flag) {
        profilingEnabled = flag;
    }
    
    public static boolean getDebug() { 
    	return debug;
    }

    public static boolean isProfilingEnabled() {
    	return profilingEnabled;
    }
    
    public static void profile(String msg) {
        if (profilingEnabled) {
        	out.println(msg);
        }                   
    }    
        
    /**
     * When debug is on, this prints the timestamp prefix followed by a bare line break.
     */
    public static void trace() {
        if (debug) {
        	out.println();
        }                   
    }
    
    /**
     * Strings, char arrays and each primitive have their own overload, so each reaches the
     * matching PrintStream.println; a char[] prints its characters rather than an array reference.
     */
    public static void trace(Object x) {
        if (debug) {
        	out.println(x);
        }            
    }
    
    public static void trace(String x) {
        if (debug) {
        	out.println(x);
        }                
    }
    
    public static void trace(boolean x) {
        if (debug) {
        	out.println(x);
        }                   
    }
    
    public static void trace(char[] x) {
        if (debug) {
        	out.println(x);
        }                   
    }
    
    public static void trace(double x) {
        if (debug) {
        	out.println(x);
        }                   
    }

    public static void trace(float x) {
        if (debug) {
        	out.println(x);
        }                   
    }
    
    public static void trace(long x) {
        if (debug) {
        	out.println(x);
        }                   
    }
    
    public static void trace(int x) {
        if (debug) {
        	out.println(x);
        }            
    }
    
    public static void trace(char x) {
        if (debug) {
        	out.println(x);
        }            
    }
}
