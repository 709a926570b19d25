/*
 * Holds a server's event-monitoring settings: one optional on/off flag for each EventEnum
 * constant, plus a count of days to retain logs. The flags live in an EnumMap that starts empty,
 * so an event that was never set reads back as null rather than false. toXml flattens the count
 * and the flags into a property map keyed by the retention name and by event code. fromXml reads
 * such a map back and treats every other key as an enum ordinal; the round trip works because each
 * constant's code equals its ordinal. The named set/is accessors are thin wrappers over set and
 * get for single constants.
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

public class ServerPropertiesEvents extends AbstractBase {

	static final long			serialVersionUID				= 7526472295622776147L;
	private static final String	CP_DAYS_TO_RETAIN_LOGS			= "days_to_retain_logs";
	
	/**
	 * Each constant's code is its declaration position, 0 for DUMMY up to 61 for END_OF_LIST, so
	 * getCode() and ordinal() agree. Adding or reordering constants without keeping the codes in
	 * step would break fromXml, which indexes values() by the stored key. DUMMY and END_OF_LIST
	 * bracket the real events and are skipped by toXml.
	 */
	public static enum EventEnum {
        DUMMY(0), LOGGING_ON(1), OPEN_AS_COPY(2), COPY_LOCAL_FILE_TO_SERVER(3), CREATE_NEW_ENTITY(4), ARCHIVE_RETRIEVAL(5), ENTITY_DELETE(6),
		CHECK_IN(7), CHECK_OUT(8), CONSOLIDATION(9), GLOBAL_ASSUMPTIONS(10), FREESTYLE_REPORTS(11), DATABASE_EXPORT(12),
		AUTO_RETRIEVE_EVENTS_DISPLAY(13), LOG_USER_LOGINS(14), CONVERT_STRUCT(15), CREATE_NEW_CONS(16), ADD_CONS_NODE(17),
		DELETE_CONSNODE(18), DELETE_CONSOLIDATION(19), PASTE_TREE(20), CREATE_ECM(21), CHECKOUT_ECM(22), CHECKIN_ECM(23),
		RUN_ECM(24), DELETE_ECM(25), SAVE_DRAFT(26), CREATE_BATCH(27), RECEIVE_PORT(28), CHECKIN_PORT(29), DELETE_PORT(30),
		RUN_PORT(31), CREATE_MAP(32), CHECKOUT_MAP(33), CHECKIN_MAP(34), DELETE_MAP(35), LIC_SERVERDOWN(36),
		LIC_SERVERUP(37), LIC_EXPIRED(38), LIC_EXHAUSTED(39), LIC_USEREXPIRED(40), LIC_USEREXHAUSTED(41),
		SERVER_STARTUP(42), DATABASE_DELETE(43), DATABASE_ADD(44), ACCESS_ENTITY(45), ACCESS_UGROUP(46),
		ACCESS_EGROUP(47), ACCESS_DB(48), ACCESS_BATCH(49), ACCESS_MAP(50), ACCESS_ECM(51), MEMBER_EGROUP(52),
		OWN_ENTITY(53), OWN_BATCH(54), OWN_ECM(55), OWN_MAP(56), ARCHIVE_REPAIR(57), ARCHIVE_PURGE(58), BREAK_LOCK(59),
		CONVERT_ENTITIES(60), END_OF_LIST(61),
		;

        private static final long serialVersionUID = 0;

        private final int code_;
        private EventEnum(int code) {
            code_ = code;
        }
        
		public int getCode() {
	        return code_;
        }
		
		/**
		 * Reverse index from code to constant, filled once when the enum class initialises; since
		 * every code is distinct, each code maps to exactly one constant.
		 */
		private static final Map<Integer, EventEnum> lookup = new HashMap<Integer, EventEnum>();
		
        static {
            for (EventEnum s : EnumSet.allOf(EventEnum.class))
                 lookup.put(s.getCode(), s);
        }

        /**
         * Returns null for a code that no constant carries, for example 62 or -1, so callers must
         * cope with a missing event.
         */
        public static EventEnum get(int code) { 
             return lookup.get(code); 
        }
    }
	/**
	 * Holds one entry per event that has been set; entries are never removed, and set can store an
	 * explicit null value.
	 */
	private final EnumMap<EventEnum, Boolean> values = new EnumMap<EventEnum, Boolean>(EventEnum.class);
    public Boolean get(EventEnum key) {
    	return values.get(key);
    }
    public void set(EventEnum key, Boolean value) {
    	values.put(key, value);
    }
    /**
     * Returns the live map rather than a copy, so changes made through it show up in this object.
     */
    public EnumMap<EventEnum, Boolean> values()
    {
    	return values;
    }
	
	/**
	 * Stays 0 until set; no range check is made here or in fromXml.
	 */
	private int					daysToRetainLogs;
	
	public void setDaysToRetainLogs(int daysToRetainLogs) {
		this.daysToRetainLogs = daysToRetainLogs;
	}
	public int getDaysToRetainLogs() {
		return daysToRetainLogs;
	}


	/**
	 * Lists all 62 constants, DUMMY and END_OF_LIST included, and prints null for any event never
	 * set.
	 */
	public String toString() {
		StringBuilder output = new StringBuilder();
		output.append("daysToRetainLogs = " + daysToRetainLogs + "\n");
		for (EventEnum s : EnumSet.allOf(EventEnum.class)) {
			output.append("" + s.toString() + " = " + get(s) + "\n");
		}
		output.append("\n");

		return output.toString();
	}

	/**
	 * After the superclass copy, copies the retention count and writes every constant's flag into
	 * the clone through set, so an unset flag becomes an explicit null entry in the clone's map.
	 */
	public Object clone() {
		ServerPropertiesEvents clone = (ServerPropertiesEvents) super.clone();

		clone.setDaysToRetainLogs(daysToRetainLogs);
		for (EventEnum s : EnumSet.allOf(EventEnum.class)) {
			clone.set(s, get(s));
		}

		return clone;
	}

	/**
	 * Builds a raw map that mixes one String key with Integer keys, hands it to
	 * XmlFunctions.propertiesToXML, and returns whatever that call reports.
	 */
	public Boolean toXml(org.w3c.dom.Element parent) throws HSFException {
		Map properties = new HashMap();
		properties.put(CP_DAYS_TO_RETAIN_LOGS, getDaysToRetainLogs());
		// END_OF_LIST.ordinal() is 61, so idx runs from 1 to 60 and neither DUMMY nor END_OF_LIST
		// is written. Keys are codes resolved through EventEnum.get, and an unset event
		// contributes a null value.
		for (int idx = 1; idx < EventEnum.END_OF_LIST.ordinal(); idx++) {
			properties.put(idx, get(EventEnum.get(idx)));
		}

		return XmlFunctions.propertiesToXML(properties, parent, "property");
	}

	public void fromXml(org.w3c.dom.Element parent) throws HSFException {
		// Entries come back with String keys and String values, unlike the Integer keys that toXml
		// writes.
		Map properties = XmlFunctions.propertiesFromXML("property", parent);
		Iterator itPropertiesMap = properties.entrySet().iterator();
		while (itPropertiesMap.hasNext()) {
			Map.Entry current = (Map.Entry) itPropertiesMap.next();
			String key = (String) current.getKey();
			// The retention key is matched ignoring case, and its value must parse as an int or
			// Integer.parseInt throws NumberFormatException. For other keys, "7" selects
			// values()[7], which is CHECK_IN. A non-numeric key throws NumberFormatException, and
			// a number outside 0 to 61 throws ArrayIndexOutOfBoundsException; either one stops the
			// loop with earlier entries already applied. Boolean.valueOf gives true only for
			// "true" in any letter case, and false for any other text or null.
			if (key.equalsIgnoreCase(CP_DAYS_TO_RETAIN_LOGS))
				setDaysToRetainLogs(Integer.parseInt((String) properties.get(CP_DAYS_TO_RETAIN_LOGS)));
			else
				// any other key is the ordinal of an event
				set(ServerPropertiesEvents.EventEnum.values()[Integer.valueOf(key)], Boolean.valueOf((String) current.getValue()).booleanValue());
		}
	}
	
	// ---- Accessors ----
	public void setMonitorLoggingOn (Boolean flag) {set(EventEnum.LOGGING_ON, flag);}
	/**
	 * Each setMonitorX/isMonitoringX pair forwards to set or get for one constant. The
	 * isMonitoring methods return the stored Boolean, which is null if the event was never set, so
	 * unboxing the result into a boolean would throw NullPointerException.
	 */
	public Boolean isMonitoringLoggingOn() {return get(EventEnum.LOGGING_ON);}
	public void setMonitorOpenAsCopy (Boolean flag) {set(EventEnum.OPEN_AS_COPY, flag);}
	public Boolean isMonitoringOpenAsCopy() {return get(EventEnum.OPEN_AS_COPY);}
	public void setMonitorCopyToServer (Boolean flag) {set(EventEnum.COPY_LOCAL_FILE_TO_SERVER, flag);}
	public Boolean isMonitoringCopyToServer() {return get(EventEnum.COPY_LOCAL_FILE_TO_SERVER);}
	public void setMonitorCreateEntity (Boolean flag) {set(EventEnum.CREATE_NEW_ENTITY, flag);}
	public Boolean isMonitoringCreateEntity() {return get(EventEnum.CREATE_NEW_ENTITY);}
	public void setMonitorArchiveRetrieval (Boolean flag) {set(EventEnum.ARCHIVE_RETRIEVAL, flag);}
	public Boolean isMonitoringArchiveRetrieval() {return get(EventEnum.ARCHIVE_RETRIEVAL);}
	public void setMonitorEntityDelete (Boolean flag) {set(EventEnum.ENTITY_DELETE, flag);}
	public Boolean isMonitoringEntityDelete() {return get(EventEnum.ENTITY_DELETE);}
	public void setMonitorCheckIn (Boolean flag) {set(EventEnum.CHECK_IN, flag);}
	public Boolean isMonitoringCheckIn() {return get(EventEnum.CHECK_IN);}
	public void setMonitorCheckOut (Boolean flag) {set(EventEnum.CHECK_OUT, flag);}
	public Boolean isMonitoringCheckOut() {return get(EventEnum.CHECK_OUT);}
	public void setMonitorConsolidation (Boolean flag) {set(EventEnum.CONSOLIDATION, flag);}
	public Boolean isMonitoringConsolidation() {return get(EventEnum.CONSOLIDATION);}
	public void setMonitorGlobalAssumptions (Boolean flag) {set(EventEnum.GLOBAL_ASSUMPTIONS, flag);}
	public Boolean isMonitoringGlobalAssumptions() {return get(EventEnum.GLOBAL_ASSUMPTIONS);}
	public void setMonitorFreestyleReports (Boolean flag) {set(EventEnum.FREESTYLE_REPORTS, flag);}
	public Boolean isMonitoringFreestyleReports() {return get(EventEnum.FREESTYLE_REPORTS);}
	public void setMonitorDatabaseExport (Boolean flag) {set(EventEnum.DATABASE_EXPORT, flag);}
	public Boolean isMonitoringDatabaseExport() {return get(EventEnum.DATABASE_EXPORT);}
	public void setMonitorAutoRetrieveEventsDisplay (Boolean flag) {set(EventEnum.AUTO_RETRIEVE_EVENTS_DISPLAY, flag);}
	public Boolean isMonitoringAutoRetrieveEventsDisplay() {return get(EventEnum.AUTO_RETRIEVE_EVENTS_DISPLAY);}
	public void setMonitorUserLogins (Boolean flag) {set(EventEnum.LOG_USER_LOGINS, flag);}
	public Boolean isMonitoringUserLogins() {return get(EventEnum.LOG_USER_LOGINS);}
	public void setMonitorConvertStructures (Boolean flag) {set(EventEnum.CONVERT_STRUCT, flag);}
	public Boolean isMonitoringConvertStructures() {return get(EventEnum.CONVERT_STRUCT);}
	public void setMonitorCreateConsolidation (Boolean flag) {set(EventEnum.CREATE_NEW_CONS, flag);}
	public Boolean isMonitoringCreateConsolidation() {return get(EventEnum.CREATE_NEW_CONS);}
	public void setMonitorAddConsolidationNode (Boolean flag) {set(EventEnum.ADD_CONS_NODE, flag);}
	public Boolean isMonitoringAddConsolidationNode() {return get(EventEnum.ADD_CONS_NODE);}
	public void setMonitorDeleteConsolidationNode (Boolean flag) {set(EventEnum.DELETE_CONSNODE, flag);}
	public Boolean isMonitoringDeleteConsolidationNode() {return get(EventEnum.DELETE_CONSNODE);}
	public void setMonitorDeleteConsolidation (Boolean flag) {set(EventEnum.DELETE_CONSOLIDATION, flag);}
	public Boolean isMonitoringDeleteConsolidation() {return get(EventEnum.DELETE_CONSOLIDATION);}
	public void setMonitorPasteTree (Boolean flag) {set(EventEnum.PASTE_TREE, flag);}
	public Boolean isMonitoringPasteTree() {return get(EventEnum.PASTE_TREE);}
	public void setMonitorCreateEcm (Boolean flag) {set(EventEnum.CREATE_ECM, flag);}
	public Boolean isMonitoringCreateEcm() {return get(EventEnum.CREATE_ECM);}
	public void setMonitorCheckoutEcm (Boolean flag) {set(EventEnum.CHECKOUT_ECM, flag);}
	public Boolean isMonitoringCheckoutEcm() {return get(EventEnum.CHECKOUT_ECM);}
	public void setMonitorCheckinEcm (Boolean flag) {set(EventEnum.CHECKIN_ECM, flag);}
	public Boolean isMonitoringCheckinEcm() {return get(EventEnum.CHECKIN_ECM);}
	public void setMonitorRunEcm (Boolean flag) {set(EventEnum.RUN_ECM, flag);}
	public Boolean isMonitoringRunEcm() {return get(EventEnum.RUN_ECM);}
	public void setMonitorDeleteEcm (Boolean flag) {set(EventEnum.DELETE_ECM, flag);}
	public Boolean isMonitoringDeleteEcm() {return get(EventEnum.DELETE_ECM);}
	public void setMonitorSaveDraft (Boolean flag) {set(EventEnum.SAVE_DRAFT, flag);}
	public Boolean isMonitoringSaveDraft() {return get(EventEnum.SAVE_DRAFT);}
	public void setMonitorCreateBatch (Boolean flag) {set(EventEnum.CREATE_BATCH, flag);}
	public Boolean isMonitoringCreateBatch() {return get(EventEnum.CREATE_BATCH);}
	public void setMonitorReceivePort (Boolean flag) {set(EventEnum.RECEIVE_PORT, flag);}
	public Boolean isMonitoringReceivePort() {return get(EventEnum.RECEIVE_PORT);}
	public void setMonitorCheckinPort (Boolean flag) {set(EventEnum.CHECKIN_PORT, flag);}
	public Boolean isMonitoringCheckinPort() {return get(EventEnum.CHECKIN_PORT);}
	public void setMonitorDeletePort (Boolean flag) {set(EventEnum.DELETE_PORT, flag);}
	public Boolean isMonitoringDeletePort() {return get(EventEnum.DELETE_PORT);}
	public void setMonitorRunPort (Boolean flag) {set(EventEnum.RUN_PORT, flag);}
	public Boolean isMonitoringRunPort() {return get(EventEnum.RUN_PORT);}
	public void setMonitorCreateMap (Boolean flag) {set(EventEnum.CREATE_MAP, flag);}
	public Boolean isMonitoringCreateMap() {return get(EventEnum.CREATE_MAP);}
	public void setMonitorCheckoutMap (Boolean flag) {set(EventEnum.CHECKOUT_MAP, flag);}
	public Boolean isMonitoringCheckoutMap() {return get(EventEnum.CHECKOUT_MAP);}
	public void setMonitorCheckinMap (Boolean flag) {set(EventEnum.CHECKIN_MAP, flag);}
	public Boolean isMonitoringCheckinMap() {return get(EventEnum.CHECKIN_MAP);}
	public void setMonitorDeleteMap (Boolean flag) {set(EventEnum.DELETE_MAP, flag);}
	public Boolean isMonitoringDeleteMap() {return get(EventEnum.DELETE_MAP);}
	/**
	 * The license constants, codes 36 to 41, have no named accessors; they can be reached only by
	 * passing the constant to set and get.
	 */
	public void setMonitorServerStartup (Boolean flag) {set(EventEnum.SERVER_STARTUP, flag);}
	public Boolean isMonitoringServerStartup() {return get(EventEnum.SERVER_STARTUP);}
	public void setMonitorDatabaseDelete (Boolean flag) {set(EventEnum.DATABASE_DELETE, flag);}
	public Boolean isMonitoringDatabaseDelete() {return get(EventEnum.DATABASE_DELETE);}
	public void setMonitorDatabaseAdd (Boolean flag) {set(EventEnum.DATABASE_ADD, flag);}
	public Boolean isMonitoringDatabaseAdd() {return get(EventEnum.DATABASE_ADD);}
	public void setMonitorAccessEntity (Boolean flag) {set(EventEnum.ACCESS_ENTITY, flag);}
	public Boolean isMonitoringAccessEntity() {return get(EventEnum.ACCESS_ENTITY);}
	public void setMonitorAccessUserGroup (Boolean flag) {set(EventEnum.ACCESS_UGROUP, flag);}
	public Boolean isMonitoringAccessUserGroup() {return get(EventEnum.ACCESS_UGROUP);}
	public void setMonitorAccessEntityGroup (Boolean flag) {set(EventEnum.ACCESS_EGROUP, flag);}
	public Boolean isMonitoringAccessEntityGroup() {return get(EventEnum.ACCESS_EGROUP);}
	public void setMonitorAccessDatabase (Boolean flag) {set(EventEnum.ACCESS_DB, flag);}
	public Boolean isMonitoringAccessDatabase() {return get(EventEnum.ACCESS_DB);}
	public void setMonitorAccessBatch (Boolean flag) {set(EventEnum.ACCESS_BATCH, flag);}
	public Boolean isMonitoringAccessBatch() {return get(EventEnum.ACCESS_BATCH);}
	public void setMonitorAccessMap (Boolean flag) {set(EventEnum.ACCESS_MAP, flag);}
	public Boolean isMonitoringAccessMap() {return get(EventEnum.ACCESS_MAP);}
	public void setMonitorAccessEcm (Boolean flag) {set(EventEnum.ACCESS_ECM, flag);}
	public Boolean isMonitoringAccessEcm() {return get(EventEnum.ACCESS_ECM);}
	public void setMonitorMemberEntityGroup (Boolean flag) {set(EventEnum.MEMBER_EGROUP, flag);}
	public Boolean isMonitoringMemberEntityGroup() {return get(EventEnum.MEMBER_EGROUP);}
	public void setMonitorOwnEntity (Boolean flag) {set(EventEnum.OWN_ENTITY, flag);}
	public Boolean isMonitoringOwnEntity() {return get(EventEnum.OWN_ENTITY);}
	public void setMonitorOwnBatch (Boolean flag) {set(EventEnum.OWN_BATCH, flag);}
	public Boolean isMonitoringOwnBatch() {return get(EventEnum.OWN_BATCH);}
	public void setMonitorOwnEcm (Boolean flag) {set(EventEnum.OWN_ECM, flag);}
	public Boolean isMonitoringOwnEcm() {return get(EventEnum.OWN_ECM);}
	public void setMonitorOwnMap (Boolean flag) {set(EventEnum.OWN_MAP, flag);}
	public Boolean isMonitoringOwnMap() {return get(EventEnum.OWN_MAP);}
	public void setMonitorArchiveRepair (Boolean flag) {set(EventEnum.ARCHIVE_REPAIR, flag);}
	public Boolean isMonitoringArchiveRepair() {return get(EventEnum.ARCHIVE_REPAIR);}
	public void setMonitorArchivePurge (Boolean flag) {set(EventEnum.ARCHIVE_PURGE, flag);}
	public Boolean isMonitoringArchivePurge() {return get(EventEnum.ARCHIVE_PURGE);}
	public void setMonitorBreakLock (Boolean flag) {set(EventEnum.BREAK_LOCK, flag);}
	public Boolean isMonitoringBreakLock() {return get(EventEnum.BREAK_LOCK);}
	/**
	 * CONVERT_ENTITIES, code 60, is the last event toXml writes, matching the loop bound of
	 * END_OF_LIST.ordinal() minus one.
	 */
	public void setMonitorConvertEntities (Boolean flag) {set(EventEnum.CONVERT_ENTITIES, flag);}
	public Boolean isMonitoringConvertEntities() {return get(EventEnum.CONVERT_ENTITIES);}
}
