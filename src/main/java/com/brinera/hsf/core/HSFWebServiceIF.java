/*
 * Declares web service operations, keyed by session ID, for listing a server's databases, listing
 * entities opened under a scenario, and opening or closing a server.
 */
package com.brinera.hsf.core;

import com.brinera.hsf.excp.HSFException;

import java.util.Vector;

public interface HSFWebServiceIF {

    public Vector<String> EnumDatabases(String strSessionID, String strServer) throws HSFException, Exception;
    public Vector<String> EnumOpenedEntities(String strSessionID, String strScenario) throws HSFException, Exception;
    public boolean OpenServer(String strSessionID, String strServer) throws HSFException;
    public boolean CloseServer(String strSessionID, String strServer) throws HSFException;
}
