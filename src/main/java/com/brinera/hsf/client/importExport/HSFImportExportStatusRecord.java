/*
 * Holds one timestamped status message with a numeric message type, set once at construction and
 * read through getters. The TYPE constants number message types from 1 to 8, which
 * HSFImportExportStatus uses to filter its records; the CATEGORY constants are numbered codes from
 * 0 to 23.
 */
package com.brinera.hsf.client.importExport;

import java.util.Date;

public class HSFImportExportStatusRecord {

	/**
	 * dateTime is taken from the clock at construction, and there is no setter, so none of the
	 * three fields changes afterward.
	 */
	public HSFImportExportStatusRecord(int messageType, String message)
	{
		dateTime = new Date();
		this.messageType = messageType;
		this.message = message;
	}

	private java.util.Date dateTime = null;
	private int messageType = 0;
	private String message = null;

	public static final int TYPE_INCIDENT_ERROR = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_CONFIG = 4;
    public static final int TYPE_INFO = 5;
    public static final int TYPE_FINE = 6;
    public static final int TYPE_FINER = 7;
    public static final int TYPE_FINEST = 8;
    
    // Error Category IDs begin here
    
    public static final int CATEGORY_UNCLASSIFIED = 0;
    
    public static final int CATEGORY_PLANNING_LOGON = 1;
    public static final int CATEGORY_INVALID_SWITCH = 2;
    public static final int CATEGORY_INVALID_SWITCH_ARGUMENT = 3;
    public static final int CATEGORY_MISSING_CONFLICTING_SWITCH = 4;
    public static final int CATEGORY_IGNORED_SWITCH = 5;
	public static final int CATEGORY_OVERRIDING_SWITCH = 6;
    public static final int CATEGORY_ARGUMENT_PARSING = 7;
    public static final int CATEGORY_MEMBER_DIM_RETRIEVAL = 8;
    public static final int CATEGORY_EXTERNAL_METHOD = 9;
    public static final int CATEGORY_RDB_CONNECTION = 10;
	public static final int CATEGORY_RDB_SQL = 11;
    public static final int CATEGORY_UNSUPPORTED_OPERATION = 12;
    public static final int CATEGORY_FILE_IO = 13;
    public static final int CATEGORY_STREAM_IO = 14;
    public static final int CATEGORY_INVALID_HEADER = 15;
    public static final int CATEGORY_DIMENSION_CREATION = 16;
    public static final int CATEGORY_DATA_RECORD = 17;
	public static final int CATEGORY_INVALID_FIELD_VALUE = 18;
    public static final int CATEGORY_GENERAL_INFO = 19;
    public static final int CATEGORY_IMPORT_FAILED = 20;
    public static final int CATEGORY_EXPORT_FAILED = 21;
    public static final int CATEGORY_THROWABLE_THROWN = 22;
	public static final int CATEGORY_ESSIMPORT_MBRERROR = 23;
    
	public java.util.Date getDateTime() {
		return dateTime;
	}
	
	/**
	 * Formats with Date.toString, which uses the JVM's default time zone.
	 */
	public String getDateTimeAsString() {
		return dateTime.toString();
	}

	public int getMessageType() {
		return messageType;
	}

	/**
	 * Only the error, warning and info types get a label; the other five, including
	 * TYPE_INCIDENT_ERROR, return "Unknown Type".
	 */
	public String getMessageTypeAsString() {
		switch (messageType)
		{
			case (TYPE_ERROR):
				return "Error";
			case (TYPE_WARNING):
				return "Warning";
			case (TYPE_INFO):
				return "Info";
			default:
				return "Unknown Type";
		}	
	}
	
	public String getMessage() {
		return message;
	}
}
