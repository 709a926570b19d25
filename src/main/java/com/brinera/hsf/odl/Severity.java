/*
 * Integer severity codes, 1 (INCIDENT_ERROR) through 8 (FINEST), which HSFMsgInfo.severity values
 * are matched against in switches.
 */
package com.brinera.hsf.odl;

public class Severity
{
    public static final int INCIDENT_ERROR = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
    public static final int CONFIG = 4;
    public static final int INFO = 5;
    public static final int FINE = 6;
    public static final int FINER = 7;
    public static final int FINEST= 8;
}
