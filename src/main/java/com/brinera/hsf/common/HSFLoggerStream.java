/*
 * Wraps a PrintStream so that each println writes a "[date time]: " prefix, in the JVM's default
 * date-time format and locale, before the value.
 */
package com.brinera.hsf.common;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

public class HSFLoggerStream {
    /**
     * Shared by every instance, so the lock in printTimeStamp is on this static object and not on
     * any one stream; the style and locale are fixed when the class loads.
     */
    private static DateFormat dateFormat = DateFormat.getDateTimeInstance();
    private PrintStream out;

    public HSFLoggerStream(PrintStream out) {
    	this.out = out;
    }
    
    /**
     * Only the formatting runs inside the lock, while the three prints run outside it and leave
     * the line open for the value that follows.
     */
    public final void printTimeStamp() {
        String timeStamp = null;
        
        // DateFormat is not thread safe
        synchronized (dateFormat) {
            timeStamp = dateFormat.format(new Date());
        }

        out.print("[");
        out.print(timeStamp);
        out.print("]: ");
    }
    
    public void println() {
        printTimeStamp();
        out.println();
    }
    
    public void println(boolean x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(char x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(int x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(long x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(float x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(double x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(char[] x) {
        printTimeStamp();
        out.println(x);
    }
    
    public void println(String x) {
        printTimeStamp();
        out.println(x);
    }
    
    /**
     * Delegates to PrintStream.println(Object), which prints "null" for a null argument.
     */
    public void println(Object x) {
        printTimeStamp();
        out.println(x);
    }    
}
