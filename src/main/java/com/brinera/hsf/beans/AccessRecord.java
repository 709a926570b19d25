/*
 * Holds the access settings for a user or group: boolean flags keyed by AccessEnum, a list-from
 * choice with its entity, and three lists of report, scenario and permission-group entries. The
 * insert, update, delete and find methods match list entries by name, ignoring case, so insert
 * refuses a second entry whose name differs only in case. toXml writes the user and group ids,
 * then one property set for the list-from settings and flags, then one child node per list entry;
 * fromXml reads that same layout back, so the two must keep the same names. clone builds new lists
 * of cloned entries and a new flag map. The named accessors at the end are thin wrappers over get
 * and set.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends AbstractBase, whose clone is called first inside clone below.
 */
public class AccessRecord extends AbstractBase
{
	/**
	 * Keeps the serialized form's version fixed across rebuilds of this class.
	 */
	static final long		serialVersionUID = 7526472295622776147L;
	
	/*------------------------------------------------------------------------------
	 * Constants
	 *------------------------------------------------------------------------------
	 */
	private static final String C_REPORT						= "report";
	/**
	 * Element names for the nested scenario, permission-group, user and group nodes, and property
	 * keys for the list-from settings; toXml and fromXml must use the same strings.
	 */
	private static final String C_SCENARIO						= "scenario";
	private static final String C_PERMISSION_GROUP				= "permission_group";
	private static final String C_LIST_FROM						= "list_from";
	private static final String C_LIST_FROM_ENTITY				= "list_from_entity";
	private static final String C_LIST_FROM_DATABASE			= "list_from_database";
	private static final String C_USER_ID						= "user_id";
	private static final String C_GROUP_ID						= "group_id";

	
	/**
	 * To maintain code, constant values are sequestered in the values enum, and an enum set and a map are used to increase code
	 * efficiency and ease of use. Enums are an efficient representation of a group of contiguous values. In this case, it helps
	 * ensure the correct code values are used when programming.
	 */
	public enum AccessEnum
	{
		/**
		 * Each code equals the constant's position in the declaration, starting at 0. toXml relies
		 * on this: it walks codes 0 up to END_OF_LIST's ordinal and looks each one up with
		 * get(int). If a code no longer matched its position, that lookup could return null, and
		 * calling toString on it would throw.
		 */
		DB_VIEW_DATABASE(0),
		DB_ADD_TOP_ENTITY(1),
		DB_ALLOW_ECM(2),
		DB_ALLOW_ACM(3),
		DB_COPY_TO_SERVER(4),
		DB_CREATE_SERVER_MAP(5),
		DB_CREATE_BATCH(6),
	
		ENTITY_OPEN_AS_COPY(7),
		ENTITY_CHECK_OUT(8),
		ENTITY_READ_COMMENTS(9),
		ENTITY_ALLOW_ECM(10),
		ENTITY_ALLOW_ACM(11),
		ENTITY_DELETE(12),
		ENTITY_ALLOW_EXPORT(13),
		ENTITY_ALLOW_IMPORT(14),
		ENTITY_CHANGE_GA_SVR(15),
		ENTITY_CHANGE_INPUT_STATUS(16),
		ENTITY_CHANGE_ACCOUNT_GROUPS(17),
		ENTITY_CHANGE_PERMISSION_GROUPS(18),
		ENTITY_CHANGE_FUNDING(19),
		ENTITY_CHANGE_REQUIRED_ELEMENTS(20),
		ENTITY_CHANGE_TEMPLATE_NAME(21),
	
		TIME_CHANGE(22),
		
		REPORT_ADD(23),
		REPORT_LOAD_DEFAULT(24),
		REPORT_MOVE(25),
		REPORT_CHANGE_NUMBER_FORMAT(26),
	
		SCENARIO_ADD(27),
		SCENARIO_CHANGE_OUTPUT_RULES(28),
		SCENARIO_INPUT_ACTIVE_ONLY(29),
		
		DIM_MAINTAIN(30),
		DIM_ASSIGN(31),
		
		CONS_EDIT(32),
		CONS_DELETE(33),
		CONS_CHANGE_CHARACTERISTICS(34),
		CONS_RUN(35),
		
		OVERRIDE_INPUT_ACTUALS(36),
		OVERRIDE_INPUT_HISTORY(37),
		OVERRIDE_INPUT_FORECAST(38),
		OVERRIDE_CHANGE_FORECAST_METHOD(39),
		OVERRIDE_EDIT_SUBACCOUNTS(40),
		OVERRIDE_MODIFY_NOTES(41),
		OVERRIDE_RENAME_ACCOUNTS(42),
		
		/**
		 * Sentinel that closes the list: toXml stops before it, so it is never written as a
		 * property, though toString and clone still visit it like any other constant.
		 */
		END_OF_LIST(43);


		private static final long 	serialVersionUID = 0L;
		/**
		 * Numeric code given in the constant's declaration; getCode returns it and the lookup map
		 * is keyed on it.
		 */
		private final int 			code_;

		// automatically populate a short integer lookup map with this key
		private static final Map<Integer,AccessEnum> lookup = new HashMap<Integer,AccessEnum>();

		/**
		 * Runs once when the enum is initialized, after every constant has been built, and fills
		 * lookup from code to constant; if two constants shared a code, the later one would win.
		 */
		static
		{
			for (AccessEnum s : EnumSet.allOf(AccessEnum.class))
				lookup.put(s.getCode(), s);
		}


		/*------------------------------------------------------------------------------
		 * Construct an access enumeration value
		 *------------------------------------------------------------------------------
		 *
		 * @param code
		 */
		AccessEnum(int code)
		{
			code_ = code;
		}


		/*------------------------------------------------------------------------------
		 * Get the code value it represents
		 *------------------------------------------------------------------------------
		 *
		 * @return
		 */
		public int getCode()
		{
			return code_;
		}


		/*------------------------------------------------------------------------------
		 * Get an enumeration from the value integer
		 *------------------------------------------------------------------------------
		 *
		 * @param $value
		 * @return
		 */
		public static AccessEnum get(int $value)
		{
			// Returns null when no constant has the code, e.g. get(44) or get(-1); get(0) gives
			// DB_VIEW_DATABASE.
			return lookup.get($value);
		}
	}; // end of enum definition

	public enum ListFromType
	{
		/**
		 * value() repeats each constant's ordinal. toXml writes value() and fromXml indexes
		 * values() with the parsed number, so the two agree only while values equal positions,
		 * e.g. "2" reads back as FIRST_IN_GROUP.
		 */
		CURRENT(0),
		SELECTED(1),
		FIRST_IN_GROUP(2);

		private int _value;

		//-----------------------------------------------------------------------------------------------
		ListFromType(int value)
		{
			_value = value;
		}

		//-----------------------------------------------------------------------------------------------
		public int value()
		{
			return _value;
		}
	};

	// data values
	private ListFromType		listFromType = ListFromType.CURRENT;
	/**
	 * Starts as an empty EntityId. fromXml fills its database and entity in place rather than
	 * replacing it, and toXml reads both parts from it, so it must not be null when toXml runs.
	 */
	private EntityId			listFrom = new EntityId();
	private Vector<AccessReport>				reports = new Vector<AccessReport>();
	private Vector<AccessScenario>				scenarios = new Vector<AccessScenario>();
	private	Vector<AccessPermissionGroup>		groups = new Vector<AccessPermissionGroup>();
	/**
	 * Starts empty, so get and every named getter return null for a flag until set is called or
	 * fromXml loads it.
	 */
	private EnumMap<AccessEnum,Boolean> 	values = new EnumMap<AccessEnum,Boolean>(AccessEnum.class);
	/**
	 * Null means no user; toXml then writes no user_id node and toString omits the user line.
	 */
	private UserId 								user = null;
	/**
	 * Null handling matches user: no group_id node is written and no group line is printed.
	 */
	private UserGroupId 						group = null;

	
	/*------------------------------------------------------------------------------
	 * Get the user id
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public UserId getUserId() 
	{ 
		return this.user ; 
	}
	

	/*------------------------------------------------------------------------------
	 * Set the user id
	 *------------------------------------------------------------------------------
	 *
	 * @param $user
	 */
	public void setUserId(UserId $user) 
	{ 
		// Stores the reference as given; clone passes the same object on, so a copy and its source
		// share it.
		this.user = $user ; 
	}
	

	/*------------------------------------------------------------------------------
	 * Get the group id
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public UserGroupId getGroupId() 
	{ 
		return this.group ; 
	}
	

	/*------------------------------------------------------------------------------
	 * Set the group id
	 *------------------------------------------------------------------------------
	 *
	 * @param $group
	 */
	public void setGroupId(UserGroupId $group) 
	{ 
		this.group = $group ; 
	}
	

	/*------------------------------------------------------------------------------
	 * Set the list from type 
	 *------------------------------------------------------------------------------
	 *
	 * @param $listFromType
	 */
	public void setListFromType(ListFromType $listFromType)
	{
		this.listFromType = $listFromType;
	}
	

	/*------------------------------------------------------------------------------
	 * get the list from type
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public ListFromType getListFromType()
	{
		return this.listFromType;
	}
	

	/*------------------------------------------------------------------------------
	 * Set the entity we should list from
	 *------------------------------------------------------------------------------
	 *
	 * @param $listFrom
	 */
	public void setListFrom(EntityId $listFrom)
	{
		// Replaces the EntityId reference; later fromXml calls write into whatever object is set
		// here, and a null here makes toXml throw a NullPointerException when it reads the
		// list-from database.
		this.listFrom = $listFrom;
	}
	
	
	/*------------------------------------------------------------------------------
	 * Get the entity to list from
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public EntityId getListFrom()
	{
		return this.listFrom;
	}
	
	
	/*------------------------------------------------------------------------------
	 * Retrieve the value associated with the given enum
	 *------------------------------------------------------------------------------
	 *
	 * @param $key
	 * @return
	 */
	public Boolean get(AccessEnum $key)
	{
		// Returns null for a flag that has no entry, not false; callers that unbox the result must
		// handle that.
		return this.values.get($key); 
	}
	
	
	/*------------------------------------------------------------------------------
	 * Set the value of the enum key
	 *------------------------------------------------------------------------------
	 *
	 * @param $key
	 * @param $value
	 */
	public void set(AccessEnum $key, Boolean $value)
	{
		// A null value is stored as an entry, which EnumMap allows; get then returns null just as
		// it does for a missing key.
		this.values.put($key, $value);
	}
	
	
	/*------------------------------------------------------------------------------
	 * Get a reference to the values enum set map
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public EnumMap<AccessEnum,Boolean> values()  // interface to the values
	{ 
		// Hands out the live map, so changes made through it show up in get, toString, toXml and
		// clone.
		return this.values ; 
	}
	
	
	/*------------------------------------------------------------------------------
	 * report methods
	 *------------------------------------------------------------------------------
	 */
	public void setReports(Vector<AccessReport> $reports)
	{
		// Keeps the caller's vector itself, so later inserts and deletes change that same vector.
		// A null here is tolerated by toString but not by the insert, find, clone or toXml loops.
		this.reports = $reports;
		return ;
	}
	

	/*------------------------------------------------------------------------------
	 * Get the list of reports as access reports
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public Vector<AccessReport> getReports()
	{
		return this.reports;
	}
	

	/*------------------------------------------------------------------------------
	 * Insert an access report
	 *------------------------------------------------------------------------------
	 *
	 * @param $report
	 * @return
	 */
	public boolean insertReport(AccessReport $report)
	{
		// Case-insensitive duplicate check: with "Sales" present, inserting "SALES" returns false
		// and leaves the list unchanged; otherwise the report is appended at the end.
		for (AccessReport r: this.reports)
		{
			if (0 == r.getName().compareToIgnoreCase($report.getName()))
			{
				return false;
			}
		}
		this.reports.add($report);
		return true;
	}


	/*------------------------------------------------------------------------------
	 * Update the access report from the supplied data
	 *------------------------------------------------------------------------------
	 *
	 * @param $report
	 * @return
	 */
	public boolean updateReport(AccessReport $report)
	{
		for (AccessReport r: this.reports)
		{
			if (0 == r.getName().compareToIgnoreCase($report.getName()))
			{
				// Copies the argument's data into the first entry whose name matches, ignoring
				// case, and returns whatever copy reports; false means no entry had that name.
				return r.copy($report);
			}
		}
		return false;
	}


	/*------------------------------------------------------------------------------
	 * Delete an access report
	 *------------------------------------------------------------------------------
	 *
	 * @param $report
	 * @return
	 */
	public boolean deleteReport(AccessReport $report)
	{
		for (AccessReport r: this.reports)
		{
			if (0 == r.getName().compareToIgnoreCase($report.getName()))
			{
				// The name test only decides whether removal is tried. Vector.remove is then
				// called with the argument itself, so the result depends on the entry class's
				// equals, and only the first equal element is removed.
				return this.reports.remove($report);
			}
		}
		return false;
	}


	/*------------------------------------------------------------------------------
	 * scenario methods
	 *------------------------------------------------------------------------------
	 */
	public void setScenarios(Vector<AccessScenario> $scenarios)
	{
		// As with setReports, the caller's vector is kept by reference.
		this.scenarios = $scenarios;
		return ;
	}
	

	/*------------------------------------------------------------------------------
	 * Get the access scenarios in the record
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public Vector<AccessScenario> getScenarios()
	{
		return this.scenarios;
	}
	

	/*------------------------------------------------------------------------------
	 * Insert the given scenario
	 *------------------------------------------------------------------------------
	 *
	 * @param $scenario
	 * @return
	 */
	public boolean insertScenario(AccessScenario $scenario)
	{
		for ( AccessScenario s: this.scenarios )
		{
			// Same rule as for reports, but keyed on getScenarioName rather than getName.
			if (0 == s.getScenarioName().compareToIgnoreCase($scenario.getScenarioName()))
			{
				return false;
			}
		}
		this.scenarios.add($scenario);

		return true;
	}


	/*------------------------------------------------------------------------------
	 * Update the scenario in the record to the value in the input parameter
	 *------------------------------------------------------------------------------
	 *
	 * @param $scenario
	 * @return
	 */
	public boolean updateScenario(AccessScenario $scenario)
	{
		for ( AccessScenario s: this.scenarios )
		{
			if (0 == s.getScenarioName().compareToIgnoreCase($scenario.getScenarioName()))
			{
				// Returns copy's result for the first name match, or false if there is none.
				return s.copy($scenario);
			}
		}
		return false;
	}


	/*------------------------------------------------------------------------------
	 * Delete the scenario from the record
	 *------------------------------------------------------------------------------
	 *
	 * @param $scenario
	 * @return
	 */
	public boolean deleteScenario(AccessScenario $scenario)
	{
		for ( AccessScenario s: this.scenarios )
		{
			if (0 == s.getScenarioName().compareToIgnoreCase($scenario.getScenarioName()))
			{
				// As with reports, the name test decides whether to try, and Vector.remove with
				// the argument decides the result.
				return this.scenarios.remove($scenario);
			}
		}
		return false;
	}


	/*------------------------------------------------------------------------------
	 * permission group methods
	 *------------------------------------------------------------------------------
	 */
	public void setGroups(Vector<AccessPermissionGroup> $groups)
	{
		// The caller's vector is kept by reference, as with the other list setters.
		this.groups = $groups;
		return ;
	}


	/*------------------------------------------------------------------------------
	 * Get the vector of permission groups
	 *------------------------------------------------------------------------------
	 *
	 * @return
	 */
	public Vector<AccessPermissionGroup> getGroups()
	{
		return this.groups;
	}


	/*------------------------------------------------------------------------------
	 * Insert an access permission group into the record
	 *------------------------------------------------------------------------------
	 *
	 * @param $group
	 * @return
	 */
	public boolean insertGroup(AccessPermissionGroup $group)
	{
		// Permission groups follow the report rules, matching getName while ignoring case.
		for (AccessPermissionGroup pg : this.groups )
		{
			if (0 == pg.getName().compareToIgnoreCase($group.getName()))
			{
				return false;
			}
		}
		this.groups.add($group);
		return true;
	}


	/*------------------------------------------------------------------------------
	 * Update and access permission group in the record
	 *------------------------------------------------------------------------------
	 *
	 * @param $group
	 * @return
	 */
	public boolean updateGroup(AccessPermissionGroup $group)
	{
		for (AccessPermissionGroup pg : this.groups)
		{
			if (0 == pg.getName().compareToIgnoreCase($group.getName()))
			{
				// Returns copy's result for the first name match, or false when nothing matches.
				return pg.copy($group);
			}
		}
		return false;
	}


	/*------------------------------------------------------------------------------
	 * Delete an access permission group from the record
	 *------------------------------------------------------------------------------
	 *
	 * @param $group
	 * @return
	 */
	public boolean deleteGroup(AccessPermissionGroup $group)
	{
		for (AccessPermissionGroup pg : this.groups )
		{
			if (0 == pg.getName().compareToIgnoreCase($group.getName()))
			{
				// Removal again goes through Vector.remove with the argument, after a name match
				// is found.
				return this.groups.remove($group);
			}
		}
		return false;
	}


	//
	// find methods
	//
	public AccessReport findReport(String $needle)
	{
		// Linear scan that returns the first report whose name equals the needle, ignoring case,
		// or null when none does; an empty list always gives null.
		for ( AccessReport report : this.reports )
		{
			if (0 == report.getName().compareToIgnoreCase($needle))
				return report ;
		}

		return null ;
	}

	public AccessScenario findScenario(String $needle)
	{
		// Same scan over scenarios, compared on getScenarioName.
		for ( AccessScenario scenario: this.scenarios )
		{
			if (0 == scenario.getScenarioName().compareToIgnoreCase($needle))
				return scenario ;
		}

		return null ;
	}


	public AccessPermissionGroup findPermissionGroup(String $needle)
	{
		// Same scan over permission groups, compared on getName.
		for ( AccessPermissionGroup group: this.groups )
		{
			if (0 == group.getName().compareToIgnoreCase($needle))
				return group ;
		}

		return null ;
	}

	
	@Override
	public String toString()
	{
		// Builds a multi-line dump: optional user and group lines, the list-from settings, one
		// line per AccessEnum constant, then each list under its own heading.
		StringBuilder output = new StringBuilder() ;
		
		if (this.getUserId() != null)
			output.append("user = "+"{"+this.getUserId().toString()+"}"+"\n");
		
		if (this.getGroupId() != null)
			output.append("group = "+"{"+this.getGroupId().toString()+"}"+"\n");
		
		output.append("listFromType = " + this.listFromType.toString() + "\n");
		output.append("listFrom = " + this.listFrom.toString() + "\n");

		// Visits all constants in declaration order, END_OF_LIST included; unset flags print as
		// null.
		for (AccessEnum s : EnumSet.allOf(AccessEnum.class))
			output.append("" + s.toString() + " = " + get(s) + "\n");
		
		// Numbering restarts at 1 under each heading because index is reset and pre-incremented,
		// e.g. two reports print as [1] and [2]. Entry text comes from each entry's toString, with
		// no newline added here.
		int index = 0;
		output.append(":: report access" + "\n");
		if (this.reports != null)
			for (AccessReport bean : this.reports)
				output.append("[" + ++index + "] " + bean.toString());
		
		output.append(":: scenario access" + "\n");
		index = 0;
		if (this.scenarios != null)
			for (AccessScenario bean : this.scenarios)
				output.append("[" + ++index + "] " + bean.toString());
		
		output.append(":: permission group access" + "\n");
		index = 0;
		if (this.groups != null)
			for (AccessPermissionGroup bean : this.groups)
				output.append("[" + ++index + "] " + bean.toString());
		
		return output.toString() ;
	}

	
	@Override
	public Object clone()
	{
		// super.clone comes from AbstractBase; the fields below are then replaced so the copy gets
		// its own map and lists.
		AccessRecord clone = (AccessRecord) super.clone() ;
		// A fresh map, so setting a flag on the clone never reaches this record's map.
		clone.values = new EnumMap<AccessEnum,Boolean>(AccessEnum.class) ;
		
		// The ids and the list-from EntityId are passed by reference, so the clone shares those
		// objects with this record.
		clone.setUserId(this.getUserId());
		clone.setGroupId(this.getGroupId());
		clone.setListFromType(this.listFromType);
		clone.setListFrom(this.listFrom);

		// Copies every constant, so the clone's map holds an entry for each one, null where this
		// record had none.
		for (AccessEnum s : EnumSet.allOf(AccessEnum.class))
			clone.set(s, this.get(s)) ;
		
		// Each entry is copied through its own clone into a new vector, so the two records do not
		// share list or entry objects.
		Vector<AccessReport> reportBeans = new Vector<AccessReport>() ;
		for (AccessReport bean : this.reports)
			reportBeans.add((AccessReport) bean.clone()) ;
		clone.setReports(reportBeans) ;

		Vector<AccessScenario> scenarioBeans = new Vector<AccessScenario>() ;
		for (AccessScenario bean : this.scenarios)
			scenarioBeans.add((AccessScenario) bean.clone()) ;
		clone.setScenarios(scenarioBeans) ;

		Vector<AccessPermissionGroup> groupBeans = new Vector<AccessPermissionGroup>() ;
		for (AccessPermissionGroup bean : this.groups)
			groupBeans.add((AccessPermissionGroup) bean.clone()) ;
		clone.setGroups(groupBeans) ;

		return clone ;
	}
	

	/*------------------------------------------------------------------------------
	 * save the access record
	 *------------------------------------------------------------------------------
	 *
	 * @param $parent
	 * @return
	 * @throws HSFException
	 */
	public Boolean toXml(Element $parent) throws HSFException
	{
		// Writes in a fixed order: user_id and group_id nodes when present, one property set, then
		// the report, scenario and permission_group nodes. fromXml looks for the same names.
		Element node ;
		
		if (user != null)
		{
			node = XmlFunctions.insertNode($parent, C_USER_ID) ;
			this.user.toXml(node);
		}

		if (this.group != null)
		{
			node = XmlFunctions.insertNode($parent, C_GROUP_ID) ;
			this.group.toXml(node);
		}
			
		// Keys are the three list-from names plus each flag's constant name in lower case, e.g.
		// DB_VIEW_DATABASE becomes db_view_database.
		Map $properties = new HashMap() ;
		// The list-from type is written as its number, e.g. SELECTED as 1.
		$properties.put(C_LIST_FROM, this.getListFromType().value());
		$properties.put(C_LIST_FROM_DATABASE, this.getListFrom().getDatabase());
		$properties.put(C_LIST_FROM_ENTITY, this.getListFrom().getEntity());
		
		// Walks codes 0 to 42, stopping before END_OF_LIST's ordinal of 43. Each code must resolve
		// through get(int), and an unset flag contributes a null value.
		for (int idx = 0; idx < AccessEnum.END_OF_LIST.ordinal(); idx++)
			$properties.put(AccessEnum.get(idx).toString().toLowerCase(), this.get(AccessEnum.get(idx))) ;
		XmlFunctions.propertiesToXML($properties, $parent, "property") ;
		$properties.clear();
		
		for (AccessReport report : this.reports)
		{
			node = XmlFunctions.insertNode($parent, C_REPORT) ;
			report.toXml(node);
		}
		
		for (AccessScenario scenario : this.scenarios)
		{
			node = XmlFunctions.insertNode($parent, C_SCENARIO) ;
			scenario.toXml(node);
		}
		
		for (AccessPermissionGroup group : this.groups)
		{
			node = XmlFunctions.insertNode($parent, C_PERMISSION_GROUP) ;
			group.toXml(node);
		}
		
		// Returns true on every normal completion; failures reach the caller only as HSFException
		// or runtime exceptions.
		return true;
	}

	
	/*------------------------------------------------------------------------------
	 * load the access record
	 *------------------------------------------------------------------------------
	 *
	 * @param $parent
	 * @throws HSFException
	 */
	public void fromXml(Element $parent) throws HSFException
	{
		// The user_id node is optional; when it is missing, user is left as it was, so loading
		// into a record that already has a user keeps it.
		Element element = XmlFunctions.getNodeNoThrow($parent, C_USER_ID);
		if (element != null)
		{
			user = new UserId();
			user.fromXml(element);
		}

		// A missing group_id node likewise leaves group unchanged.
		element = XmlFunctions.getNodeNoThrow($parent, C_GROUP_ID);
		if (element != null)
		{
			group = new UserGroupId();
			group.fromXml(element);
		}
			
		// Each property key picks its target: the three list-from keys are matched ignoring case,
		// and every other key is taken as a flag name.
		Map $properties = XmlFunctions.propertiesFromXML("property", $parent);
		for (Iterator it= $properties.entrySet().iterator(); it.hasNext(); ) 
		{
			Map.Entry entry = (Map.Entry)it.next();
			String key = (String) entry.getKey();

			// list_from is parsed as an int and used as an index into ListFromType.values(), so a
			// non-number throws NumberFormatException and a number outside 0 to 2 throws
			// ArrayIndexOutOfBoundsException. Other keys are upper-cased for AccessEnum.valueOf,
			// which throws IllegalArgumentException for an unknown name. Their values become true
			// only for the text true, in any case, and false otherwise.
			if (key.equalsIgnoreCase(C_LIST_FROM))
				this.setListFromType(ListFromType.values()[Integer.parseInt((String) entry.getValue())]);
			else if (key.equalsIgnoreCase(C_LIST_FROM_DATABASE))
				this.getListFrom().setDatabase((String) entry.getValue());
			else if (key.equalsIgnoreCase(C_LIST_FROM_ENTITY))
				this.getListFrom().setEntity((String) entry.getValue());

			else
				this.set(AccessEnum.valueOf(key.toUpperCase()), Boolean.valueOf((String) entry.getValue()));
		}
		
		// Each node matched for report is read into a new AccessReport and appended; existing
		// entries are kept, and no duplicate-name check is made as insertReport does.
		NodeList nodeList = XmlFunctions.evaluateXPath(C_REPORT, $parent) ;
		for (int idx = 0; idx < nodeList.getLength(); idx ++)     
		{
			Element node = (Element) nodeList.item(idx);
			if (node != null)
			{
				AccessReport ra = new AccessReport() ;
				ra.fromXml(node);
				this.reports.add(ra);
			}
		}

		// Scenarios load the same way, appended without a name check.
		nodeList = XmlFunctions.evaluateXPath(C_SCENARIO, $parent) ;
		for (int idx = 0; idx < nodeList.getLength(); idx ++)     
		{
			Element node = (Element) nodeList.item(idx);
			if (node != null)
			{
				AccessScenario sa = new AccessScenario() ;
				sa.fromXml(node);
				this.scenarios.add(sa);
			}
		}

		// Permission groups load the same way, appended without a name check.
		nodeList = XmlFunctions.evaluateXPath(C_PERMISSION_GROUP, $parent) ;
		for (int idx = 0; idx < nodeList.getLength(); idx ++)     
		{
			Element node = (Element) nodeList.item(idx);
			if (node != null)
			{
				AccessPermissionGroup pga = new AccessPermissionGroup() ;
				pga.fromXml(node);
				this.groups.add(pga);
			}
		}
	}


	//
	// individual enum value management
	//


	//
	// Database enums
	//
	public void setCanViewDatabase(Boolean $flag)
	{
		// Each named setter below stores its flag through set, and each getter reads it through
		// get, returning null when the flag was never set.
		this.set(AccessEnum.DB_VIEW_DATABASE, $flag) ;
	}

	public Boolean getCanViewDatabase()
	{
		return this.get(AccessEnum.DB_VIEW_DATABASE) ;
	}

	public void setCanAddTopLevelEntity(Boolean $flag)
	{
		this.set(AccessEnum.DB_ADD_TOP_ENTITY, $flag) ;
	}

	public Boolean getCanAddTopLevelEntity()
	{
		return this.get(AccessEnum.DB_ADD_TOP_ENTITY) ;
	}

	public void setCanEcm(Boolean $flag)
	{
		this.set(AccessEnum.DB_ALLOW_ECM, $flag) ;
	}

	public Boolean getCanEcm()
	{
		return this.get(AccessEnum.DB_ALLOW_ECM) ;
	}

	public void setCanAcm(Boolean $flag)
	{
		this.set(AccessEnum.DB_ALLOW_ACM, $flag) ;
	}

	public Boolean getCanAcm()
	{
		return this.get(AccessEnum.DB_ALLOW_ACM) ;
	}

	public void setCanCopyEntityToServer(Boolean $flag)
	{
		this.set(AccessEnum.DB_COPY_TO_SERVER, $flag) ;
	}

	public Boolean getCanCopyEntityToServer()
	{
		return this.get(AccessEnum.DB_COPY_TO_SERVER) ;
	}

	public void setCanCreateServerMap(Boolean $flag)
	{
		this.set(AccessEnum.DB_CREATE_SERVER_MAP, $flag) ;
	}

	public Boolean getCanCreateServerMap()
	{
		return this.get(AccessEnum.DB_CREATE_SERVER_MAP) ;
	}

	public void setCanCreateBatch(Boolean $flag)
	{
		this.set(AccessEnum.DB_CREATE_BATCH, $flag) ;
	}

	public Boolean getCanCreateBatch()
	{
		return this.get(AccessEnum.DB_CREATE_BATCH) ;
	}

	//
	// entity enums
	//
	public void setCanOpenEntityAsCopy(Boolean $flag)
	{
		// Entity flags occupy codes 7 to 21.
		this.set(AccessEnum.ENTITY_OPEN_AS_COPY, $flag) ;
	}

	public Boolean getCanOpenEntityAsCopy()
	{
		return this.get(AccessEnum.ENTITY_OPEN_AS_COPY) ;
	}

	public void setCanCheckoutEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHECK_OUT, $flag) ;
	}

	public Boolean getCanCheckoutEntity()
	{
		return this.get(AccessEnum.ENTITY_CHECK_OUT) ;
	}

	public void setCanReadEntityComments(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_READ_COMMENTS, $flag) ;
	}

	public Boolean getCanReadEntityComments()
	{
		return this.get(AccessEnum.ENTITY_READ_COMMENTS) ;
	}

	public void setCanAcmEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_ALLOW_ACM, $flag) ;
	}

	public Boolean getCanAcmEntity()
	{
		return this.get(AccessEnum.ENTITY_ALLOW_ACM) ;
	}

	public void setCanEcmEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_ALLOW_ECM, $flag) ;
	}

	public Boolean getCanEcmEntity()
	{
		return this.get(AccessEnum.ENTITY_ALLOW_ECM) ;
	}

	public void setCanDeleteEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_DELETE, $flag) ;
	}

	public Boolean getCanDeleteEntity()
	{
		return this.get(AccessEnum.ENTITY_DELETE) ;
	}

	public void setCanExportEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_ALLOW_EXPORT, $flag) ;
	}

	public Boolean getCanExportEntity()
	{
		return this.get(AccessEnum.ENTITY_ALLOW_EXPORT) ;
	}

	public void setCanImportToEntity(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_ALLOW_IMPORT, $flag) ;
	}

	public Boolean getCanImportToEntity()
	{
		return this.get(AccessEnum.ENTITY_ALLOW_IMPORT) ;
	}

	public void setCanChangeEntityAssumptions(Boolean $flag)
	{
		// Stored under ENTITY_CHANGE_GA_SVR, so the XML property key is entity_change_ga_svr.
		this.set(AccessEnum.ENTITY_CHANGE_GA_SVR, $flag) ;
	}

	public Boolean getCanChangeEntityAssumptions()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_GA_SVR) ;
	}

	public void setCanChangeEntityInputStatus(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_INPUT_STATUS, $flag) ;
	}

	public Boolean getCanChangeEntityInputStatus()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_INPUT_STATUS) ;
	}

	public void setCanChangeEntityAccountGroups(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_ACCOUNT_GROUPS, $flag) ;
	}

	public Boolean getCanChangeEntityAccountGroups()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_ACCOUNT_GROUPS) ;
	}

	public void setCanChangeEntityPermissionGroups(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_PERMISSION_GROUPS, $flag) ;
	}

	public Boolean getCanChangeEntityPermissionGroups()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_PERMISSION_GROUPS) ;
	}

	public void setCanChangeEntityFunding(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_FUNDING, $flag) ;
	}

	public Boolean getCanChangeEntityFunding()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_FUNDING) ;
	}

	public void setCanChangeEntityRequiredElements(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_REQUIRED_ELEMENTS, $flag) ;
	}

	public Boolean getCanChangeEntityRequiredElements()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_REQUIRED_ELEMENTS) ;
	}

	public void setCanChangeEntityTemplateName(Boolean $flag)
	{
		this.set(AccessEnum.ENTITY_CHANGE_TEMPLATE_NAME, $flag) ;
	}

	public Boolean getCanChangeEntityTemplateName()
	{
		return this.get(AccessEnum.ENTITY_CHANGE_TEMPLATE_NAME) ;
	}

	//
	// time enums
	//
	public void setCanChangeTime(Boolean $flag)
	{
		// Single flag with code 22, written to XML as time_change.
		this.set(AccessEnum.TIME_CHANGE, $flag) ;
	}

	public Boolean getCanChangeTime()
	{
		return this.get(AccessEnum.TIME_CHANGE) ;
	}


	//
	// report enums
	//
	public void setCanAddReport(Boolean $flag)
	{
		// Report flags use codes 23 to 26.
		this.set(AccessEnum.REPORT_ADD, $flag) ;
	}

	public Boolean getCanAddReport()
	{
		return this.get(AccessEnum.REPORT_ADD) ;
	}

	public void setCanLoadDefaultReports(Boolean $flag)
	{
		this.set(AccessEnum.REPORT_LOAD_DEFAULT, $flag) ;
	}

	public Boolean getCanLoadDefaultReports()
	{
		return this.get(AccessEnum.REPORT_LOAD_DEFAULT) ;
	}

	public void setCanMoveReport(Boolean $flag)
	{
		this.set(AccessEnum.REPORT_MOVE, $flag) ;
	}

	public Boolean getCanMoveReport()
	{
		return this.get(AccessEnum.REPORT_MOVE) ;
	}

	public void setCanChangeReportNumberFormat(Boolean $flag)
	{
		this.set(AccessEnum.REPORT_CHANGE_NUMBER_FORMAT, $flag) ;
	}

	public Boolean getCanChangeReportNumberFormat()
	{
		return this.get(AccessEnum.REPORT_CHANGE_NUMBER_FORMAT) ;
	}

	//
	// scenario enums
	//
	public void setCanAddScenario(Boolean $flag)
	{
		// Scenario flags use codes 27 to 29.
		this.set(AccessEnum.SCENARIO_ADD, $flag) ;
	}

	public Boolean getCanAddScenario()
	{
		return this.get(AccessEnum.SCENARIO_ADD) ;
	}

	public void setCanChangeScenarioOutputRules(Boolean $flag)
	{
		this.set(AccessEnum.SCENARIO_CHANGE_OUTPUT_RULES, $flag) ;
	}

	public Boolean getCanChangeScenarioOutputRules()
	{
		return this.get(AccessEnum.SCENARIO_CHANGE_OUTPUT_RULES) ;
	}

	public void setCanInputActiveScenarioOnly(Boolean $flag)
	{
		// Stored under SCENARIO_INPUT_ACTIVE_ONLY, with XML key scenario_input_active_only.
		this.set(AccessEnum.SCENARIO_INPUT_ACTIVE_ONLY, $flag) ;
	}

	public Boolean getCanInputActiveScenarioOnly()
	{
		return this.get(AccessEnum.SCENARIO_INPUT_ACTIVE_ONLY) ;
	}

	//
	// dimension enums
	//
	public void setCanMaintainDimensions(Boolean $flag)
	{
		// Dimension flags use codes 30 and 31.
		this.set(AccessEnum.DIM_MAINTAIN, $flag) ;
	}

	public Boolean getCanMaintainDimensions()
	{
		return this.get(AccessEnum.DIM_MAINTAIN) ;
	}

	public void setCanAssignDimensions(Boolean $flag)
	{
		this.set(AccessEnum.DIM_ASSIGN, $flag) ;
	}

	public Boolean getCanAssignDimensions()
	{
		return this.get(AccessEnum.DIM_ASSIGN) ;
	}

	//
	// consolidation enums
	//
	public void setCanEditConsolidation(Boolean $flag)
	{
		// Consolidation flags use codes 32 to 35.
		this.set(AccessEnum.CONS_EDIT, $flag) ;
	}

	public Boolean getCanEditConsolidation()
	{
		return this.get(AccessEnum.CONS_EDIT) ;
	}

	public void setCanDeleteConsolidation(Boolean $flag)
	{
		this.set(AccessEnum.CONS_DELETE, $flag) ;
	}

	public Boolean getCanDeleteConsolidation()
	{
		return this.get(AccessEnum.CONS_DELETE) ;
	}

	public void setCanChangeConsolidationCharacteristics(Boolean $flag)
	{
		this.set(AccessEnum.CONS_CHANGE_CHARACTERISTICS, $flag) ;
	}

	public Boolean getCanChangeConsolidationCharacteristics()
	{
		return this.get(AccessEnum.CONS_CHANGE_CHARACTERISTICS) ;
	}

	public void setCanRunConsolidation(Boolean $flag)
	{
		this.set(AccessEnum.CONS_RUN, $flag) ;
	}

	public Boolean getCanRunConsolidation()
	{
		return this.get(AccessEnum.CONS_RUN) ;
	}

	//
	// override enums
	//
	public void setCanOverrideInputActuals(Boolean $flag)
	{
		// Override flags use codes 36 to 42.
		this.set(AccessEnum.OVERRIDE_INPUT_ACTUALS, $flag) ;
	}

	public Boolean getCanOverrideInputActuals()
	{
		return this.get(AccessEnum.OVERRIDE_INPUT_ACTUALS) ;
	}

	public void setCanOverrideInputHistory(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_INPUT_HISTORY, $flag) ;
	}

	public Boolean getCanOverrideInputHistory()
	{
		return this.get(AccessEnum.OVERRIDE_INPUT_HISTORY) ;
	}

	public void setCanOverrideInputForecast(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_INPUT_FORECAST, $flag) ;
	}

	public Boolean getCanOverrideInputForecast()
	{
		return this.get(AccessEnum.OVERRIDE_INPUT_FORECAST) ;
	}

	public void setCanOverrideChangeForecastMethod(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_CHANGE_FORECAST_METHOD, $flag) ;
	}

	public Boolean getCanOverrideChangeForecastMethod()
	{
		return this.get(AccessEnum.OVERRIDE_CHANGE_FORECAST_METHOD) ;
	}

	public void setCanOverrideEditSubaccounts(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_EDIT_SUBACCOUNTS, $flag) ;
	}

	public Boolean getCanOverrideEditSubaccounts()
	{
		return this.get(AccessEnum.OVERRIDE_EDIT_SUBACCOUNTS) ;
	}

	public void setCanOverrideModifyNotes(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_MODIFY_NOTES, $flag) ;
	}

	public Boolean getCanOverrideModifyNotes()
	{
		return this.get(AccessEnum.OVERRIDE_MODIFY_NOTES) ;
	}

	public void setCanOverrideRenameAccounts(Boolean $flag)
	{
		this.set(AccessEnum.OVERRIDE_RENAME_ACCOUNTS, $flag) ;
	}

	public Boolean getCanOverrideRenameAccounts()
	{
		// Highest flag code, 42; toXml's loop ends right after it.
		return this.get(AccessEnum.OVERRIDE_RENAME_ACCOUNTS) ;
	}

}
