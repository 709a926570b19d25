/*
 * Holds one ACM entry's name, owner, locker, last-run time and access level, which fromXml fills
 * from XML property elements and clone copies. fromXml reads a flat property map and passes each
 * value through the setters, so the string-to-Date and string-to-int conversions happen there.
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

public class ACM extends AbstractBase 
{
    static final long serialVersionUID = 7526472295622776147L;

	// HSX property names for xml file : ACM properties
    private static final String C_NAME = "name";
    private static final String C_OWNER = "owner";
    private static final String C_LOCKED_BY = "locked_by";
    private static final String C_LAST_RUN = "last_run";
    private static final String C_ACCESS = "access";
    
	// identifiers
    private String name = "";
    
    private String owner = "";
    private String lockedBy = "";
    /**
     * Defaults to the time the object was constructed, and a failed string parse leaves this value
     * unchanged.
     */
    private Date lastRunDate = new Date();
    private int access = 0;
    
    public ACM() { }

    /*
     * get/set functions
     */
    public void setName(String name) 
    {
        this.name = name;
    }

    public String getName() 
    {
        return this.name;
    }

    public void setOwner(String name) 
    {
        this.owner = name;
    }

    public String getOwner() 
    {
        return this.owner;
    }

    public void setLockedBy(String name) 
    {
        this.lockedBy = name;
    }

    public String getLockedBy() 
    {
        return this.lockedBy;
    }

    public void setLastRunDate(String date) 
    {
        // The pattern uses a 12-hour hour field (hh) with an AM/PM marker (a), so input must carry
        // the marker. Building a new SimpleDateFormat on each call means no formatter state is
        // shared between threads.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        try 
        {
            lastRunDate = df.parse(date);
        }
        catch (ParseException e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Stores the given reference itself, so later changes to that Date object show through
     * getLastRunDate.
     */
    public void setLastRunDate(Date checkoutDate) 
    {
        this.lastRunDate = checkoutDate;
    }

    public Date getLastRunDate() 
    {
        return this.lastRunDate;
    }
    
    public void setAccess(int access) 
    {
        this.access = access;
    }

    
    public String toString() 
    {
        StringBuilder output = new StringBuilder();
        output.append( "name = " + name + "\n" );
        output.append( "owner = " + owner + "\n" );
        output.append( "lockedBy = " + lockedBy + "\n" );
        output.append( "lastRunDate = " + lastRunDate.toString() + "\n" );
        output.append( "access = " + access + "\n" );
        output.append( "\n" );

        return output.toString();
    }
    
    public Object clone() 
    {
    	// super.clone gives a field-by-field copy, so the setter calls below re-assign the same
    	// references, and the clone shares the original's Date instance.
    	ACM clone = (ACM)super.clone();

    	clone.setName( name );
    	clone.setOwner( owner );
    	clone.setLockedBy( lockedBy );
    	clone.setLastRunDate( lastRunDate );
    	clone.setAccess( access );
    	
    	return clone;
    }

    public Boolean toXml(Element parent) throws HSFException
    {
		throw new HSFException( "Unsupported function, no implementation." );
    }
    
    public void fromXml(Element parent) throws HSFException
    {
    	// propertiesFromXML fills this map from the parent's property children, and a false result
    	// aborts before any field is changed.
    	Map properties = new HashMap();
    	if( !XmlFunctions.propertiesFromXML( properties, parent, "property" ) )
    		throw new HSFException( "no map properties found." );
    	
    	this.setName( (String)properties.get( C_NAME ) );
    	this.setOwner( (String)properties.get( C_OWNER ) );
    	this.setLockedBy( (String)properties.get( C_LOCKED_BY ) );
    	this.setLastRunDate( (String)properties.get( C_LAST_RUN ) );
    	// Integer.valueOf throws NumberFormatException if the access property is absent or not an
    	// integer, after the earlier fields have already been set.
    	this.setAccess( Integer.valueOf( (String)properties.get( C_ACCESS) ) );
    }
}
