package com.brinera.hsf.beans;

/**
 * Hold security information for databases.
 */
@SuppressWarnings("serial")
public final class DatabaseOptions extends Access
{
    static final long serialVersionUID = 7526472295622776147L;

    /**
     * Starts as an empty identifier block, so getId() is non-null unless setId(null) is called.
     */
    private DatabaseId id = new DatabaseId();

    /**
     * Default constructor - mostly used by deserializer.
     */
    public DatabaseOptions()
    {
        super();
        setObjectType(ObjectType.DATABASE_OPTIONS);
    }

    /**
     * Set the database of the entry.
     * 
     * @param id
     *            database's name
     */
    public void setId(String id)
    {
        // Builds a fresh block from the name alone, leaving the server empty.
        this.id = new DatabaseId(id);
    }

    /**
     * Set the identifier of the entry.
     * 
     * @param id
     *            database identifier block
     */
    public void setId(DatabaseId id)
    {
        this.id = id;
    }

    /**
     * Retrieve the database identifier block.
     * 
     * @return identifier block
     */
    public DatabaseId getId()
    {
        return id;
    }

    /**
     * Internal use. Write out contents of the bean.
     */
    @Override
    public String toString()
    {
        // Prints only the inherited access details; the identifier is not included.
        return super.toString();
    }
}
