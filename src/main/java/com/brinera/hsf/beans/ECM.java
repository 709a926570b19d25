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

/**
 * ECM object (script, batch, etc.) bean.
 */
@SuppressWarnings( "serial")
public class ECM extends AbstractBase
{
    static final long serialVersionUID = 7526472295622776147L;

    private static final String C_NAME = "name";
    private static final String C_OWNER = "owner";
    private static final String C_LOCKED_BY = "locked_by";
    private static final String C_LAST_RUN = "last_run";
    private static final String C_ACCESS = "access";

    private String name = "";
    private String owner = "";
    private String lockedBy = "";
    /**
     * Null until a date is set or parsed.
     */
    private Date lastRunDate;
    private int access = 0;

    /**
     * Set the name of the ECM object.
     * 
     * @param name
     *            name of the object
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the name of the ECM object.
     * 
     * @return name of the object
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Set the owner of the ECM object.
     * 
     * @param name
     *            name of the owner
     */
    public void setOwner(String name)
    {
        this.owner = name;
    }

    /**
     * Get the owner of the ECM object.
     * 
     * @return name of the owner
     */
    public String getOwner()
    {
        return this.owner;
    }

    /**
     * Set who has a lock on the object.
     * 
     * @param name
     *            name of user who has a lock.
     */
    public void setLockedBy(String name)
    {
        this.lockedBy = name;
    }

    /**
     * Get who has a lock on the object.
     * 
     * @return name of the user who has a lock.
     */
    public String getLockedBy()
    {
        return this.lockedBy;
    }

    /**
     * Set the last run date of the object.
     * 
     * @param date
     *            last run date
     */
    public void setLastRunDate(String date)
    {
        // A new formatter on each call, because SimpleDateFormat instances are not safe to share
        // between threads. The pattern puts the day first and uses a 12-hour clock with an AM or
        // PM marker in the default locale.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        try
        {
            this.lastRunDate = df.parse(date);
        }
        catch (ParseException e)
        {
            // Text that does not parse leaves the previous date in place. The error is only
            // printed, never thrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Set the date of the last run on the ECM object.
     * 
     * @param checkoutDate
     *            date of the last run
     */
    public void setLastRunDate(Date checkoutDate)
    {
        this.lastRunDate = checkoutDate;
    }

    /**
     * Get the date of the last run on the ECM object.
     * 
     * @return date of the last run
     */
    public Date getLastRunDate()
    {
        return this.lastRunDate;
    }

    /**
     * Set the access level of the ECM object.
     * 
     * @param access
     *            access level for the user
     */
    public void setAccess(int access)
    {
        this.access = access;
    }

    /**
     * Internal use. Show the object as a string.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("name = " + this.name + "\n");
        output.append("owner = " + this.owner + "\n");
        output.append("lockedBy = " + this.lockedBy + "\n");
        output.append("lastRunDate = " + this.lastRunDate + "\n");
        output.append("access = " + this.access + "\n");
        output.append("\n");
        return output.toString();
    }

    @Override
    public Object clone()
    {
        ECM clone = (ECM) super.clone();
        clone.setName(this.name);
        clone.setOwner(this.owner);
        clone.setLockedBy(this.lockedBy);
        // The Date object is shared with the clone, so changing it in place affects both.
        clone.setLastRunDate(this.lastRunDate);
        clone.setAccess(this.access);
        return clone;
    }

    /**
     * Write the ECM object via a supplied <parent> node.
     * 
     * @param parent
     *            target record to be modified with XML information
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        // ECM objects are only read from XML; this method always throws.
        throw new HSFException("Unsupported function, no implementation.");
    }

    /**
     * Read the ECM object via a supplied <parent> node.
     * 
     * @param parent
     *            source record to extract XML information from
     */
    public void fromXml(Element parent) throws HSFException
    {
        Map<String, String> properties = new HashMap<String, String>();
        // The whole load fails when no property entries can be read.
        if (!XmlFunctions.propertiesFromXML(properties, parent, "property"))
        {
            throw new HSFException("no map properties found.");
        }

        this.setName(properties.get(C_NAME));
        this.setOwner(properties.get(C_OWNER));
        this.setLockedBy(properties.get(C_LOCKED_BY));
        this.setLastRunDate(properties.get(C_LAST_RUN));
        // A missing or non-numeric access entry throws NumberFormatException after name, owner,
        // lock and date are already set.
        this.setAccess(Integer.valueOf(properties.get(C_ACCESS)));
    }
}
