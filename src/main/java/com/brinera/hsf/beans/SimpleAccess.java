/*
 * Holds the access rules for one named object of a given ObjectType: an owner record, a default
 * record, and per-user and per-group SimpleAccessRecord maps keyed by name. Grants copy a source
 * record into the target's entry, or copy the default when the source has none, and revokes remove
 * entries by exact name. toXml and fromXml write and read the same layout of type and name
 * attributes with default, owner, users and groups children, and clone makes a deep copy of every
 * record.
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SimpleAccess extends AbstractBase {

	static final long serialVersionUID = 7526472295622776147L;

	/**
	 * Each constant carries an int code through value(), but toXml writes the constant's
	 * lowercased name rather than this code, and fromXml reads it back by name.
	 */
	public enum ObjectType
	{
		ECM(0),	
		ACM(1),	
		MAP(2),	
		BATCH(3),	
		END_OF_LIST(99);

	    private int _value;

	    ObjectType(int Value)		{ this._value = Value; }
	    public int value()			{ return _value; }
	}

	// Convenience variable to simplify access to the children
	private final static String C_DEFAULT          = "default";
	private final static String C_OWNER            = "owner";
	private final static String C_USER             = "user";
	private final static String C_USERS            = "users";
	private final static String C_GROUP            = "group";
	private final static String C_GROUPS           = "groups";
	private final static String C_NAME             = "name";

	/**
	 * Until setObjectType or fromXml assigns a type, toXml writes this marker as "end_of_list".
	 */
	private ObjectType objectType = ObjectType.END_OF_LIST;
	private String name = "";
	private SimpleAccessRecord ownerRecord = new SimpleAccessRecord();
	private SimpleAccessRecord defaultRecord = new SimpleAccessRecord();
	/**
	 * Keyed by the user name string exactly as stored; put, remove and containsKey match that key
	 * with case, while findAccess matches it ignoring case.
	 */
	private Map<String, SimpleAccessRecord> userRecords = new HashMap<String, SimpleAccessRecord>();
	/**
	 * Keyed by group name under the same rules as userRecords.
	 */
	private Map<String, SimpleAccessRecord> groupRecords = new HashMap<String, SimpleAccessRecord>();
	
	public SimpleAccess() {
		super();
	} 
	
	public void setObjectType(ObjectType objectType) { 
		this.objectType = objectType; 
	}	
	public ObjectType getObjectType() { 
		return this.objectType; 
	}

	public void setName(String name) { 
		this.name = name; 
	}	
	public String getName() { 
		return this.name; 
	}

	public void setOwnerRecord(SimpleAccessRecord ownerRecord) { 
		this.ownerRecord = ownerRecord; 
	}	
	public SimpleAccessRecord getOwnerRecord() { 
		return this.ownerRecord; 
	}

	public void setDefaultRecord(SimpleAccessRecord defaultRecord) { 
		this.defaultRecord = defaultRecord; 
	}	
	public SimpleAccessRecord getDefaultRecord() { 
		return this.defaultRecord; 
	}

	public void setUserRecords(Map<String, SimpleAccessRecord> userRecords) { 
		this.userRecords = userRecords; 
	}	
	public Map<String, SimpleAccessRecord> getUserRecords() { 
		return this.userRecords; 
	}

	public void setGroupRecords(Map<String, SimpleAccessRecord> groupRecords) { 
		this.groupRecords = groupRecords; 
	}	
	public Map<String, SimpleAccessRecord> getGroupRecords() { 
		return this.groupRecords; 
	}


	/**
	 * Returns, in input order, the ids whose user name is not an exact key; e.g. keys {"alice"}
	 * and ids alice, Alice, bob give Alice and bob, because the lookup is case-sensitive.
	 */
	public Vector<UserId> unassignedUsers(Vector<UserId> ids) {
		Vector<UserId> unassigned = new Vector<UserId>();
		for (UserId user_id : ids) {
			if (!this.userRecords.containsKey(user_id.getUser())) unassigned.add(user_id);
		}
		return unassigned;
	}

	public Vector<UserGroupId> unassignedGroups(Vector<UserGroupId> ids) {
		Vector<UserGroupId> unassigned = new Vector<UserGroupId>();
		for (UserGroupId group_id : ids) {
			if (!this.groupRecords.containsKey(group_id.getUserGroup())) unassigned.add(group_id);
		}
		return unassigned;
	}

	/**
	 * Scans every entry comparing names ignoring case, so key "Alice" is found for id "ALICE";
	 * returns the first match in HashMap order, or null when none matches.
	 */
	public SimpleAccessRecord findAccess(UserId id) {
		Iterator it = this.userRecords.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String) entry.getKey();

			if (key.compareToIgnoreCase(id.getUser()) == 0) return (SimpleAccessRecord) entry.getValue();

		}
		return null;
	}

	public SimpleAccessRecord findAccess(UserGroupId id) {
		Iterator it = this.groupRecords.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String) entry.getKey();

			if (key.compareToIgnoreCase(id.getUserGroup()) == 0) return (SimpleAccessRecord) entry.getValue();

		}
		return null;
	}

	/**
	 * Copies the source user's record onto id; when the source has no record, findAccess returns
	 * null and the target gets a copy of defaultRecord instead.
	 */
	public void grantAccess(UserId id, UserId sourceId) {
		this.grantAccess(id, this.findAccess(sourceId));
	}

	public void grantAccess(UserId id, UserGroupId sourceId) {
		this.grantAccess(id, this.findAccess(sourceId));
	}

	public void grantAccess(UserGroupId id, UserId sourceId) {
		this.grantAccess(id, this.findAccess(sourceId));
	}

	public void grantAccess(UserGroupId id, UserGroupId sourceId) {
		this.grantAccess(id, this.findAccess(sourceId));
	}

	/**
	 * Stores a clone so later edits to the source record or to defaultRecord do not reach the new
	 * entry; put replaces any record already held under exactly the same user name.
	 */
	public void grantAccess(UserId id, SimpleAccessRecord record) {
		SimpleAccessRecord copy = (SimpleAccessRecord) (record != null ? record : this.defaultRecord).clone();
		copy.setUserId(id);
		this.userRecords.put(id.getUser(), copy);
	}

	/**
	 * The clone keeps whatever user id the source record carried; only its group id is set to id.
	 */
	public void grantAccess(UserGroupId id, SimpleAccessRecord record) {
		SimpleAccessRecord copy = (SimpleAccessRecord) (record != null ? record : this.defaultRecord).clone();
		copy.setGroupId(id);
		this.groupRecords.put(id.getUserGroup(), copy);
	}

	/**
	 * Removes by exact key, so a record stored as "Alice" stays for id "alice" even though
	 * findAccess would return it; returns the removed record or null.
	 */
	public SimpleAccessRecord revokeAccess(UserId id) {
		return this.userRecords.remove(id.getUser());
	}

	public SimpleAccessRecord revokeAccess(UserGroupId id) {
		return this.groupRecords.remove(id.getUserGroup());
	}

	/**
	 * Each UserId is rebuilt from the map key alone, so only its user name is set; order follows
	 * the HashMap and is not sorted.
	 */
	public Vector<UserId> getUsers() {
		Vector<UserId> users = new Vector<UserId>();
		for (String user : this.userRecords.keySet()) {
			UserId userId = new UserId();
			userId.setUser(user);
			users.add(userId);
		}
		return users;
	}

	public Vector<UserGroupId> getGroups() {
		Vector<UserGroupId> groups = new Vector<UserGroupId>();
		for (String group : this.groupRecords.keySet()) {
			UserGroupId groupId = new UserGroupId();
			groupId.setUserGroup(group);
			groups.add(groupId);
		}
		return groups;
	}

	/**
	 * Owner and default sections are left empty when their records are null; each user or group
	 * line is prefixed with its map key in brackets.
	 */
	public String toString(){
		StringBuilder output = new StringBuilder();
		output.append ("objectType = " + this.getObjectType().toString() + "\n");
		output.append ("name = " + this.getName() + "\n");
		output.append(":: <owner> access" + "\n");
		if (this.getOwnerRecord() != null) output.append (this.getOwnerRecord().toString());
		output.append(":: <default> access" + "\n");
		if (this.getDefaultRecord() != null) output.append (this.getDefaultRecord().toString());

		output.append(":: users access" + "\n");
		Iterator it = this.getUserRecords().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String userName = entry.getKey().toString();
			SimpleAccessRecord bean = (SimpleAccessRecord) entry.getValue();
			output.append ("[" + userName + "] " + bean.toString());
		}
		output.append(":: user groups access" + "\n");
		it = this.getGroupRecords().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String groupName = entry.getKey().toString();
			SimpleAccessRecord bean = (SimpleAccessRecord) entry.getValue();
			output.append ("[" + groupName + "] " + bean.toString());
		}
		return output.toString();
	}

	/**
	 * Owner, default and every user and group record are cloned into new maps, so changes to the
	 * clone's records or maps do not reach this object.
	 */
	public Object clone(){
		SimpleAccess clone = (SimpleAccess) super.clone();
		clone.setObjectType(this.getObjectType());
		clone.setName(this.getName());
		clone.setOwnerRecord((SimpleAccessRecord) this.getOwnerRecord().clone());
		clone.setDefaultRecord((SimpleAccessRecord) this.getDefaultRecord().clone());

		Map<String, SimpleAccessRecord> copy1 = new HashMap<String, SimpleAccessRecord>();
		Iterator it = this.getUserRecords().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			SimpleAccessRecord bean = (SimpleAccessRecord) entry.getValue();
			copy1.put((String) entry.getKey(), (SimpleAccessRecord) bean.clone());
		}
		clone.setUserRecords(copy1);

		Map<String, SimpleAccessRecord> copy2 = new HashMap<String, SimpleAccessRecord>();
		it = this.getGroupRecords().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			SimpleAccessRecord bean = (SimpleAccessRecord) entry.getValue();
			copy2.put((String) entry.getKey(), (SimpleAccessRecord) bean.clone());
		}
		clone.setGroupRecords(copy2);

		return clone;
	}

	/**
	 * Writes type and name as attributes on parent, then default, owner, users and groups as child
	 * elements; map keys are not written, since each record carries its own user or group id.
	 * Always returns true.
	 */
	public Boolean toXml(Element parent) throws HSFException {

		Attr attr = XmlFunctions.insertAttribute(parent, "type");
		// e.g. ObjectType.ACM is written as "acm"; fromXml upper-cases it back for valueOf.
		if (attr != null) attr.setNodeValue(this.getObjectType().toString().toLowerCase());

		attr = XmlFunctions.insertAttribute(parent, C_NAME);
		if (attr != null) attr.setNodeValue(this.getName());

		Element element = XmlFunctions.insertNode(parent, C_DEFAULT);
		this.defaultRecord.toXml(element);

		element = XmlFunctions.insertNode(parent, C_OWNER);
		this.ownerRecord.toXml(element);

		SimpleAccessRecord record = null;

		Element usersNode = XmlFunctions.insertNode(parent, C_USERS);
		Iterator it = this.userRecords.entrySet().iterator();
		while (it.hasNext()) {

			Map.Entry entry = (Map.Entry)it.next();
			element = XmlFunctions.insertNode(usersNode, C_USER);

			record = (SimpleAccessRecord) entry.getValue();
			record.toXml(element);
		}

		Element groupsNode = XmlFunctions.insertNode(parent, C_GROUPS);
		it = this.groupRecords.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			element = XmlFunctions.insertNode(groupsNode, C_GROUP);

			record = (SimpleAccessRecord) entry.getValue();
			record.toXml(element);
		}

		return true;
	}

	/**
	 * Merges into the current state: records read from XML are put into the existing maps without
	 * clearing them, and default and owner are read into the existing record objects.
	 */
	public void fromXml(Element parent) throws HSFException {

		Node attr = parent.getAttributes().getNamedItem(C_NAME);
		if (attr != null) setName(attr.getNodeValue());

		attr = parent.getAttributes().getNamedItem("type");
		// valueOf throws IllegalArgumentException when the upper-cased text names no ObjectType
		// constant.
		if (attr != null) setObjectType(ObjectType.valueOf(attr.getNodeValue().toUpperCase()));

		Element element = XmlFunctions.getNode(parent, C_DEFAULT);
		this.defaultRecord.fromXml(element);

		element = XmlFunctions.getNode(parent, C_OWNER);
		this.ownerRecord.fromXml(element);

		NodeList nodeList;
		Element user;
		SimpleAccessRecord record;

		element = XmlFunctions.getNode(parent, C_USERS);
		// getElementsByTagName matches every descendant user element, not only direct children of
		// users.
		nodeList = element.getElementsByTagName(C_USER);

		for (int idx = 0; idx < nodeList.getLength(); idx++) {
			user = (Element) nodeList.item(idx);
			record = new SimpleAccessRecord();
			record.fromXml(user);
			// The key is rebuilt from the user id stored inside the record, matching how toXml
			// writes each record without its key.
			this.userRecords.put(record.getUserId().getUser(), record);
		}

		element = XmlFunctions.getNode(parent, C_GROUPS);
		nodeList = element.getElementsByTagName(C_GROUP);

		Element group;
		for (int idx = 0; idx < nodeList.getLength(); idx++) {
			group = (Element) nodeList.item(idx);
			record = new SimpleAccessRecord();
			record.fromXml(group);
			this.groupRecords.put(record.getGroupId().getUserGroup(), record);
		}
	}
}
