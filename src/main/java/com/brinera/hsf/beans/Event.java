/*
 * Represents one event log entry read from XML property elements, and turns its numeric type code
 * into display text. fromXml gets a string map from XmlFunctions.propertiesFromXML and assigns
 * every field from it, resolving the type code through the Type lookup table. getTypeDescription
 * indexes typeText by that same code, so the order of typeText must follow the codes from 0
 * upward. toString lists all fields one per line.
 */
package com.brinera.hsf.beans;

import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

// event log entry
public final class Event extends AbstractBase
{
  // static
  static final long serialVersionUID = 7526472295622776147L;

  /**
   * Each constant carries the integer code stored in serialized events. ALL (-1) serves as the
   * match-everything filter in EventLog.getList, and END_OF_LIST (99) is the default for a new
   * Event; neither has a typeText entry.
   */
  public static enum Type {
    ALL (-1),
    LE_DELETE                 ( 0),
    LE_CHECK_IN               ( 1),
    LE_CHECK_OUT              ( 2),
    LE_OPEN_AS_COPY           ( 3),
    LE_CREATE_NEW_ENTITY      ( 4),
    LE_CONSOLIDATION_START    ( 5),
    LE_CONSOLIDATION_END      ( 6),
    LE_GLOBAL_ASSMP           ( 7),
    LE_FREESTYLE_RPTS         ( 8),
    LE_ARCHIVE_RETRIEVE       ( 9),
    LE_COPY_TO_SERVER         (10),
    LE_SERVER_LOGIN           (11),
    LE_DB_EXPORT_START        (12),
    LE_DB_EXPORT_END          (13),
    LE_CONVERT_STRUCTURE      (14),
    LE_CREATE_NEW_CONS        (15),
    LE_ADD_CONS_NODE          (16),
    LE_DELETE_CONSNODE        (17),
    LE_DELETE_CONSOLIDATION   (18),
    LE_PASTE_TREE             (19),
    LE_ECMCREATE              (20),
    LE_ECMCHECKOUT            (21),
    LE_ECMCHECKIN             (22),
    LE_ECMRUN                 (23),
    LE_ECMDELETE              (24),
    LE_DB_EXPORT_IGNORED      (25),
    LE_SAVE_DRAFT             (26),
    LE_BATCHCREATE            (27),
    LE_PORTRECEIVE            (28),
    LE_PORTDELETE             (29),
    LE_PORTCHECKIN            (30),
    LE_PORTRUN                (31),
    LE_CREATE_MAP             (32),
    LE_CHECKOUT_MAP           (33),
    LE_CHECKIN_MAP            (34),
    LE_DELETE_MAP             (35),
    LE_SERVER_STARTUP         (36),
    LE_DELETE_DATABASE        (37),
    LE_ADD_DATABASE           (38),
    LE_ACCESS_ENTITY          (39),
    LE_ACCESS_EGROUP          (40),
    LE_ACCESS_DB              (41),
    LE_ACCESS_BATCH           (42),
    LE_ACCESS_ECM             (43),
    LE_ACCESS_MAP             (44),
    LE_MEMBER_EGROUP          (45),
    LE_OWN_ENTITY             (46),
    LE_OWN_BATCH              (47),
    LE_OWN_ECM                (48),
    LE_OWN_MAP                (49),
    LE_ARCHIVE_REPAIR         (50),
    LE_ARCHIVE_PURGE          (51),
    LE_BREAK_LOCK             (52),
    LE_CONVERT_ENTITIES       (53),
    LE_ACCESS_UGROUP          (54),
    END_OF_LIST               (99);

    private static final long serialVersionUID = 0;
    private final int code_;

    Type(final int code)
    {
        code_ = code;
    }

    public int getCode()
    {
        return code_;
    }

    /**
     * Filled once when the enum class initialises. A duplicate code would keep only the last
     * constant put, but the codes here are all distinct.
     */
    private static final Map<Integer,Type> lookup = new HashMap<Integer,Type>();
    static
    {
        for (Type value : EnumSet.allOf(Type.class))
            lookup.put(value.getCode(), value);
    }

    /**
     * A code not in the table, such as 60, returns null rather than throwing, so callers can end
     * up holding a null type.
     */
    public static Type get(int code)
    {
        return lookup.get(code);
    }
  };

  // type to display
  protected static final String[] typeText =
  {
    "Delete Entity",
    "Check-In",
    "Check-Out",
    "Open as Copy",
    "Create New Entity",
    "Consolidation Start",
    "Consolidation End",
    "Global Assumptions",
    "Freestyle Reports",
    "Archive Retrieval",
    "Copy Local To Svr",
    "Login",
    "DB Export Start",
    "DB Export End",
    "Convert Structure",
    "Cons Create Structure",
    "Cons Add Node",
    "Cons Delete Node",
    "Delete Consolidation",
    "Cons Paste",
    "Create ECM",
    "Check-Out ECM",
    "Check-In ECM",
    "Run ECM",
    "Delete ECM",
    "Export Ignored for Optimization",
    "Save Draft",
    "Create Batch",
    "Check-Out Batch",
    "Delete Batch",
    "Check-In Batch",
    "Run Batch",
    "Create Map",
    "Check-Out Map",
    "Check-In Map",
    "Delete Map",
    "Server Started",
    "Delete Database",
    "Add Database",
    "Modify Access Entity",
    "Modify Access Entity Group",
    "Modify Access Database",
    "Modify Access Batch",
    "Modify Access ECM",
    "Modify Access Map",
    "Modify Membership Entity Group",
    "Modify Owner Entity",
    "Modify Owner Batch",
    "Modify Owner ECM",
    "Modify Owner Map",
    "Archive Repair",
    "Archive Purge",
    "Break Lock",
    "Convert Entities",
    "Modify Access User Group"
  };

  // local
  private static final String C_TIMESTAMP = "timestamp";
  /**
   * Property names looked up by fromXml; status is read as a boolean and type as an integer code.
   */
  private static final String C_USER_NAME = "user_name";
  private static final String C_TYPE = "type";
  private static final String C_TRANSACTION_ID = "transaction_id";
  private static final String C_ENTITY_NAME = "entity_name";
  private static final String C_ENTITY_ID = "entity_id";
  private static final String C_DATABASE_NAME = "database_name";
  private static final String C_SERVER_NAME = "server_name";
  private static final String C_STATUS = "status";
  private static final String C_DURATION = "duration";
  private static final String C_PARENT_TRANSACTION_ID = "parent_transaction_id";

  // local vars
  private String timestamp = "";
  private String userName = "";
  /**
   * Stays END_OF_LIST until fromXml runs, so an unread Event describes itself by that enum name
   * through the fallback in getTypeDescription.
   */
  private Type type = Type.END_OF_LIST;
  private String transactionId = "";
  private String parentTransactionId = "";
  private String entityName = "";
  private String entityId = "";
  private String databaseName = "";
  private String serverName = "";
  /**
   * fromXml sets this with Boolean.valueOf, which gives true only for "true" in any letter case
   * and false for anything else, including a missing status.
   */
  private Boolean success = false;
  private String duration = "";

  public Event() {}

  public String getTimestamp() {
    return timestamp;
  }

  public String getUserName() {
    return userName;
  }

  public Type getType() {
    return type;
  }

  /**
   * A code from 0 to typeText.length-1 indexes the text table, so LE_CHECK_IN (1) gives
   * "Check-In"; ALL (-1) and END_OF_LIST (99) fall outside and return the enum name. A null type
   * from fromXml makes type.getCode() throw NullPointerException.
   */
  public String getTypeDescription() {
    return (type.getCode() >= 0 && type.getCode() < typeText.length) ? typeText[type.getCode()] : type.toString();
  }

  public String getTransactionId() {
    return transactionId;
  }

  public String getParentTransactionId() {
    return parentTransactionId;
  }

  public String getEntityName() {
    return entityName;
  }

  public String getEntityId() {
    return entityId;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public String getServerName() {
    return serverName;
  }

  public Boolean getSuccess() {
    return success;
  }

  public String getDuration() {
    return duration;
  }

  @Override
  public String toString()
  {
    StringBuilder output = new StringBuilder();
    // The type must be non-null here, because both this line and getTypeDescription call methods
    // on it.
    output.append("type = " + type.toString() + " (" + getTypeDescription() + ")" + "\n");
    output.append("timestamp = " + timestamp + "\n");
    output.append("userName = " + userName + "\n");
    output.append("entityId = " + entityId + "\n");
    output.append("entityName = " + entityName + "\n");
    output.append("serverName = " + serverName + "\n");
    output.append("databaseName = " + databaseName + "\n");
    output.append("success = " + success + "\n");
    output.append("duration = " + duration + "\n");
    output.append("transactionId = " + transactionId + "\n");
    output.append("parentTransactionId = " + parentTransactionId + "\n");
    output.append("\n");
    return output.toString();
  }

  @Override
  public Object clone()
  {
    // TBD: for now skip.
    return null;
  }

  public Boolean toXml(Element parent) throws HSFException
  {
    // TBD: for now skip.
    Map<String, String> properties = new HashMap<String, String>();
    return XmlFunctions.propertiesToXML(properties, parent, "property");
  }

  public void fromXml(Element parent) throws HSFException
  {
    // The map is keyed by property name, so a property absent from the XML leaves the matching
    // field null.
    Map<String, String> properties = XmlFunctions.propertiesFromXML("property", parent);
    timestamp = properties.get(C_TIMESTAMP);
    userName = properties.get(C_USER_NAME);
    // The type property must hold a decimal integer, or Integer.parseInt throws
    // NumberFormatException; the fields already assigned above keep their new values and those
    // below keep their old ones. A number with no Type constant stores null.
    type = Type.get(Integer.parseInt(properties.get(C_TYPE)));
    transactionId = properties.get(C_TRANSACTION_ID);
    entityName = properties.get(C_ENTITY_NAME);
    entityId = properties.get(C_ENTITY_ID);
    databaseName = properties.get(C_DATABASE_NAME);
    serverName = properties.get(C_SERVER_NAME);
    success = Boolean.valueOf(properties.get(C_STATUS));
    duration = properties.get(C_DURATION);
    parentTransactionId = properties.get(C_PARENT_TRANSACTION_ID);
  }
}
