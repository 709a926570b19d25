package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * OLAP Entity bean.
 * <p>
 * Holds meta information about entities.
 */
@SuppressWarnings( "serial")
public class Entity extends AbstractBase
{
    /**
     * All three fields start empty, so the getters and toString see null only if a setter is
     * passed null.
     */
    private String name = "";
    private String database = "";
    private String parentPath = "";

    /**
     * Set the name of the entity.
     * 
     * @param name
     *            name of the entity
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the name of the entity.
     * 
     * @return name of the entity
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Set the database name of the entity.
     * 
     * @param name
     *            name of the database
     */
    public void setDatabase(String name)
    {
        this.database = name;
    }

    /**
     * Get the database name of the entity.
     * 
     * @return name of the database
     */
    public String getDatabase()
    {
        return this.database;
    }

    /**
     * Get the parent path name of the entity.
     * 
     * @return name of the parent
     */
    public String getParentPath()
    {
        return this.parentPath;
    }

    /**
     * Set the parent path name of the entity.
     * 
     * @param path
     *            parent path
     */
    public void setParentPath(String path)
    {
        this.parentPath = path;
    }

    /**
     * Verify that this is the parent of the entity.
     * 
     * @param name
     *            entity or path name
     * @return true if the name occurs in the parent path
     */
    public boolean isParent(String name)
    {
        // Plain substring test, not a path-segment match. "East" matches the parent path
        // "NorthEast/X", and an empty name matches any path. A null name or a null parentPath
        // throws NullPointerException.
        return this.parentPath.contains(name);
    }

    /**
     * Internal use. Show the object as a string.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        output.append("name = " + this.name + "\n");
        output.append("database = " + this.database + "\n");
        output.append("parentPath = " + this.parentPath + "\n");
        // A blank line ends each entity so consecutive dumps stay apart.
        output.append("\n");
        return output.toString();
    }

    /**
     * Clone method, used in special cases. This should be overridden by subclasses that need to override superclass data.
     * 
     * @return clone's hard copy
     */
    public Object clone()
    {
        // Strings are immutable, so reassigning the same references gives the clone values that
        // cannot change through the original.
        Entity clone = (Entity) super.clone();
        clone.setName(this.name);
        clone.setDatabase(this.database);
        clone.setParentPath(this.parentPath);
        return clone;
    }

    /**
     * Write contents as XML.
     * 
     * @param parent
     *            parent XML node
     * @return true if successful
     * @exception HSFException
     *                thrown if an error occurs
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        return false;
    }

    /**
     * Read contents from XML.
     * 
     * @param parent
     *            parent XML node
     * @exception HSFException
     *                thrown if an error occurs
     */
    public void fromXml(Element parent) throws HSFException
    {
    }
}
