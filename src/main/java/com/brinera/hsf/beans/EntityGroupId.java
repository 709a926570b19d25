package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Identifier block for an entity group.
 */
@SuppressWarnings( "serial")
public final class EntityGroupId extends AbstractBase
{
    static final long serialVersionUID = 7526472295622776147L;

    private String server = "";
    private String database = "";
    /**
     * Fields start empty, so the getters return "" rather than null unless a setter is given null.
     */
    protected String entityGroup = "";

    /**
     * Default constructor.
     */
    public EntityGroupId()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param database
     *            name of the database
     * @param entityGroup
     *            entity group name
     */
    public EntityGroupId(String database, String entityGroup)
    {
        super();
        this.setDatabase(database);
        this.setEntityGroup(entityGroup);
    }

    /**
     * Constructor.
     * 
     * @param server
     *            server name
     * @param database
     *            name of the database
     * @param entityGroup
     *            entity group name
     */
    public EntityGroupId(String server, String database, String entityGroup)
    {
        super();
        this.setServer(server);
        this.setDatabase(database);
        this.setEntityGroup(entityGroup);
    }

    /**
     * The name of the application services server.
     * 
     * @param name
     *            name of the HFM server
     */
    public void setServer(String name)
    {
        this.server = name;
    }

    /**
     * Get the name of the application services server.
     * 
     * @return HFM server name
     */
    public String getServer()
    {
        return this.server;
    }

    /**
     * Set the database name.
     * 
     * @param name
     *            name of the database
     */
    public void setDatabase(String name)
    {
        this.database = name;
    }

    /**
     * Get the database name,
     * 
     * @return name of the database
     */
    public String getDatabase()
    {
        return this.database;
    }

    /**
     * Set the entity group.
     * 
     * @param name
     *            entity group
     */
    public void setEntityGroup(String name)
    {
        this.entityGroup = name;
    }

    /**
     * Get the entity group name.
     * 
     * @return name of the entity group
     */
    public String getEntityGroup()
    {
        return this.entityGroup;
    }

    /**
     * e.g. database "Sales" and group "East" give "Sales:East" with decoration and "East" without.
     * A null database gives "null:East".
     */
    public String getDisplayText(boolean includeDecoration)
    {
        String name = "";

        if (includeDecoration)
        {
            name = getDatabase() + ':';
        }
        name += getEntityGroup();

        return name;
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("{Server: " + this.getServer() + ", Database: " + this.getDatabase() + ", Entity Group: " + this.getEntityGroup() + "}");
        return output.toString();
    }

    /**
     * Clone method, used in special cases.
     * 
     * @return clone's hard copy
     */
    public Object clone()
    {
        EntityGroupId clone = (EntityGroupId) super.clone();

        clone.setServer(this.getServer());
        clone.setDatabase(this.getDatabase());
        clone.setEntityGroup(this.getEntityGroup());
        return clone;
    }

    /**
     * Write object via a supplied <element>.
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        // Only the group name and database are written. The server is not, so it is lost on a
        // round trip through fromXml.
        Attr attr = XmlFunctions.insertAttribute(parent, "name");
        // When no attribute comes back it is skipped without error, and the method still returns
        // true.
        if (attr != null)
        {
            attr.setNodeValue(getEntityGroup());
        }

        attr = XmlFunctions.insertAttribute(parent, "database");
        if (attr != null)
        {
            attr.setNodeValue(getDatabase());
        }

        return true;
    }

    /**
     * Read object via a supplied <element>.
     */
    public void fromXml(Element parent) throws HSFException
    {
        // A missing attribute leaves the current value unchanged, so reading into a reused object
        // can keep old values. A null parent throws NullPointerException.
        Node attr = parent.getAttributes().getNamedItem("name");
        if (attr != null)
        {
            // The "name" attribute holds the entity group name, matching what toXml writes.
            this.setEntityGroup(attr.getNodeValue());
        }

        attr = parent.getAttributes().getNamedItem("database");
        if (attr != null)
        {
            this.setDatabase(attr.getNodeValue());
        }
    }
}
