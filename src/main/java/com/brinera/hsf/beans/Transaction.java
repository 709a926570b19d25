/*
 * Models one transaction read from XML: its user, entity, id, log file, type, state and
 * timestamps. fromXml fills the fields from property elements, turning type and state display
 * strings into enum constants through the Converter inner class and parsing dates with a fixed
 * day-first pattern. The class exposes getters but no setters, and its toXml always throws, so XML
 * is the only way in.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public final class Transaction extends AbstractBase {

	static final long serialVersionUID = 7526472295622776147L;

	private static final String C_TRANSACTION_ID = "transaction_id";
	private static final String C_LOG_FILE = "log_file";
	private static final String C_TRANSACTION_STATE = "transaction_state";
	private static final String C_TRANSACTION_TYPE = "transaction_type";
	private static final String C_CREATED = "created";
	private static final String C_STARTED = "started";
	private static final String C_ENDED = "ended";
	private static final String C_TIMESTAMP = "timestamp";
	private static final String C_HAS_LOG_FILE = "has_log_file";

	/**
	 * Type.get resolves an int value to its constant or null; Converter relies on values 0 to 14
	 * matching positions in the types array.
	 */
	public static enum Type
	{
		ALL(-1),
		CONSOLIDATION(0),
		GLOBAL_ASSUMPTIONS(1),
		DATABASE_EXPORT(2),
		EXTENDED_ANALYTICS_EXPORT(3),
		DATABASE_DELETE_ENTITY(4),
		RUN_BATCH_IMPORT_EXPORT(5),
		CONVERSION(6),
		PURGE_ARCHIVE(7),
		REPAIR_ARCHIVE(8),
		SEND_HSF_FILE(9),
		RECEIVE_HSF_FILE(10),
		EXPORT_LABEL(11),
		RUN_ECM_CHANGES(12),
		RUN_ACM_CHANGES(13),
		CONVERT_ENTITIES(14),
		END_OF_LIST(99);

		private int _value;

		private Type(int Value)		{ this._value = Value; }

		public int value()			{ return _value; }

		public static Type get(int _value) {	return Type.lookup.get(_value);	}

		/**
		 * Declared above the static block so the map exists when the block runs, since static
		 * initializers execute in textual order.
		 */
		private static final Map<Integer, Type> lookup   = new HashMap<Integer, Type>();

		static { for (Type s : EnumSet.allOf(Type.class)) lookup.put(s.value(), s); }
	}

	/**
	 * Values 0 to 4 match positions in the states array, which stringToState relies on.
	 */
	public static enum State
	{
		ALL(-2),
		ALL_COMPLETE(-1),
		PENDING(0),
		CANCELLED(1),
		COMPLETE(2),
		FAILURE(3),
		PROCESSING(4),
		END_OF_LIST(99);

		private int _value;

		private State(int Value)		{ this._value = Value; }

		public int value()				{ return _value; }

		public static State get(int _value) {	return State.lookup.get(_value);	}

		private static final Map<Integer, State> lookup   = new HashMap<Integer, State>();

		static { for (State s : EnumSet.allOf(State.class)) lookup.put(s.value(), s); }
	}

	private UserId user = new UserId();
	private EntityId entity = new EntityId();
	private String id = "";
	private String logFileName = "";
	private Type type = Type.END_OF_LIST;
	private State state = State.END_OF_LIST;
	/**
	 * Each date defaults to construction time and is replaced only when fromXml parses it.
	 */
	private Date created = new Date();
	private Date started = new Date();
	private Date ended = new Date();
	private Date modified = new Date();
	private Boolean hasLogFile = false;
	private Converter converter = new Converter();

	public Transaction() {
		super();
	} 

	public String toString(){
		StringBuilder output = new StringBuilder();
		output.append ("user id: " + this.user.toString() + "\n");
		output.append ("user id: " + this.entity.toString() + "\n");
		output.append ("serialNumber = " + this.id + "\n");
		output.append ("logFileName = " + this.logFileName + "\n");
		output.append ("state = " + this.state.toString() + "\n");
		output.append ("type = " + this.type.toString() + "\n");
		output.append ("created = " + this.created + "\n");
		output.append ("started = " + this.started + "\n");
		output.append ("ended = " + this.ended + "\n");
		output.append ("modified = " + this.modified + "\n");
		output.append ("hasLogFile = " + this.hasLogFile + "\n");
		output.append ("\n");
		return output.toString();
	}

	public Object clone(){
		return null;
	}

	/**
	 * Always throws HSFException; a Transaction can only be read from XML.
	 */
	public Boolean toXml(Element parent) throws HSFException {
		throw new HSFException("not supported");
	}

	/**
	 * Reads user and entity from the same parent element that holds the properties, then maps the
	 * type and state display strings through converter.
	 */
	public void fromXml(Element parent) throws HSFException {

		Map properties = XmlFunctions.propertiesFromXML("property", parent);

		this.user.fromXml(parent);
		this.entity.fromXml(parent);
		this.id = (String)properties.get(C_TRANSACTION_ID);
		this.logFileName = (String)properties.get(C_LOG_FILE);
		this.type = converter.stringToType((String)properties.get(C_TRANSACTION_TYPE));
		this.state = converter.stringToState((String)properties.get(C_TRANSACTION_STATE));

		// Day, month and four-digit year, then a 12-hour clock with an AM/PM marker.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a"); 

		// Dates are parsed in order; a ParseException stops at the failing field, so it and later
		// ones keep their earlier values and only the stack trace is printed.
		try {
			this.created = df.parse((String)properties.get(C_CREATED));
			this.started = df.parse((String)properties.get(C_STARTED));
			this.ended = df.parse((String)properties.get(C_ENDED));
			this.modified = df.parse((String)properties.get(C_TIMESTAMP));
		} catch (ParseException e) {
			e.printStackTrace();
		}					
		// True only for the text "true" ignoring case; anything else, or a missing property, gives
		// false.
		this.hasLogFile = Boolean.valueOf((String)properties.get(C_HAS_LOG_FILE));
	}

	/**
	 * True only for CANCELLED, COMPLETE and FAILURE; PENDING, PROCESSING and the ALL, ALL_COMPLETE
	 * and END_OF_LIST markers give false.
	 */
	public Boolean isComplete() {
		return ((this.state == State.CANCELLED) || (this.state == State.COMPLETE) || (this.state == State.FAILURE));
	}

	public UserId getUser() {
		return this.user;
	}

	public EntityId getEntity() {
		return this.entity;
	}

	public String getTransactionId() {	
		return this.id; 
	}	

	public String getLogFileName() {	
		return this.logFileName; 
	}	

	public Type getTransactionType() {	
		return this.type; 
	}	

	public State getTransactionState() {	
		return this.state;	
	}	

	public Date getCreated() {	
		return this.created; 
	}	

	public Date getStarted() {	
		return this.started; 
	}	

	public Date getEnded() {	
		return this.ended; 
	}	

	public Date getModified() {	
		return this.modified; 
	}	

	public Boolean getHasLogFile() {	
		return this.hasLogFile; 
	}	

	/**
	 * Display names indexed by Type value; e.g. index 2, "Database Export", is DATABASE_EXPORT(2).
	 */
	private static final String[] types = {
		"Run Consolidation",
		"Global Assumptions",
		"Database Export",
		"Extended Analytics Export",
		"Database Delete Entity",
		"Run Batch Import/Export",
		"Conversion",
		"Purge Archives",
		"Repair Archive",
		"Send HSF File",
		"Import from HSF File",
		"Export Label",
		"Run ECM Changes",
		"Run ACM Changes",
		"Convert Entities",
		"Unknown"
	};

	/**
	 * Display names indexed by State value; e.g. index 3, "Failure", is FAILURE(3).
	 */
	private static final String[] states = {
		"Pending",
		"Cancelled",
		"Complete",
		"Failure",
		"Processing"
	};

	// Helper class to map Transaction type and state strings.
	protected final class Converter {

		/**
		 * Number of leading types entries stringToType compares, indices 0 to 14; "Unknown" at
		 * index 15 is never matched, so unmatched input yields END_OF_LIST.
		 */
		private long count = 15L;

		public Converter() {}

		/**
		 * Indexes types by value, so only values 0 to 14 have a name, e.g.
		 * RUN_BATCH_IMPORT_EXPORT(5) gives "Run Batch Import/Export".
		 */
		public String typeToString(Type type) {
			return types[type.value()];
		}

		/**
		 * The matching index is used as the Type value: "send hsf file" matches index 9 ignoring
		 * case and returns SEND_HSF_FILE.
		 */
		public Type stringToType(String input){
			Type type = Type.END_OF_LIST;
			for (int idx=0; idx < count; idx++){
				if (input.compareToIgnoreCase(Transaction.types[idx]) == 0) return Type.get(idx);
			}
			return type;
		}

		/**
		 * Indexes states by value, so only values 0 to 4 have a name, e.g. PROCESSING(4) gives
		 * "Processing".
		 */
		public String stateToString(State state) {
			return states[state.value()];
		}

		/**
		 * The matching index is used as the State value: "complete" matches index 2 and returns
		 * COMPLETE; no match leaves END_OF_LIST.
		 */
		public State stringToState(String input){
			State state = State.END_OF_LIST;
			for (int idx=0; idx < Transaction.states.length; idx++){
				if (input.compareToIgnoreCase(Transaction.states[idx]) == 0) return State.get(idx);
			}
			return state;
		}
	};

}
