/*
 * Holds the access rules for one object: a new-child-entity policy, owner and default records, and
 * per-user and per-group AccessRecord maps keyed by user or group name. Grant calls copy an
 * existing record, or the default, under a new key; revoke calls remove by key; lookups scan the
 * maps ignoring case. toXml writes a type attribute and the child elements new_child_access,
 * default, owner, users and groups, and fromXml reads the same names back, rebuilding map keys
 * from each record's own id. clone deep-copies every record and both maps.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Access extends AbstractBase 
{
    static final long serialVersionUID = 7526472295622776147L;

	// HSX property names for xml file
    private static final String C_DEFAULT = "default";
    private static final String C_OWNER = "owner";
    private static final String C_NEW_CHILD_ACCESS = "new_child_access";

    private static final String C_USER = "user";
    private static final String C_USERS = "users";

    private static final String C_GROUP = "group";
    private static final String C_GROUPS = "groups";
    private static final String C_NAME = "name";
    private static final String C_TYPE = "type";

    /* Acceptable objectType values:
    0 - database access control options
    1 - database default access
    2 - entity access (with new entity access)
    3 - entity group access (with new entity access)
    */
    public enum ObjectType 
    { 
    	/**
    	 * toXml stores the lowercased constant name, not value(), so renaming a constant changes
    	 * the XML.
    	 */
    	DATABASE_OPTIONS(0), 
    	DATABASE_DEFAULT(1), 
    	ENTITY(2), 
    	ENTITY_GROUP(3), 
    	END_OF_LIST(99);

        private int _value;
        
        ObjectType( int Value ) 
        {
          this._value = Value;
        }
        
        public int value() 
        {
          return this._value;
        }
      }

    /**
     * This is the default until set, and fromXml leaves it unchanged when the element has no type
     * attribute.
     */
    private ObjectType objectType = ObjectType.END_OF_LIST ;

    private AccessNewEntity newEntityRecord = new AccessNewEntity();
    private AccessRecord ownerRecord = new AccessRecord();
    private AccessRecord defaultRecord = new AccessRecord();
    /**
     * Keys are exact user names and must equal each record's own user id, since fromXml rebuilds
     * keys from that id and toXml writes only the records.
     */
    private Map<String,AccessRecord> userRecords = new HashMap<String,AccessRecord>();
    /**
     * Follows the same key rule as userRecords, using the record's group id.
     */
    private Map<String,AccessRecord> groupRecords = new HashMap<String,AccessRecord>();

    public Access() 
    { 
    }

    public void setObjectType(ObjectType type) 
    {
        this.objectType = type;
    }

    public ObjectType getObjectType() 
    {
        return this.objectType;
    }

    public void setNewEntityRecord(AccessNewEntity newEntityRecord) 
    {
        this.newEntityRecord = newEntityRecord;
    }

    public AccessNewEntity getNewEntityRecord() 
    {
        return newEntityRecord;
    }

    public void setOwnerRecord(AccessRecord ownerRecord) 
    {
        this.ownerRecord = ownerRecord;
    }

    public AccessRecord getOwnerRecord() 
    {
        return ownerRecord;
    }

    public void setDefaultRecord(AccessRecord defaultRecord) 
    {
        this.defaultRecord = defaultRecord;
    }

    public AccessRecord getDefaultRecord() 
    {
        return defaultRecord;
    }

    /**
     * Takes the map itself, not a copy, so the caller and this object then share it.
     */
    public void setUserRecords(Map<String,AccessRecord> userRecords) 
    {
        this.userRecords = userRecords;
    }

    public Map<String,AccessRecord> getUserRecords() 
    {
        return this.userRecords;
    }

    public void setGroupRecords(Map<String,AccessRecord> groupRecords) 
    {
        this.groupRecords = groupRecords;
    }

    public Map<String,AccessRecord> getGroupRecords() 
    {
        return this.groupRecords;
    }

    
    /**
     * Uses containsKey, so the match is case-sensitive, unlike findAccess. With a key "Admin", an
     * id "admin" counts as unassigned here, yet findAccess still finds it.
     */
    public Vector<UserId> unassignedUsers(Vector<UserId> ids)
    {
    	Vector<UserId> unassigned = new Vector<UserId>();
    
    	for( UserId user_id : ids )
    	{
    		if( !userRecords.containsKey( user_id.getUser() ) )
    			unassigned.add( user_id );
    	}
    	
    	return unassigned;
    }
    
    public Vector<UserGroupId> unassignedGroups(Vector<UserGroupId> ids)
    {
    	Vector<UserGroupId> unassigned = new Vector<UserGroupId>();
    
    	for( UserGroupId group_id : ids )
    	{
    		if( !groupRecords.containsKey( group_id.getUserGroup() ) )
    			unassigned.add( group_id );
    	}
    	
    	return unassigned;
    }
    
    /**
     * Scans every entry and returns the first key equal to the user name ignoring case, or null.
     * If two keys differ only by case, which one wins depends on HashMap iteration order.
     */
    public AccessRecord findAccess( UserId id )
    {
    	for( Map.Entry<String,AccessRecord> entry : this.getUserRecords().entrySet() ) 
    	{
    		String key = entry.getKey();
    		
    		if( key.compareToIgnoreCase( id.getUser() ) == 0 )
    			return( entry.getValue() );
    	}
    	
    	return( null );
    }
    
    /**
     * Group counterpart of the user lookup: it returns the first case-insensitive key match, or
     * null.
     */
    public AccessRecord findAccess( UserGroupId id )
    {
    	for( Map.Entry<String,AccessRecord> entry : this.getGroupRecords().entrySet() ) 
    	{
    		String key = entry.getKey();
    		
    		if( key.compareToIgnoreCase( id.getUserGroup() ) == 0 )
    			return( entry.getValue() );
    	}
    	
    	return( null );
    }
    
    /**
     * Copies the source user's record to id. When the source has none, findAccess yields null and
     * the default record is copied instead.
     */
    public void grantAccess( UserId id, UserId sourceId )
    {
    	grantAccess( id, findAccess( sourceId ) );
    }
    
    public void grantAccess( UserId id, UserGroupId sourceId )
    {
    	grantAccess( id, findAccess( sourceId ) );
    }
    
    public void grantAccess( UserGroupId id, UserId sourceId )
    {
    	grantAccess( id, findAccess( sourceId ) );
    }
    
    public void grantAccess( UserGroupId id, UserGroupId sourceId )
    {
    	grantAccess( id, findAccess( sourceId ) );
    }
    
    public void grantAccess( UserId id, AccessRecord record )
    {
    	// Cloning keeps the new entry independent of its template, and with a null source the
    	// default record is that template.
    	AccessRecord copy = (AccessRecord)( record != null ? record : defaultRecord ).clone();
    	copy.setUserId( id );
    	
    	// put replaces any record already stored under the same exact name, so granting twice
    	// overwrites rather than adding.
    	userRecords.put( id.getUser(), copy );
    }
    
    /**
     * Group grant: follows the same clone-or-default rule and stores the copy under the exact
     * group name.
     */
    public void grantAccess( UserGroupId id, AccessRecord record )
    {
    	AccessRecord copy = (AccessRecord)( record != null ? record : defaultRecord ).clone();
    	copy.setGroupId( id );
    	
    	groupRecords.put( id.getUserGroup(), copy );
    }
    
    /**
     * Removal uses the exact name and returns the removed record, or null when no key matches
     * exactly.
     */
    public AccessRecord revokeAccess( UserId id )
    {
    	return userRecords.remove( id.getUser() );
    }
    
    public AccessRecord revokeAccess( UserGroupId id )
    {
    	return groupRecords.remove( id.getUserGroup() );
    }
    
    /**
     * Each UserId carries only the user name from the map key, and the order follows HashMap
     * iteration, which is unspecified.
     */
    public Vector<UserId> getUsers()
    {
    	Vector<UserId> users = new Vector<UserId>();
    	for( String user : userRecords.keySet() )
    	{
    		UserId userId = new UserId();
    		userId.setUser( user );
    		
    		users.add( userId );
    	}
    	
    	return users;
    }
    
    public Vector<UserGroupId> getGroups()
    {
    	Vector<UserGroupId> groups = new Vector<UserGroupId>();
    	for( String group : groupRecords.keySet() )
    	{
    		UserGroupId groupId = new UserGroupId();
    		groupId.setUserGroup( group );
    		
    		groups.add( groupId );
    	}
    	
    	return groups;
    }
    
    /**
     * Sections appear in a fixed order, and each user and group line is prefixed with its map key
     * in brackets.
     */
    public String toString() 
    {
    	StringBuilder output = new StringBuilder();

		output.append( "objectType = " + objectType.toString() + "\n" );

		output.append( ":: new child entity access\n" );
		if( newEntityRecord != null )
			output.append( newEntityRecord.toString() );
        
		output.append( ":: <owner> access\n" );
        if( ownerRecord != null )
        	output.append( ownerRecord.toString() );

        output.append( ":: <default> access\n" );
        if( defaultRecord != null )
        	output.append( defaultRecord.toString() );
        
        output.append( ":: users access\n" );
        int index = 0;
        for (Iterator it = userRecords.entrySet().iterator(); it.hasNext(); index++) 
        {
            Map.Entry entry = (Map.Entry) it.next();
            String userName = entry.getKey().toString();
            AccessRecord bean = (AccessRecord) entry.getValue();
            
            output.append( "[" + userName + "] " + bean.toString() );
        }

        output.append( ":: user groups access\n" );
        index = 0;
        for (Iterator it = groupRecords.entrySet().iterator(); it.hasNext(); index++) 
        {
            Map.Entry entry = (Map.Entry) it.next();
            String groupName = entry.getKey().toString();
            AccessRecord bean = (AccessRecord) entry.getValue();
            
            output.append( "[" + groupName + "] " + bean.toString());
        }

        return output.toString();
    }
    
    public Object clone() 
    {
    	// super.clone copies references only, so each nested record and both maps are replaced
    	// below with fresh copies. Edits to the clone's maps or records then leave the original
    	// untouched.
    	Access clone = (Access)super.clone();
    	
    	clone.setObjectType( objectType );
    	clone.setNewEntityRecord( (AccessNewEntity)newEntityRecord.clone() );
    	clone.setOwnerRecord( (AccessRecord)ownerRecord.clone() );
    	clone.setDefaultRecord( (AccessRecord)defaultRecord.clone() );
    	
    	AccessRecord bean;
        Map<String,AccessRecord> users = new HashMap<String,AccessRecord>();
        for (Iterator it = userRecords.entrySet().iterator(); it.hasNext(); ) 
        {
    		Map.Entry entry = (Map.Entry) it.next();
    		bean = (AccessRecord)entry.getValue();
    		users.put( (String)entry.getKey(), (AccessRecord)bean.clone() );
        }
        clone.setUserRecords( users );
        

        Map<String,AccessRecord> groups = new HashMap<String,AccessRecord>();
        for (Iterator it = groupRecords.entrySet().iterator(); it.hasNext(); ) 
        {
    		Map.Entry entry = (Map.Entry) it.next();
    		bean = (AccessRecord)entry.getValue();
    		groups.put( (String)entry.getKey(), (AccessRecord)bean.clone() );
        }
        clone.setGroupRecords( groups );
        
    	return clone;
    }
    
    public Boolean toXml(Element parent) throws HSFException
    {
    	Attr attr = null;

    	// The attribute value is the lowercased constant name, e.g. ENTITY_GROUP becomes
    	// entity_group, and fromXml uppercases it back.
    	attr = XmlFunctions.insertAttribute( parent, C_TYPE );
    	if( attr != null )
    		attr.setNodeValue( objectType.toString().toLowerCase() );
    	
    	Element element = null;
    	
    	element = XmlFunctions.insertNode( parent, C_NEW_CHILD_ACCESS );
    	// The three fixed records are written in the order new_child_access, default, owner, and
    	// newEntityRecord writes its own properties into its element.
    	newEntityRecord.toXml( element );
    	
    	element = XmlFunctions.insertNode( parent, C_DEFAULT );
    	defaultRecord.toXml( element );
    	
    	element = XmlFunctions.insertNode( parent, C_OWNER );
    	ownerRecord.toXml( element );
    	
    	AccessRecord record = null;
    	// Map keys are not written: each user element holds only its record, whose user id becomes
    	// the key again on reading.
    	Element node = XmlFunctions.insertNode( parent, C_USERS );
    	for (Iterator it = userRecords.entrySet().iterator(); it.hasNext(); ) 
    	{
    		Map.Entry entry = (Map.Entry) it.next();
    		element = XmlFunctions.insertNode( node, C_USER );
    		record = (AccessRecord)entry.getValue();
    		record.toXml( element );
    	}

    	node = XmlFunctions.insertNode( parent, C_GROUPS );
    	for (Iterator it = groupRecords.entrySet().iterator(); it.hasNext(); ) 
    	{
    		Map.Entry entry = (Map.Entry) it.next();
    		element = XmlFunctions.insertNode( node, C_GROUP );
    		record = (AccessRecord)entry.getValue();
    		record.toXml( element );
    	}

    	return true;
    }
    
    public void fromXml(Element parent) throws HSFException
    {
    	Element element = null;

    	// valueOf throws IllegalArgumentException when the uppercased text names no constant, and
    	// without the attribute the current type is kept.
    	if( parent.hasAttribute( C_TYPE ) )
    		objectType = ObjectType.valueOf( parent.getAttribute( C_TYPE ).toUpperCase() );

    	element = XmlFunctions.getNode( parent, C_NEW_CHILD_ACCESS );
    	newEntityRecord.fromXml( element );

    	element = XmlFunctions.getNode( parent, C_DEFAULT );
    	defaultRecord.fromXml( element );

    	element = XmlFunctions.getNode( parent, C_OWNER );
    	ownerRecord.fromXml( element );
		
    	AccessRecord record = null;

    	// Entries are added to the existing maps without clearing them first, so reading into a
    	// populated object merges the entries and replaces any with the same name.
    	element = XmlFunctions.getNode( parent, C_USERS );
    	// getElementsByTagName matches user elements at any depth below users, not only direct
    	// children.
    	NodeList nodeList = element.getElementsByTagName( C_USER );
    	for( int idx = 0; idx < nodeList.getLength(); idx++ )
    	{
    		Element user = (Element)nodeList.item( idx );
    		record = new AccessRecord();
    		record.fromXml( user );
			// The key is the user name inside the parsed record, which keeps the map key and the
			// record id equal.
			userRecords.put( record.getUserId().getUser(), record ); 		
    	}

    	element = XmlFunctions.getNode( parent, C_GROUPS );
    	nodeList = element.getElementsByTagName( C_GROUP );
    	for( int idx = 0; idx < nodeList.getLength(); idx++ )
    	{
    		Element group = (Element)nodeList.item( idx );
    		record = new AccessRecord();
    		record.fromXml( group );
			// Groups are keyed by the group name from the parsed record's group id.
			groupRecords.put( record.getGroupId().getUserGroup(), record ); 		
    	}
    }
}
