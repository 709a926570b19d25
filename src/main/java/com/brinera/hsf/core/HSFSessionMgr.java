/*
 * Maps session IDs to HSFSession objects in a HashMap; put returns the session it replaced or
 * null, and get returns null for an unknown ID.
 */
package com.brinera.hsf.core;

import java.util.HashMap;
import java.util.Map;

public class HSFSessionMgr {

    private Map sessions = new HashMap();
    
    public HSFSession put(String sessionID, HSFSession value) {
        return (HSFSession) sessions.put(sessionID, value);
    }

    public HSFSession get(String sessionID) {
        return (HSFSession) sessions.get(sessionID);
    }
    
    public void remove(String sessionID){
        sessions.remove(sessionID);
    }
}
