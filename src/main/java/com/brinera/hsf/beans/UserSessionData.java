/*
 * Carries the details of a user session: identifier, user, token, and a default server, database,
 * cube and entity. fromXml fills all seven from the attributes of a Session element under the
 * given parent, found with XmlFunctions.getNodeNoThrow. There are no setters, so reading XML is
 * the only way to change the values after construction. toXml always throws HSFException, so the
 * object can be read from XML but not written back, and toString lists each field on its own line.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.intf.PersistXml;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * UserSessionData.
 */
public final class UserSessionData implements  PersistXml,
    Serializable {
    /** serialVersionUID */
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * The element name searched for under the parent; the other constants are attribute names on
     * that element.
     */
    private static final String C_SESSION = "Session"; //$NON-NLS-1$
   
    private static final String C_ID = "ID"; //$NON-NLS-1$
    
    private static final String C_USER = "User"; //$NON-NLS-1$
    
    private static final String C_TOKEN = "Token"; //$NON-NLS-1$
    
    private static final String C_DEFAULT_SERVER = "DefaultServer"; //$NON-NLS-1$
    
    private static final String C_DEFAULT_DATABASE = "DefaultDatabase"; //$NON-NLS-1$
    private static final String C_DEFAULT_CUBE = "DefaultCube"; //$NON-NLS-1$
    private static final String C_DEFAULT_ENTITY = "DefaultEntity"; //$NON-NLS-1$
    
    /** sessionId */
    private String sessionId;
    
    /** user */
    private String user;
    
    /** token */
    private String token;
    
    /** default server. */
    private String defaultServer;

    /** default database. */
    private String defaultDatabase;

    /** default cube. */
    private String defaultCube;
    
    /** default entity. */
    private String defaultEntity;

    public UserSessionData() 
    {
        // Every field starts as an empty string, so the getters return empty text rather than null
        // for a new object, and fromXml keeps this because DOM getAttribute returns an empty
        // string for an absent attribute.
        sessionId = "";
        user = "";
        token = "";
        defaultServer = "";
        defaultDatabase = "";
        defaultCube = "";
        defaultEntity = "";
    }
    
    /**
     * getSessionId 
     * @return sessionId
     */
    public final String getSessionId() { return sessionId; }
    
    /**
     * getUser
     * @return user
     */
    public final String getUser() { return user; }
    
    /**
     * getToken
     * @return token
     */
    public final String getToken() { return token; }
    
    /**
     *  getDefaultServer 
     * @return defaultServer
     */
    public final String getDefaultServer() { return defaultServer; }

    /**
     * getDefaultDatabase 
     * @return defaultDatabase
     */
    public final String getDefaultDatabase() { return defaultDatabase; }
    
    /**
     * getDefaultCube
     * @return defaultCube
     */
    public final String getDefaultCube() { return defaultCube; }
    
    /**
     * getDefaultEntity
     * @return defaultEntity
     */
    public final String getDefaultEntity() { return defaultEntity; }
    
    
    /**
     * toString
     * @return String.
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();

        // Each field becomes one line of the form name = value; the text ends with the last
        // field's newline and has no header or trailer.
        output.append("sessionId = " + sessionId + "\n"); //$NON-NLS-1$
        output.append("user = " + user + "\n"); //$NON-NLS-1$
        output.append("token = " + token + "\n"); //$NON-NLS-1$
        output.append("defaultServer = " + defaultServer + "\n"); //$NON-NLS-1$
        output.append("defaultDatabase = " + defaultDatabase + "\n"); //$NON-NLS-1$
        output.append("defaultCube = " + defaultCube + "\n"); //$NON-NLS-1$
        output.append("defaultEntity = " + defaultEntity + "\n"); //$NON-NLS-1$

        return output.toString();
    }
    
    /** {@inheritDoc}
    // toXml 
    */
    public Boolean toXml(Element parent) throws HSFException
    {
        throw new HSFException("no implementation");
    } // toXml

    /** {@inheritDoc}
    // fromXml 
    */
    public void fromXml(Element parent) throws HSFException 
    {
        Element e = XmlFunctions.getNodeNoThrow(parent, C_SESSION);
        // When getNodeNoThrow returns null, all seven fields keep their previous values and no
        // exception is raised.
        if (e != null)
        {
            // DOM attribute names are case sensitive, so an attribute written as id would not be
            // read here.
            sessionId = e.getAttribute(C_ID);
            user = e.getAttribute(C_USER);
            token = e.getAttribute(C_TOKEN);
            defaultServer = e.getAttribute(C_DEFAULT_SERVER);
            defaultDatabase = e.getAttribute(C_DEFAULT_DATABASE);
            defaultCube = e.getAttribute(C_DEFAULT_CUBE);
            defaultEntity = e.getAttribute(C_DEFAULT_ENTITY);
        }
    }
    
    
} // class
