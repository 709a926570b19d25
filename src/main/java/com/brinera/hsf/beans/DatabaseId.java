package com.brinera.hsf.beans;

import com.brinera.hsf.excp.HSFException;

import org.w3c.dom.Element;

/**
 * Identifier block for a database.
 */
@SuppressWarnings("serial")
public final class DatabaseId extends AbstractBase
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Both fields start empty, so the getters return "" rather than null unless a setter is given
     * null.
     */
    private String server = "";
    private String database = "";

    /**
     * Default constructor.
     */
    public DatabaseId()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param database
     *            name of the database
     */
    public DatabaseId(String database)
    {
        super();
        setDatabase(database);
    }

    /**
     * Constructor.
     * 
     * @param server
     *            server name
     * @param database
     *            name of the database
     */
    public DatabaseId(String server, String database)
    {
        super();
        // The server is optional; the one-argument constructor leaves it empty.
        setServer(server);
        setDatabase(database);
    }

    /**
     * The name of the application services server.
     * 
     * @param name
     *            name of the HFM server
     */
    public void setServer(String name)
    {
        server = name;
    }

    /**
     * Get the name of the application services server.
     * 
     * @return HFM server name
     */
    public String getServer()
    {
        return server;
    }

    /**
     * Set the database name.
     * 
     * @param name
     *            name of the database
     */
    public void setDatabase(String name)
    {
        database = name;
    }

    /**
     * Get the database name,
     * 
     * @return name of the database
     */
    public String getDatabase()
    {
        return database;
    }

    /**
     * Shows only the database name and leaves out the server, so identifiers on different servers
     * display alike.
     */
    public String getDisplayText()
    {
        return getDatabase();
    }

    /**
     * Validate the database name.
     * 
     * @param name
     *            database name
     * @return is the name valid?
     */
    private static boolean validate(String name)
    {
        return false;
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    public String toString()
    {
        StringBuilder output = new StringBuilder();
        // e.g. server "srv1" and database "Sales" give "{Server: srv1, Database: Sales}". A null
        // field prints as "null".
        output.append("{Server: " + getServer() + ", Database: " + getDatabase() + "}");
        return output.toString();
    }

    /**
     * Clone method, used in special cases.
     * 
     * @return clone's hard copy
     */
    public Object clone()
    {
        DatabaseId clone = (DatabaseId) super.clone();
        // Strings are immutable, so copying the references gives the clone values that cannot
        // change through the original.
        clone.setServer(getServer());
        clone.setDatabase(getDatabase());
        return clone;
    }

    /**
     * Write object via a supplied <element>.
     */
    public Boolean toXml(Element parent) throws HSFException
    {
        throw new HSFException("Unsupported function, no implementation.");
    }

    /**
     * Read object via a supplied <element>.
     */
    public void fromXml(Element parent) throws HSFException
    {
        throw new HSFException("Unsupported function, no implementation.");
    }
}
