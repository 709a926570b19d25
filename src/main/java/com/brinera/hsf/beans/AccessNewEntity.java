/*
 * Describes how a new child entity gets its access: by copying the current entity's, by inheriting
 * from a named entity group, or by joining one group shared by all entities of its type. toXml
 * writes the chosen mode as its number plus only the fields that mode needs. fromXml reads the
 * number back, selects the mode and fills those same fields.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class AccessNewEntity extends AbstractBase 
{
    static final long serialVersionUID = 7526472295622776147L;

	// HSX property names for xml file
    private static final String C_PREDEFINED = "predefined";
    private static final String C_INHERIT_BY = "inherit_by";
    private static final String C_INHERIT_BY_DATABASE = "inherit_by_database";
    private static final String C_INHERIT_BY_ENTITYGROUP = "inherit_by_entitygroup";
    private static final String C_ADD_TO_GROUP = "add_to_group";

    /* Acceptable inheritBy values:
		0 - no inherit, copy access from current entity
		1 - use the predefined settings defined in (predefinedAccess)
		2 - inherit access from entity group (inheritFrom)
		3 - all entities of this type inherit access from the same group (addToGroup)
    */
    public enum InheritBy 
    { 
    	/**
    	 * fromXml maps the stored number back through values()[n], so each value() must equal the
    	 * constant's position. Reordering or renumbering these breaks reading existing XML.
    	 */
    	COPY_THIS(0), 
    	COPY_DEFINED(1), 
    	NAMED_GROUP(2), 
    	UNNAMED_GROUP(3);

        private int _value;
        
        InheritBy( int Value ) 
        {
          this._value = Value;
        }
        
        public int value() 
        {
          return this._value;
        }
      }
    
    private InheritBy inheritBy = InheritBy.COPY_THIS;
    /**
     * Only read and written when inheritBy is NAMED_GROUP, and toXml needs it non-null in that
     * mode.
     */
    private EntityGroupId inheritFrom = null;
    /**
     * Only read and written when inheritBy is UNNAMED_GROUP.
     */
    private String addToGroup = "";
    private Access predefinedAccess = null;
    
    public AccessNewEntity() 
    {
    }

    public void setInheritBy(InheritBy by) 
    {
        this.inheritBy = by;
    }

    public InheritBy getInheritBy() 
    {
        return this.inheritBy;
    }

    public void setInheritFrom(EntityGroupId id) 
    {
        this.inheritFrom = id;
    }

    public EntityGroupId getInheritFrom() 
    {
        return this.inheritFrom;
    }

    public void setAddToGroup(String addToGroup) 
    {
        this.addToGroup = addToGroup;
    }

    public String getAddToGroup() 
    {
        return this.addToGroup;
    }

    public void setPredefinedAccess(Access predefinedAccess) 
    {
        this.predefinedAccess = predefinedAccess;
    }

    public Access getPredefinedAccess() 
    {
        return this.predefinedAccess;
    }
    
    public String toString() 
    {
    	StringBuilder output = new StringBuilder();

		output.append( "inheritBy = " + inheritBy.toString() + "\n" );
		output.append( "inheritFrom = " + ((inheritFrom != null) ? inheritFrom.toString() : "null") + "\n" );
		output.append( "addToGroup = " + addToGroup + "\n" );

		if( predefinedAccess != null )
		{
			output.append( ": predefined access\n" );
			output.append( predefinedAccess.toString() );
		}

        return output.toString();
    }
    
    public Object clone() 
    {
    	AccessNewEntity clone = (AccessNewEntity)super.clone();
    	
    	clone.setInheritBy( inheritBy );
    	// inheritFrom is passed by reference, so the original and the clone share one
    	// EntityGroupId, while predefinedAccess is deep-copied below.
    	if( inheritFrom != null )
    		clone.setInheritFrom( inheritFrom );
    	
    	clone.setAddToGroup( addToGroup );
    	if( predefinedAccess != null )
    		clone.setPredefinedAccess( (Access)predefinedAccess.clone() );
    	
    	return clone;
    }
    
    public Boolean toXml(Element parent) throws HSFException
    {
    	Map properties = new HashMap();
    	// The mode is stored as its number, e.g. NAMED_GROUP as 2.
    	properties.put( C_INHERIT_BY, getInheritBy().value() );

    	if( getInheritBy() == InheritBy.NAMED_GROUP )
    	{
        	// NAMED_GROUP is the only mode that writes the database and entity group, both taken
        	// from inheritFrom.
        	properties.put( C_INHERIT_BY_DATABASE, getInheritFrom().getDatabase() );
        	properties.put( C_INHERIT_BY_ENTITYGROUP, getInheritFrom().getEntityGroup() );
    	}
    	else if( getInheritBy() == InheritBy.UNNAMED_GROUP )
    		properties.put( C_ADD_TO_GROUP, getAddToGroup() );
    	
    	XmlFunctions.propertiesToXML( properties, parent, "property" );

    	if( getInheritBy() == InheritBy.COPY_DEFINED )
		{
    		throw new HSFException( "NOT IMPLEMENTED YET" );
		}

    	return( true );
    }
    
    public void fromXml(Element parent) throws HSFException
    {
    	Map properties = new HashMap(); 
    	XmlFunctions.propertiesFromXML( properties, parent, "property" );
    	
    	String key = (String)properties.get( C_INHERIT_BY );
		// For example, "2" gives values()[2], which is NAMED_GROUP. A missing inherit_by makes
		// parseInt throw NumberFormatException, and a number above 3 throws
		// ArrayIndexOutOfBoundsException.
		setInheritBy( InheritBy.values()[Integer.parseInt( key )] );
		
		// Fields tied to other modes are not reset, so inheritFrom or addToGroup keep whatever
		// they held before the call.
		if( getInheritBy() != InheritBy.COPY_THIS )
		{
			if( getInheritBy() == InheritBy.COPY_DEFINED )
			{
	    		throw new HSFException( "NOT IMPLEMENTED YET" );
			}
			else if( getInheritBy() == InheritBy.NAMED_GROUP )
			{
				// Building a new EntityGroupId here means reading never mutates one that a clone
				// may share.
				setInheritFrom( new EntityGroupId() );
				getInheritFrom().setDatabase( (String)properties.get( C_INHERIT_BY_DATABASE ) );
				getInheritFrom().setEntityGroup( (String)properties.get( C_INHERIT_BY_ENTITYGROUP ) );
			}
			else if( getInheritBy() == InheritBy.UNNAMED_GROUP )
			{
				setAddToGroup( (String)properties.get( C_ADD_TO_GROUP ) );
			}
		}
    }
}
