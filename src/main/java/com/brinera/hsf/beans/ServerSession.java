/*
 * Carries one server session's user name, session key, creation and last-access times and
 * compression level. fromXml fills these from "property" XML elements, while toXml always throws
 * HSFException because writing back is not supported.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ServerSession extends AbstractBase {
	static final long serialVersionUID = 7526472295622776147L;
	
	private static final String C_USER_NAME = "user_name";
	private static final String C_SESSION_KEY = "session_key";
	private static final String C_CREATED_ON = "created_on";
	private static final String C_LAST_ACCESSED = "last_accessed";
	private static final String C_COMPRESSION_LEVEL = "compression_level";
	
	private String userName;
	private String sessionKey;
	private Date createdOn;
	private Date lastAccessedOn;
	private int compressionLevel;

	/**
	 * The strings start empty and the level starts at 0, while both dates stay null until set.
	 */
	public ServerSession() {
		userName =  "";
		sessionKey = "";
		compressionLevel = 0;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	/**
	 * Parses with the pattern dd/MM/yyyy hh:mm:ss a, where hh is an hour from 1 to 12 that needs
	 * an AM or PM marker. On a ParseException the stack trace is printed and the previous value is
	 * kept.
	 */
	public void setCreatedOn(String createdOn) {
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
		try {
			this.createdOn = df.parse(createdOn);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public Date getCreatedOn() {
		return createdOn;
	}
	
	/**
	 * Uses the same pattern and the same failure handling as setCreatedOn(String).
	 */
	public void setLastAccessedOn(String lastAccessed) {
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
		try {
			this.lastAccessedOn = df.parse(lastAccessed);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setLastAccessedOn(Date lastAccessed) {
		this.lastAccessedOn = lastAccessed;
	}

	public Date getLastAccessedOn() {
		return lastAccessedOn;
	}
	
	public void setCompressionLevel(int compressionLevel) {
		this.compressionLevel = compressionLevel;
	}

	public int getCompressionLevel() {
		return compressionLevel;
	}
	
	public String toString() {
		StringBuilder output = new StringBuilder();
		output.append("userName = " + userName + "\n");
		output.append("sessionKey = " + sessionKey + "\n");
		output.append("createdOn = "
				+ createdOn + "\n");
		output.append("lastAccessedOn = "
				+ lastAccessedOn + "\n");
		output.append("compressionLevel = " + compressionLevel
				+ "\n");
		output.append("\n");

		return output.toString();
	}

	/**
	 * The Date fields pass through the setters by reference, so the clone and this object share
	 * the same Date instances.
	 */
	public Object clone() {
		ServerSession clone = (ServerSession) super.clone();
		
		clone.setUserName(userName);
		clone.setSessionKey(sessionKey);
		clone.setCreatedOn(createdOn);
		clone.setLastAccessedOn(lastAccessedOn);
		clone.setCompressionLevel(compressionLevel);
		
		return clone;
	}

	public Boolean toXml(org.w3c.dom.Element parent) throws com.brinera.hsf.excp.HSFException
	{
		throw new HSFException("Unsupported function, no implementation.");
	}

	public void fromXml(org.w3c.dom.Element parent) throws com.brinera.hsf.excp.HSFException
	{
		Map properties = new HashMap();
		// propertiesFromXML fills the map and returns a flag; a false result throws before any
		// field changes.
		if (!(XmlFunctions.propertiesFromXML(properties, parent, "property")))
			throw new HSFException("no session properties found.");
		// The compression level is read first, so a missing or non-numeric value throws
		// NumberFormatException before any other field is touched. A missing date key passes null
		// to its parsing setter.
		setCompressionLevel(Integer.valueOf((String)properties.get(C_COMPRESSION_LEVEL)));
		setCreatedOn((String)properties.get(C_CREATED_ON));
		setLastAccessedOn((String)properties.get(C_LAST_ACCESSED));
		setSessionKey((String)properties.get(C_SESSION_KEY));
		setUserName((String)properties.get(C_USER_NAME));
	}
}
