/*
 * Holds string constants shared across the HSF code: punctuation and whitespace pieces, XML
 * element and attribute names for administrator requests and responses, request identifiers, event
 * and transaction labels, HTTP header names, charset names and status message keys. Nothing here
 * runs; other classes read these values to build or match text. Every field is a static final
 * String set from literals or other constants, so Java inlines each value into the classes that
 * use it, and a change here reaches them only after they are recompiled. Several different names
 * share one value, which matters wherever values are compared.
 */
package com.brinera.hsf.common;

/**
 * Only static members are declared, but the implicit public constructor still exists, so instances
 * can be created even though they carry no state.
 */
public class Constants {

  // common form data
  public static final String COLON = ":";
  public static final String SEMICOLON = ";";
  public static final String DOT = ".";
  public static final String FWD_SLASH = "/";
  public static final String COMMA = ",";
  /**
   * Built from FWD_SLASH twice, giving "//"; both operands are constants, so the concatenation
   * happens at compile time and the field stays a compile-time constant.
   */
  public static final String FWD_SLASHES = FWD_SLASH + FWD_SLASH;
  /**
   * COLON followed by a single FWD_SLASH gives the two-character ":/", with one slash, not the
   * three-character "://".
   */
  public static final String PROTOCOL_SEP = COLON + FWD_SLASH;
  public static final String SPACE = " ";
  /**
   * These lower-case literals equal what Boolean.toString and String.valueOf(boolean) return, so
   * they compare equal to those results with equals.
   */
  public static final String TRUE = "true";
  public static final String FALSE = "false";
  public static final String EMPTY_STRING = "";
  /**
   * Four space characters, an indent distinct from TAB, which is a single tab character.
   */
  public static final String TABSPACES = "    ";
  public static final String TAB = "\t";
  /**
   * Despite the name this is a single line feed "\n", not a carriage return, and it holds the same
   * value as LINE_FEED.
   */
  public static final String CR = "\n";

  // common hsf xml tags
  public static final String NODE_REQUEST = "administrator_request";
  public static final String NODE_RESPONSE = "administrator_response";
  public static final String NODE_INPUTS = "inputs";
  public static final String NODE_OUTPUTS = "outputs";
  public static final String NODE_ATTR_ID = "id";
  public static final String NODE_ATTR_VALUE = "value";
  public static final String NODE_PROPERTY = "property";
  public static final String NODE_ATTR_FOR = "for";
  public static final String NODE_ACCESS = "access";
  /**
   * C_ECM, C_ACM, C_MAP and C_BATCH are lower case, while C_TYPE_ECM and C_TYPE_ACM further down
   * are upper case, and equals treats the two spellings as different.
   */
  public static final String C_ECM = "ecm";
  public static final String C_ACM = "acm";
  public static final String C_MAP = "map";
  public static final String C_BATCH = "batch";
  /**
   * Holds the same "entity" as PROPERTY_ENTTY_NAME and C_ENTITY, so code that matches on the value
   * cannot tell which of the three constants a string came from.
   */
  public static final String NODE_ENTITY = "entity";
  /**
   * Holds the same "entity_group" as C_ENTITY_GROUP.
   */
  public static final String NODE_ENTITY_GROUP = "entity_group";
  public static final String NODE_RULE = "rule";
  // common property names
  public static final String PROPERTY_CUBE_NAME = "cube";
  /**
   * The identifier is spelled ENTTY, and every reference must use that spelling.
   */
  public static final String PROPERTY_ENTTY_NAME = "entity";

  // return values for output
  public static final String PROPERTY_OUTPUT_STATUS = "status";
  public static final String PROPERTY_OUTPUT_MESSAGE = "message";
  // common admin stuff
  public static final String PROPERTY_SERVER_PROPERTIES = "server_properties";
  public static final String PROPERTY_DATABASE_PROPERTIES = "database_properties";
  public static final String PROPERTY_DATABASE_OPTIONS = "database_options";
  public static final String PROPERTY_DATABASE_DEFAULT_ACCESS = "database_default_access";
  public static final String PROPERTY_VECTOR_LOCKS = "vector_locks";
  public static final String PROPERTY_VECTOR_SESSIONS = "vector_sessions";
  public static final String PROPERTY_SCENARIO_TYPES = "scenario_types";

  // common attribute names used within the xml
  public static final String C_CSS_ID = "css_id";
  public static final String C_USER_ID = "user_id";
  public static final String C_SESSION_ID = "session_id";
  public static final String C_SERVER = "server";
  public static final String C_DATABASE = "database";
  public static final String C_DATABASE_SRC = "database_src";
  /**
   * The identifier ends in _SRC but the value is "database_label" with no suffix, so match on the
   * value, not on the name.
   */
  public static final String C_DATABASE_LABEL_SRC = "database_label";
  public static final String C_PLANNING = "planning";
  public static final String C_USER = "user";
  public static final String C_GROUP = "group";
  public static final String C_NAME = "name";
  public static final String C_ENTITY = "entity";
  public static final String C_ENTITY_ID = "entity_id";
  public static final String C_ENTITY_GROUP = "entity_group";
  public static final String C_ENTITY_GROUP_ID = "entity_group_id";
  public static final String C_ENTITY_ACCESS = "entity_access";
  public static final String C_ENTITY_GROUP_ACCESS = "entity_group_access";
  public static final String C_PORT_TYPE = "port_type";
  /**
   * Holds the shortened "port_dir", while C_OBJECT_DIRECTION spells out "object_direction", so the
   * two are not interchangeable.
   */
  public static final String C_PORT_DIRECTION = "port_dir";
  /**
   * Lower-case "unknown", whereas C_TRN_TYPE_UNKNOWN is "Unknown"; the two differ under equals and
   * match only under equalsIgnoreCase.
   */
  public static final String C_UNKNOWN = "unknown";
  public static final String C_SERIAL_NUMBER = "serial_number";
  public static final String C_SRC_NAME = "src_name";
  public static final String C_SRC_DATABASE = "src_database";

  public static final String C_USER_NAME = "user_name";
  public static final String C_OBJECT_NAME = "object_name";
  public static final String C_OBJECT_TYPE = "object_type";
  public static final String C_OBJECT_DIRECTION = "object_direction";
  public static final String C_IMMEDIATE = "immediate";

  /**
   * These and the C_TYPE_* values below are upper case, unlike the lower-case attribute names
   * around them, and comparisons with equals are case sensitive.
   */
  public static final String C_TYPE_DATABASE_OPTIONS = "DATABASE_OPTIONS";
  public static final String C_TYPE_DATABASE_DEFAULT = "DATABASE_DEFAULT";

  public static final String C_TYPE_ENTITY = "ENTITY";
  public static final String C_TYPE_ENTITY_GROUP = "ENTITY_GROUP";
  public static final String C_TYPE_ECM = "ECM";
  public static final String C_TYPE_ACM = "ACM";
  /**
   * The lower-case attribute name "type", not one of the upper-case C_TYPE_* strings above it.
   */
  public static final String C_TYPE = "type";
  public static final String C_ACCESS_OBJECT = "access_object";

  public static final String C_DATE = "date";
  public static final String C_TIMESTAMP = "timestamp";
  /**
   * The value is "retain_log", longer than the identifier suggests.
   */
  public static final String C_RETAIN = "retain_log";
  public static final String C_TRANSACTION_ID = "transaction_id";
  public static final String C_FILENAME = "file_name";
  /**
   * These four lower-case names line up with the upper-case HSF_VAR_TYPE, HSF_PD_TYPE,
   * HSF_DELIMITER and HSF_FORMAT header names further down, but the two sets are separate strings.
   */
  public static final String C_VARTYPE = "var_type";
  public static final String C_PDTYPE = "pd_type";
  public static final String C_DELIMITER = "delimiter";
  public static final String C_FORMAT = "format";

  // server_enumerate_users / server_enumerate_user_groups
  public static final String REQUEST_SERVER_ENUMERATE_USERS = "server_enumerate_users";
  public static final String REQUEST_SERVER_ENUMERATE_USER_GROUPS = "server_enumerate_user_groups";
  /**
   * REQUEST_SERVER_LOCKS, REQUEST_SERVER_SESSIONS and REQUEST_SERVER_EVENTS leave "enumerate" out
   * of the identifier, but their values keep it, as in "server_enumerate_locks".
   */
  public static final String REQUEST_SERVER_LOCKS = "server_enumerate_locks";
  public static final String REQUEST_SERVER_SESSIONS = "server_enumerate_sessions";
  public static final String REQUEST_SERVER_EVENTS  = "server_enumerate_events";
  public static final String REQUEST_SERVER_ENUMERATE_TRANSACTIONS = "server_enumerate_transactions";
  public static final String REQUEST_SERVER_GET_TRANSACTION_LOG = "server_get_transaction_log";
  public static final String REQUEST_SERVER_CANCEL_TRANSACTION = "server_cancel_transaction";
  public static final String REQUEST_SERVER_RERUN_TRANSACTION = "server_rerun_transaction";

  // server_properties
  public static final String REQUEST_SERVER_PROPERTIES_GET = "server_get_properties";
  /**
   * Each get request in these paired blocks has a put request whose value differs only in the
   * verb, for example "server_get_properties" and "server_put_properties".
   */
  public static final String REQUEST_SERVER_PROPERTIES_PUT = "server_put_properties";

  // server scenario types
  public static final String REQUEST_SERVER_SCENARIO_TYPES_GET = "server_get_scenario_types";
  /**
   * The value puts the verb before the object ("server_put_scenario_types"), while the identifier
   * puts the verb last.
   */
  public static final String REQUEST_SERVER_SCENARIO_TYPES_PUT = "server_put_scenario_types";

  // database_get_properties
  public static final String REQUEST_DATABASE_GET_PROPERTIES = "database_get_properties";
  /**
   * Here the identifier and the value follow the same verb-then-object order, unlike the server
   * pairs above.
   */
  public static final String REQUEST_DATABASE_PUT_PROPERTIES = "database_put_properties";

  // database_get_options
  public static final String REQUEST_DATABASE_GET_OPTIONS = "database_get_options";
  public static final String REQUEST_DATABASE_PUT_OPTIONS = "database_put_options";

  // database_get_default_access
  public static final String REQUEST_DATABASE_GET_DEFAULT_ACCESS = "database_get_default_access";
  public static final String REQUEST_DATABASE_PUT_DEFAULT_ACCESS = "database_put_default_access";

  // database_create
  public static final String REQUEST_DATABASE_CREATE = "database_create";

  // database_create_from_copy
  public static final String REQUEST_DATABASE_CREATE_FROM_COPY = "database_create_from_copy";

  // database_create_from_label
  public static final String REQUEST_DATABASE_CREATE_FROM_LABEL = "database_create_from_label";

  // database_delete
  public static final String REQUEST_DATABASE_DELETE = "database_delete";

  // entity_get_access
  public static final String REQUEST_ENTITY_GET_ACCESS = "entity_get_access";

  // entity_put_access
  public static final String REQUEST_ENTITY_PUT_ACCESS = "entity_put_access";

  // entity_group_get_access
  public static final String REQUEST_ENTITY_GROUP_GET_ACCESS = "entity_group_get_access";

  // entity_group_put_access
  public static final String REQUEST_ENTITY_GROUP_PUT_ACCESS = "entity_group_put_access";

  // entity_change_owner
  public static final String REQUEST_ENTITY_CHANGE_OWNER = "entity_change_owner";

  // ecm_change_owner
  public static final String REQUEST_ECM_CHANGE_OWNER = "ecm_change_owner";

  // acm_change_owner
  public static final String REQUEST_ACM_CHANGE_OWNER = "acm_change_owner";

  // map_change_owner
  public static final String REQUEST_MAP_CHANGE_OWNER = "map_change_owner";

  // batch_change_owner
  public static final String REQUEST_BATCH_CHANGE_OWNER = "batch_change_owner";

  // entity_break_lock
  public static final String REQUEST_ENTITY_BREAK_LOCK = "entity_break_lock";

  // ecm_break_lock
  public static final String REQUEST_ECM_BREAK_LOCK = "ecm_break_lock";

  // acm_break_lock
  public static final String REQUEST_ACM_BREAK_LOCK = "acm_break_lock";

  // map_break_lock
  public static final String REQUEST_MAP_BREAK_LOCK = "map_break_lock";

  // batch_break_lock
  public static final String REQUEST_BATCH_BREAK_LOCK = "batch_break_lock";

  // database_enumerate_entity_groups
  public static final String REQUEST_DATABASE_ENUMERATE_ENTITY_GROUPS = "database_enumerate_entity_groups";

  // database_enumerate_ecms
  public static final String REQUEST_DATABASE_ENUMERATE_ECMS = "database_enumerate_ecms";

  // database_enumerate_acms
  public static final String REQUEST_DATABASE_ENUMERATE_ACMS = "database_enumerate_acms";

  // database_enumerate_batches
  public static final String REQUEST_DATABASE_ENUMERATE_BATCHES = "database_enumerate_batches";

  // server_enumerate_maps
  public static final String REQUEST_SERVER_ENUMERATE_MAPS = "server_enumerate_maps";

  // entity_group_create
  public static final String REQUEST_ENTITY_GROUP_CREATE = "entity_group_create";

  // entity_group_delete
  public static final String REQUEST_ENTITY_GROUP_DELETE = "entity_group_delete";

  // entity_group_load
  public static final String REQUEST_ENTITY_GROUP_LOAD = "entity_group_load";

  // entity_group_save
  public static final String REQUEST_ENTITY_GROUP_SAVE = "entity_group_save";

  // entity_group_unassigned_entities
  public static final String REQUEST_ENTITY_GROUP_UNASSIGNED_ENTITIES = "entity_group_unassigned_entities";

  // entity_export_to_file
  public static final String REQUEST_ENTITY_EXPORT_TO_FILE = "entity_export_to_file";

  // entity_import_from_file
  public static final String REQUEST_ENTITY_IMPORT_FROM_FILE = "entity_import_from_file";

  // database_load_archive_rules
  public static final String REQUEST_DATABASE_LOAD_ARCHIVE_RULES = "database_load_archive_rules";

  // database_save_archive_rules
  public static final String REQUEST_DATABASE_SAVE_ARCHIVE_RULES = "database_save_archive_rules";

  // database_purge_archives
  public static final String REQUEST_DATABASE_PURGE_ARCHIVES = "database_purge_archives";

  // database_repair_archives
  public static final String REQUEST_DATABASE_REPAIR_ARCHIVES = "database_repair_archives";

  // ecm_get_access
  public static final String REQUEST_ECM_GET_ACCESS = "ecm_get_access";

  // ecm_put_access
  public static final String REQUEST_ECM_PUT_ACCESS = "ecm_put_access";

  // acm_get_access
  public static final String REQUEST_ACM_GET_ACCESS = "acm_get_access";

  // acm_put_access
  public static final String REQUEST_ACM_PUT_ACCESS = "acm_put_access";

  // map_get_access
  public static final String REQUEST_MAP_GET_ACCESS = "map_get_access";

  // map_put_access
  public static final String REQUEST_MAP_PUT_ACCESS = "map_put_access";

  // batch_get_access
  public static final String REQUEST_BATCH_GET_ACCESS = "batch_get_access";

  // batch_put_access
  public static final String REQUEST_BATCH_PUT_ACCESS = "batch_put_access";

  // common hfm event types
  public static final String C_EVT_DELETE = "Delete Entity";
  /**
   * These event labels contain spaces, hyphens and mixed case, so matching them with equals needs
   * the exact spelling, spacing and case.
   */
  public static final String C_EVT_CHECKIN = "Check-In";
  public static final String C_EVT_CHECKOUT = "Check-Out";
  public static final String C_EVT_OPENCOPY = "Open as Copy";
  public static final String C_EVT_CREATEENTITY = "Create New Entity";
  public static final String C_EVT_CONSSTART = "Consolidation Start";
  public static final String C_EVT_CONSEND = "Consolidation End";
  /**
   * Shares "Global Assumptions" with C_TRN_TYPE_GLOBAL_ASSUMPTIONS, so a bare string cannot tell
   * this event label from that transaction type.
   */
  public static final String C_EVT_GBLASSUMP = "Global Assumptions";
  public static final String C_EVT_FREESTYLE = "Freestyle Reports";
  public static final String C_EVT_ARCHIVE = "Archive Retrieval";
  public static final String C_EVT_COPYLOCAL = "Copy Local To Svr";
  public static final String C_EVT_LOGIN = "Login";
  public static final String C_EVT_DBEXPORT_START = "DB Export Start";
  public static final String C_EVT_DBEXPORT_END = "DB Export End";
  public static final String C_EVT_CONVERTSTRUCT = "Convert Structure";
  public static final String C_EVT_CONSCREATE_STRUCT = "Cons Create Structure";
  public static final String C_EVT_CONSADD = "Cons Add Node";
  public static final String C_EVT_CONSDELETE = "Cons Delete Node";
  /**
   * Unlike the neighbouring consolidation labels that begin with "Cons ", this value is "Delete
   * Consolidation".
   */
  public static final String C_EVT_CONSDELETE_STRUCT = "Delete Consolidation";
  public static final String C_EVT_CONSPASTE = "Cons Paste";
  public static final String C_EVT_CREATE_ECM = "Create ECM";
  public static final String C_EVT_CHECKOUT_ECM = "Check-Out ECM";
  public static final String C_EVT_CHECKIN_ECM = "Check-In ECM";
  public static final String C_EVT_RUN_ECM = "Run ECM";
  public static final String C_EVT_DEL_ECM = "Delete ECM";
  public static final String C_EVT_EXPORT_IGN_OPT = "Export Ignored for Optimization";
  public static final String C_EVT_SAVE_DRAFT = "Save Draft";
  public static final String C_EVT_CREATE_BATCH = "Create Batch";
  public static final String C_EVT_CHECKOUT_BATCH = "Check-Out Batch";
  public static final String C_EVT_DEL_BATCH = "Delete Batch";
  public static final String C_EVT_CHECKIN_BATCH = "Check-In Batch";
  public static final String C_EVT_RUN_BATCH = "Run Batch";
  public static final String C_EVT_CREATE_MAP = "Create Map";
  public static final String C_EVT_CHECKOUT_MAP = "Check-Out Map";
  public static final String C_EVT_CHECKIN_MAP = "Check-In Map";
  public static final String C_EVT_DEL_MAP = "Delete Map";
  public static final String C_EVT_SERVERSTART = "Server Started";
  public static final String C_EVT_DEL_DATABASE = "Delete Database";
  public static final String C_EVT_ADD_DATABASE = "Add Database";
  /**
   * The "Modify Access", "Modify Membership" and "Modify Owner" labels share the word "Modify". A
   * startsWith check on "Modify Access" matches the six access events here and C_EVT_ACC_UGROUP at
   * the end of the list, but not the membership or owner events.
   */
  public static final String C_EVT_ACC_ENTITY = "Modify Access Entity";
  public static final String C_EVT_ACC_EGROUP = "Modify Access Entity Group";
  public static final String C_EVT_ACC_DB = "Modify Access Database";
  public static final String C_EVT_ACC_BATCH = "Modify Access Batch";
  public static final String C_EVT_ACC_ECM = "Modify Access ECM";
  public static final String C_EVT_ACC_MAP = "Modify Access Map";
  public static final String C_EVT_MEM_EGROUP = "Modify Membership Entity Group";
  public static final String C_EVT_OWN_ENTITY = "Modify Owner Entity";
  public static final String C_EVT_OWN_BATCH = "Modify Owner Batch";
  public static final String C_EVT_OWN_ECM = "Modify Owner ECM";
  public static final String C_EVT_OWN_MAP = "Modify Owner Map";
  public static final String C_EVT_ARCHIVE_REPAIR = "Archive Repair";
  public static final String C_EVT_ARCHIVE_PURGE = "Archive Purge";
  public static final String C_EVT_BREAK_LOCK = "Break Lock";
  /**
   * Holds the same "Convert Entities" as C_TRN_TYPE_CONVERT_ENTITIES.
   */
  public static final String C_EVT_CONVERT_ENTITIES = "Convert Entities";
  public static final String C_EVT_ACC_UGROUP = "Modify Access User Group";

//Common HFM transaction types
  public static final String C_TRN_TYPE_CONSOLIDATION = "Run Consolidation";
  public static final String C_TRN_TYPE_GLOBAL_ASSUMPTIONS = "Global Assumptions";
  public static final String C_TRN_TYPE_DATABASE_EXPORT = "Database Export";
  public static final String C_TRN_TYPE_EXTENDED_ANALYTICS_EXPORT = "Extended Analytics Export";
  public static final String C_TRN_TYPE_DATABASE_DELETE_ENTITY = "Database Delete Entity";
  public static final String C_TRN_TYPE_CONVERSION = "Conversion";
  /**
   * The value contains a "/", so splitting it on FWD_SLASH would cut it into two pieces.
   */
  public static final String C_TRN_TYPE_RUN_BATCH_IMPORT_EXPORT  = "Run Batch Import/Export";
  public static final String C_TRN_TYPE_PURGE_ARCHIVE  = "Purge Archives";
  public static final String C_TRN_TYPE_REPAIR_ARCHIVE  = "Repair Archive";
  public static final String C_TRN_TYPE_SEND_HSF_FILE  = "Send HSF File";
  public static final String C_TRN_TYPE_RECEIVE_HSF_FILE  = "Import from HSF File";
  public static final String C_TRN_TYPE_EXPORT_LABEL  = "Export Label";
  public static final String C_TRN_TYPE_RUN_ECM_CHANGES  = "Run ECM Changes";
  public static final String C_TRN_TYPE_RUN_ACM_CHANGES  = "Run ACM Changes";
  public static final String C_TRN_TYPE_CONVERT_ENTITIES  = "Convert Entities";
  /**
   * Capitalised "Unknown", unlike the lower-case C_UNKNOWN.
   */
  public static final String C_TRN_TYPE_UNKNOWN  = "Unknown";

  //Common transaction statuses
  public static final String C_TRN_STATUS_PENDING  = "Pending";
  public static final String C_TRN_STATUS_CANCELLED  = "Cancelled";
  public static final String C_TRN_STATUS_COMPLETE  = "Complete";
  public static final String C_TRN_STATUS_FAILURE  = "Failure";  
  public static final String C_TRN_STATUS_PROCESSING  = "Processing";
  
  
  /*  
   * ************************************************************************
   *                              HTTP Headers
   * ************************************************************************
   */
  public static final String SUFFIX_ENCODED_HEADER = "-Encoded";
  /**
   * The name uses mixed case and hyphens. HTTP treats header field names as case-insensitive, so a
   * lookup through a standard HTTP API matches it whatever the case.
   */
  public static final String HEADER_ENCODED_HEADERS = "Interop-Encoded-Headers";
  /**
   * This header name uses underscores, while HEADER_HSF_ACTION_EXPORT and HEADER_HSF_ACTION_IMPORT
   * hold hyphenated strings such as "HSF-EXPORT", so the two separators must not be mixed up.
   */
  public static final String HEADER_HSF_ACTION = "HSF_ACTION";
  public static final String HEADER_HSF_ACTION_EXPORT = "HSF-EXPORT";
  public static final String HEADER_HSF_ACTION_IMPORT = "HSF-IMPORT";  
  public static final String HEADER_HSF_SERVER_NAME = "HSF_SERVER_NAME";
  public static final String HEADER_HSF_DATABASE_NAME = "HSF_DATABASE_NAME";
  public static final String HEADER_HSF_ENTITY_NAME = "HSF_ENTITY_NAME";
  public static final String HEADER_HSF_USER_NAME = "HSF_USER_NAME";
  public static final String HEADER_HSF_PASSWORD = "HSF_PASSWORD";
  public static final String HEADER_HSF_SSO_TOKEN = "HSF_SSO_TOKEN";
  public static final String HEADER_HSF_VAR_TYPE = "HSF_VAR_TYPE";
  public static final String HEADER_HSF_PD_TYPE = "HSF_PD_TYPE";
  public static final String HEADER_HSF_DELIMITER = "HSF_DELIMITER";
  public static final String HEADER_HSF_FORMAT = "HSF_FORMAT";
  
  /*  
   * ************************************************************************
   *                              Transfer Encoding
   * ************************************************************************
   */
  public static final String TRANSFER_ENCODING_UTF8 = "UTF-8";
  /**
   * Both are standard Java charset names accepted by Charset.forName and String.getBytes(String).
   * UTF-16LE encodes two-byte little-endian units and writes no byte-order mark.
   */
  public static final String TRANSFER_ENCODING_UTF_16LE = "UTF-16LE";	
 

  /*  
   * ************************************************************************
   *                       HSF Status XML message elements
   * ************************************************************************
   */
  public final static String NUM_OF_WARNINGS = "NUM_WARNINGS";
  /**
   * The modifier order "final static" means the same as "static final"; these three keys name
   * counts of warnings, errors and fatal errors.
   */
  public final static String NUM_OF_ERRORS = "NUM_ERRORS";
  public final static String NUM_OF_FATAL_ERRORS = "NUM_FATAL_ERRORS";
 

  /*  
   * ************************************************************************
   *                        PROPERTY FILE GENERATION
   * ************************************************************************
   */
  public static final String LINE_FEED = "\n";
  /**
   * Holds ":" just like COLON, and LINE_FEED equals CR, so these property-file pieces repeat the
   * form-data values above as separate literals.
   */
  public static final String PROPERTY_SEPERATOR = ":";
  
}
