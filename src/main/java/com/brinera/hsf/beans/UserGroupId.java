/*
 * Holds a user group name together with its shared services identifier and moves both to and from
 * XML as a map of properties. toXml puts the two values under the keys name and css_id and passes
 * the map to XmlFunctions.propertiesToXML with the tag property. fromXml reads a map back through
 * propertiesFromXML and throws HSFException when that call returns false. clone copies both
 * strings onto the object returned by the base class clone.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public final class UserGroupId extends AbstractBase
{
	/** serialVersionUID */
    static final long serialVersionUID = 7526472295622776147L;

    private static final String C_NAME = "name"; //$NON-NLS-1$

    private static final String C_CSS_ID = "css_id"; //$NON-NLS-1$

    /** name */
    private String name;
    
    /** shared services identifier */
    private String sharedServicesId;
    
    public UserGroupId()
    {
        super();
        // Starts from empty strings, so a fresh object prints empty values instead of the text
        // null.
        this.name = "";
        this.sharedServicesId = "";
    } // constructor
    
    /**
     * 
     * @param name
     * @param sharedServicesId
     */
    public UserGroupId(String name, String sharedServicesId)
    {
        super();
        this.name = name;
        this.sharedServicesId = sharedServicesId;
    }

    /** set user group object
     * @param name
     */
    public void setUserGroup(String name) 
    {
    	this.name = name;
    }
    /** get user group object
     * @return name
     */
    public String getUserGroup() { return this.name; }

    /** set shared services identifier
     * @param id
     */
    public void setSharedServicesId(String id) 
    { 
       	this.sharedServicesId = id; 
    }
    /** get shared service identifier
     * @return id
     */
    public String getSharedServicesId() { return this.sharedServicesId; }


    /**
     * toString
     * @return String.
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder();

    	output.append("{User Group: " + this.getUserGroup()  + ", Shared Services Id: " + this.getSharedServicesId() + "}");
        
        return output.toString();
    }

    /** To make a deep copy.
     *  @return Object.
     */
    @Override
    public Object clone()
    {
        UserGroupId clone =  (UserGroupId)super.clone();
        // Strings are immutable, so sharing the references is enough for a deep copy of this
        // object.
        clone.setUserGroup(this.getUserGroup());
        clone.setSharedServicesId(this.getSharedServicesId());
       
        return clone;
    }

    /** {@inheritDoc}
    // toXml 
    */
    public Boolean toXml(Element parent) throws HSFException
    {
        Map properties = new HashMap();
        properties.put(C_NAME, this.getUserGroup());
        properties.put(C_CSS_ID, this.getSharedServicesId());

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
            // A key missing from the map gives null from HashMap.get, and these setters store it
            // as is; UserId.setFullName differs because it turns null into an empty string.
            this.setUserGroup((String)properties.get(C_NAME));
            this.setSharedServicesId((String)properties.get(C_CSS_ID));
        }
        else
        {
            // Thrown before either setter runs, so the current name and identifier stay as they
            // were.
            throw new HSFException("no map properties found.");
        } // else
    
    }
    
} // class
