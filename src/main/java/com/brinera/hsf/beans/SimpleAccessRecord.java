/*
 * Stores one set of access flags, keyed by AccessEnum, for a user id, a group id or both, and
 * writes and reads them as XML property elements. The open and checkout setters keep the no-access
 * flag derived from those two, while the run and delete setters and the generic set leave it
 * alone. SimpleAccess holds these records in its maps and clones them when granting access.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;

public class SimpleAccessRecord extends AbstractBase {

	static final long serialVersionUID = 7526472295622776147L;

    /**
     * Each constant has an int code; get(code) resolves it through lookup and returns null for a
     * code with no constant, e.g. get(5), since END_OF_LIST uses 99.
     */
    public enum AccessEnum	{
        SIMPLE_NOACCESS(0),
        SIMPLE_OPEN(1),
        SIMPLE_CHECKOUT(2),
        SIMPLE_RUN(3),
        SIMPLE_DELETE(4),
        END_OF_LIST(99);

        private static final long serialVersionUID = 0;
        private final int code_;
        /**
         * Declared above the static block because static initializers run in textual order; the
         * block fills it once every constant exists.
         */
        private static final Map<Integer,AccessEnum> lookup = new HashMap<Integer,AccessEnum>();

        static {
            for (AccessEnum s : EnumSet.allOf(AccessEnum.class))
                lookup.put(s.getCode(), s);
        }

        AccessEnum(int code) {
            this.code_ = code;
        }

        public int getCode() {
            return code_;
        }

        public static AccessEnum get(int code) {
            return lookup.get(code);
        }
    };

	// Convenience variables to simplify access to the children
	private final static String C_CAN_DELETE		= "can_delete_access";
	private final static String C_USER_ID			= "user_id";
	private final static String C_GROUP_ID 		= "group_id";

    private UserId user = null;	
    private UserGroupId group = null;	
	/**
	 * A flag that was never set reads as null from get, not as false.
	 */
	private EnumMap<AccessEnum,Boolean> values = new EnumMap<AccessEnum,Boolean> (AccessEnum.class);

	public SimpleAccessRecord() {
		super();
	} 

	public UserId getUserId() {
		return this.user;
	}

	public void setUserId(UserId user) {
		this.user = user;
	}

	public UserGroupId getGroupId() {
		return this.group;
	}

	public void setGroupId(UserGroupId group) {
		this.group = group;
	}

	public Boolean get(AccessEnum key){
		return this.values.get(key);
	}

	/**
	 * Writes the flag directly; unlike setCanOpen and setCanCheckout it does not recompute
	 * SIMPLE_NOACCESS.
	 */
	public void set(AccessEnum key, Boolean value){
		this.values.put(key, value);
	}

	/**
	 * Returns the live map, so changes made through it change this record.
	 */
	public EnumMap<AccessEnum,Boolean> values() {
		return this.values;
	}

	public String toString(){

		StringBuilder output = new StringBuilder(":: properties" + "\n");

		if (this.getUserId() != null) output.append("user = {" + this.getUserId().toString() + "}" + "\n");
		if (this.getGroupId() != null) output.append("group = {" + this.getGroupId().toString() + "}" + "\n");
		// Covers END_OF_LIST too and prints null for unset flags.
		for (AccessEnum s : EnumSet.allOf(AccessEnum.class))
			output.append("" + s.toString() + " = " + this.get(s) + "\n");
		return output.toString();
	}

	/**
	 * Gives the clone its own EnumMap so flag changes do not reach the original; the user and
	 * group id objects are shared by reference.
	 */
	public Object clone(){
		SimpleAccessRecord clone = (SimpleAccessRecord) super.clone();
		clone.values = new EnumMap<AccessEnum,Boolean>(AccessEnum.class);
		clone.setUserId(this.getUserId());
		clone.setGroupId(this.getGroupId());
		for (AccessEnum s : EnumSet.allOf(AccessEnum.class)) clone.set(s,this.get(s));
		return clone;
	}

	public Boolean toXml(Element parent) throws HSFException {

		if (this.user != null) {
			Element node = XmlFunctions.insertNode(parent, C_USER_ID);
			this.user.toXml(node);
		}

		if (this.group != null) {
			Element node = XmlFunctions.insertNode(parent, C_GROUP_ID);
			this.group.toXml(node);
		}

		Map properties = new HashMap();
		// END_OF_LIST has ordinal 5, so idx runs 0 to 4; each code equals its ordinal, so get(idx)
		// yields SIMPLE_NOACCESS through SIMPLE_DELETE, written under names such as "simple_open".
		for (int idx=0; idx < AccessEnum.END_OF_LIST.ordinal(); idx++)
			properties.put(AccessEnum.get(idx).toString().toLowerCase(), this.get(AccessEnum.get(idx)));

		XmlFunctions.propertiesToXML(properties, parent, "property");
		properties.clear();

		return true;
	}

	public void fromXml(Element parent) throws HSFException {

		// Both ids are optional; when an element is absent getNodeNoThrow returns null and the
		// field keeps its value.
		Element element = XmlFunctions.getNodeNoThrow(parent, C_USER_ID);
		if (element != null) {
			this.user = new UserId();
			this.user.fromXml(element);
		}

		element = XmlFunctions.getNodeNoThrow(parent, C_GROUP_ID);
		if (element != null) {
			this.group = new UserGroupId();
			this.group.fromXml(element);
		}

		Map properties = XmlFunctions.propertiesFromXML("property", parent);
		Iterator it = properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String)entry.getKey();
			// Entries named can_delete_access, in any case, are ignored; every other key must name
			// an AccessEnum constant once upper-cased, or valueOf throws IllegalArgumentException.
			if (key.equalsIgnoreCase(C_CAN_DELETE)) continue;

			// Boolean.valueOf gives true only for "true" ignoring case; any other text, or null,
			// gives false.
			this.set(AccessEnum.valueOf(key.toUpperCase()), Boolean.valueOf((String)entry.getValue()));
		}
	}

	public void setNoAccess(Boolean flag) {
		this.set(AccessEnum.SIMPLE_NOACCESS, flag);
	}

	public Boolean getNoAccess(){
		return this.get(AccessEnum.SIMPLE_NOACCESS);
	}

	// No access when the record can neither be opened nor checked out; unset flags count as false
	private void updateNoAccess() {
		this.setNoAccess(!Boolean.TRUE.equals(this.getCanOpen()) && !Boolean.TRUE.equals(this.getCanCheckout()));
	}

	/**
	 * Also recomputes SIMPLE_NOACCESS: open true with checkout unset gives false, while open false
	 * with checkout false gives true.
	 */
	public void setCanOpen(Boolean flag) {
		this.set(AccessEnum.SIMPLE_OPEN, flag);
		this.updateNoAccess();
	}

	public Boolean getCanOpen(){
		return this.get(AccessEnum.SIMPLE_OPEN);
	}

	public void setCanCheckout(Boolean flag) {
		this.set(AccessEnum.SIMPLE_CHECKOUT, flag);
		this.updateNoAccess();
	}

	public Boolean getCanCheckout(){
		return this.get(AccessEnum.SIMPLE_CHECKOUT);
	}

	/**
	 * Run and delete flags never affect SIMPLE_NOACCESS.
	 */
	public void setCanRun(Boolean flag) {
		this.set(AccessEnum.SIMPLE_RUN, flag);
	}

	public Boolean getCanRun(){
		return this.get(AccessEnum.SIMPLE_RUN);
	}

	public void setCanDelete(Boolean flag) {
		this.set(AccessEnum.SIMPLE_DELETE, flag);
	}

	public Boolean getCanDelete(){
		return this.get(AccessEnum.SIMPLE_DELETE);
	}

}
