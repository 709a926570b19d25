/*
 * Holds a user name, shared services identifier and full name, and persists them to and from XML
 * through a property map. toXml stores the three values under name, css_id and full_name and
 * passes them to XmlFunctions.propertiesToXML with the tag property. fromXml reads them back with
 * propertiesFromXML and throws HSFException if that call returns false. clone copies the three
 * strings onto the object from the base class clone, and setFullName is the one setter that turns
 * null into an empty string.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public final class UserId extends AbstractBase
{
	/** serialVersionUID */
    static final long serialVersionUID = 7526472295622776147L;

    private static final String C_NAME = "name"; //$NON-NLS-1$

    private static final String C_CSS_ID = "css_id"; //$NON-NLS-1$

    private static final String C_FULL_NAME = "full_name"; //$NON-NLS-1$

    /** name */
    private String name;
    
    /** shared services identifier */
    private String sharedServicesId;
    
    /** fullName */
    private String fullName;
    
    public UserId()
    {
        super();
        // Empty defaults keep toString from printing null for a new object.
        this.name = "";
        this.sharedServicesId = "";
        this.fullName = "";
    } // constructor
    
    /**
     * 
     * @param name
     * @param sharedServicesId
     * @param fullName
     */
    public UserId(String name, String sharedServicesId, String fullName)
    {
        super();
        this.name = name;
        this.sharedServicesId = sharedServicesId;
        this.fullName = fullName;
    }

    /** setUser 
     * @param name
     */
    public void setUser(String name) { this.name = name; }
    /** getUser 
     * @return name
     */
    public String getUser() { return this.name; }

    /** setSharedServicesId 
     * @param id
     */
    public void setSharedServicesId(String id) { this.sharedServicesId = id; }
    /** getSharedServicesId 
     * @return id
     */
    public String getSharedServicesId() { return this.sharedServicesId; }

    /** setFullName
     * @param name
     */
    public void setFullName(String name) 
    {
    	this.fullName = name;
    	// Only this field is guarded, so on read a missing full_name property becomes an empty
    	// string while a missing name or css_id becomes null.
    	if (this.fullName == null) this.fullName = "";
    }
    /** getFullName
     * @return name
     */
    public String getFullName() { return this.fullName; }
    
    /**
     * toString
     * @return String.
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();

    	output.append("{User: " + this.getUser()  + ", Shared Services Id: " + this.getSharedServicesId() +
        		", Full name: " + this.getFullName() + "}");
        
        return output.toString();
    }

    /** To make a deep copy.
     *  @return Object.
     */
    @Override
    public Object clone()
    {
        UserId clone =  (UserId)super.clone();
        // Each field is set again after super.clone so the copy holds this object's values; the
        // strings are immutable, so sharing them does not tie the two objects together.
        clone.setUser(this.getUser());
        clone.setSharedServicesId(this.getSharedServicesId());
        clone.setFullName(this.getFullName());
       
        return clone;
    }

    /** {@inheritDoc}
    // toXml 
    */
    public Boolean toXml(Element parent) throws HSFException
    {
        Map properties = new HashMap();
        properties.put(C_NAME, this.getUser());
        properties.put(C_CSS_ID, this.getSharedServicesId());
        properties.put(C_FULL_NAME, this.getFullName());

        // This method returns true whatever propertiesToXML does, unless that call throws.
        XmlFunctions.propertiesToXML(properties, parent, "property");
            
        return true;
    }

    /** {@inheritDoc}
    // fromXml 
    */
    public void fromXml(Element parent) throws HSFException
    {
        Map properties = new HashMap();
        if (XmlFunctions.propertiesFromXML(properties, parent, "property")) 
        {
            this.setUser((String)properties.get(C_NAME));
            this.setSharedServicesId((String)properties.get(C_CSS_ID));
            this.setFullName((String)properties.get(C_FULL_NAME));
        }
        else
        {
            // Thrown before any setter runs, so the current values stay as they were.
            throw new HSFException("no map properties found.");
        } // else
    
    }
    
} // class
