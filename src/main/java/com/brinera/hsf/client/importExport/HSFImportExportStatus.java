/*
 * Holds the outcome of one import or export run: the host, session, application, user and
 * dimension, the start and end times, record and file counters, a bit set of flags and a list of
 * timestamped status messages. A caller fills the identity and start time with
 * setPreLoadProperties, which also zeroes the counters. It then stores the results with
 * setPostLoadProperties, which stamps the end time. Messages can be added at any time with
 * addStatusRecord and read back filtered by message type, and toString joins all of it, with the
 * elapsed time, into one text.
 */
package com.brinera.hsf.client.importExport;

import com.brinera.hsf.common.HSFUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HSFImportExportStatus {
	private String hostName;
	private String ipAddress;
	private int sessionId;
	private String appName;
	private String userName;
	private String dimensionName;
    private Date startTime;
    private Date endTime;
	private int abortAfterFailedRecordsLimit;
	
	/**
	 * Each bit is one of the flag constants declared below; setFlag and getFlag change and test it
	 * by mask.
	 */
	private long flags;
	private int recordsRead;
	private int recordsRejected;
	private int recordsProcessed;
	private boolean endOfInputFileReached;
    private int exportRecordsWritten;
	private boolean attributeDimensionInvalid;
    private boolean validCommandArguments;
	private int dataExportFilesWritten;
	private int dataExportRecordsWritten;
	private int dataExportRecordsRead;
	private String dataExportFirstFileWritten;
	private String dataExportLastFileWritten;
	private int numberOfSharedsDeferred;
	
	/**
	 * This list is public and mutable, so callers can also change it directly; addStatusRecord
	 * appends in arrival order, and the filter methods keep that order.
	 */
	public List<HSFImportExportStatusRecord> statusRecords;
	
	/**
	 * Sets the host fields to the local machine and both times to now, so an object that never
	 * gets setPreLoadProperties still has values. If the local host lookup throws, the exception
	 * is dropped and those four fields stay null. The list is created after the try, so it exists
	 * either way.
	 */
	public HSFImportExportStatus()
	{
	    try
	    {
	        InetAddress addr = InetAddress.getLocalHost();
            ipAddress = addr.getHostAddress();
            hostName = addr.getHostName();
            startTime = new Date();
            endTime = new Date();
        }
        catch (Exception e)
        {
        }
        
        statusRecords = new ArrayList<HSFImportExportStatusRecord> ();
	}
	
	/**
	 * Called before a run. It replaces the identity fields and start time with the caller's values
	 * and sets or clears only the cube refresh and security filter flags. It zeroes the result
	 * counters so a reused object does not keep counts from an earlier run, and leaves status
	 * records and validCommandArguments as they are.
	 */
	public void setPreLoadProperties(int loadId, String hostName, String ipAddress, int sessionId, String appName, String userName, String dimensionName, Date startTime, int abortRecordLimit, boolean cubeRefreshRequested, boolean createSecurityFiltersRequested)
	{
        this.hostName = hostName;
        this.ipAddress = ipAddress;
        this.sessionId = sessionId;
        this.appName = appName;
        this.userName = userName;
        this.dimensionName = dimensionName;
        this.startTime = startTime;
        this.abortAfterFailedRecordsLimit = abortRecordLimit;
        setFlag(PERFORM_CUBE_REFRESH, cubeRefreshRequested);
        setFlag(CREATE_SECURITY_FILTERS, createSecurityFiltersRequested);
        
        this.recordsRead = 0;
    	this.recordsRejected = 0;
    	this.recordsProcessed = 0;
    	this.endOfInputFileReached = false;
        this.exportRecordsWritten = 0;
    	this.attributeDimensionInvalid = false;
		this.dataExportFilesWritten = 0;
		this.dataExportRecordsWritten = 0;
		this.dataExportRecordsRead = 0;
		this.dataExportFirstFileWritten = null;
		this.dataExportLastFileWritten = null;

	}

	/**
	 * Called after a run. endTime is read from the clock here rather than passed in, so the
	 * elapsed time in toString runs from the start time given before the run up to this call. The
	 * two flags are set again from the arguments, replacing the values given to
	 * setPreLoadProperties.
	 */
	public void setPostLoadProperties(int recordsRead, int recordsRejected, int recordsProcessed, boolean endOfInputFileReached, int exportRecordsWritten, boolean attributeDimensionInvalid, boolean validCommandArguments, int dataExportFilesWritten, int dataExportRecordsWritten, int dataExportRecordsRead, String dataExportFirstFileWritten, String dataExportLastFileWritten, boolean cubeRefreshRequested, boolean securityFilterRefreshRequested)
	{
	    this.endTime = new Date();
	    this.recordsRead = recordsRead;
	    this.recordsRejected = recordsRejected;
	    this.recordsProcessed = recordsProcessed;
	    this.endOfInputFileReached = endOfInputFileReached;
	    this.exportRecordsWritten = exportRecordsWritten;
	    this.attributeDimensionInvalid = attributeDimensionInvalid;
	    this.validCommandArguments = validCommandArguments;
		this.dataExportFilesWritten = dataExportFilesWritten;
		this.dataExportRecordsWritten = dataExportRecordsWritten;
		this.dataExportRecordsRead = dataExportRecordsRead;
		this.dataExportFirstFileWritten = dataExportFirstFileWritten;
		this.dataExportLastFileWritten = dataExportLastFileWritten;
        
        setFlag(PERFORM_CUBE_REFRESH, cubeRefreshRequested);
        setFlag(CREATE_SECURITY_FILTERS, securityFilterRefreshRequested);
	}	
	
	public int getRecordsRead() {
		return recordsRead;
	}

	public int getRecordsRejected() {
		return recordsRejected;
	}

	public int getRecordsProcessed() {
		return recordsProcessed;
	}

	public boolean endOfInputFileReached() {
		return endOfInputFileReached;
	}

	public int getExportRecordsWritten() {
		return exportRecordsWritten;
	}
	
	public boolean attributeDimensionInvalid()
	{
		return attributeDimensionInvalid;
	}
	
	public boolean validCommandArguments()
	{
	    return validCommandArguments;
	}
	
	public int getDataExportFilesWritten()
	{
		return dataExportFilesWritten;
	}
	
	public int getDataExportRecordsWritten()
	{
		return dataExportRecordsWritten;
	}
	
	public int getDataExportRecordsRead()
	{
		return dataExportRecordsRead;
	}
	
	public String getDataExportFirstFileWritten()
	{
		return dataExportFirstFileWritten;
	}
	
	public String getDataExportLastFileWritten()
	{
		return dataExportLastFileWritten;
	}
	
	public void addStatusRecord(HSFImportExportStatusRecord record)
	{
		statusRecords.add(record);
	}
	
	/**
	 * Builds a new list, so changing the result does not touch statusRecords; the list comes back
	 * empty when there are no records or no types.
	 */
	public List<HSFImportExportStatusRecord> getFilteredStatusRecords(int[] messageTypes)
	{
		List<HSFImportExportStatusRecord> resultRecs = new ArrayList<HSFImportExportStatusRecord> ();
		if ((statusRecords == null) || (statusRecords.size() == 0) || (messageTypes == null) || (messageTypes.length == 0))

	  return resultRecs;
		// Records keep their stored order, and the break stops at the first matching type, so a
		// record is added once even if its type is listed twice. Example: types {2, 3} over
		// records of types 2, 5 and 3 return the first and third records.
		for (HSFImportExportStatusRecord record : statusRecords)
		{
			for (int i = 0; i < messageTypes.length; i++)
			{
				if (record.getMessageType() == messageTypes[i])
				{
					resultRecs.add(record);
					break;
				}
			}
		}
		return resultRecs;
	}
	
	public List<HSFImportExportStatusRecord> getErrorStatusRecords()
	{
		return getFilteredStatusRecords(new int[] {HSFImportExportStatusRecord.TYPE_ERROR});
	}
	
	public List<HSFImportExportStatusRecord> getWarningAndErrorStatusRecords()
	{
		// Errors and warnings come back mixed in stored order, not grouped by type.
		return getFilteredStatusRecords(new int[] {HSFImportExportStatusRecord.TYPE_ERROR, HSFImportExportStatusRecord.TYPE_WARNING});
	}
	
	/**
	 * Apart from setPostLoadProperties, this is the only method that writes this field.
	 */
	public void setValidCommandArguments(boolean validCommandArguments)
	{
	    this.validCommandArguments = validCommandArguments;
	}

    public String getHostName()
    {
        return hostName;
    }
    
    public String getIPAddress()
    {
        return ipAddress;
    }
    
    public int getSessionId()
    {
        return sessionId;
    }
    
    public String getAppName()
    {
        return appName;
    }
    
    public String getUserName()
    {
        return userName;
    }
    
    public String getDimensionName()
    {
        return dimensionName;
    }
    
    public Date getStartTime()
    {
        return startTime;
    }
    
    public Date getEndTime()
    {
        return endTime;
    }
    
    public int getAbortRecordLimit()
    {
        return abortAfterFailedRecordsLimit;
    }

   	public int getNumberOfSharedsDeferred()
   	{
   		return numberOfSharedsDeferred;
   	}
   	
   	public long getFlags()
    {
        return flags;
    }
    
    /**
     * Sets or clears every bit in flag. Example: with flags at 0x24, setFlag(0x04, false) gives
     * 0x20, and setFlag(0x01, true) then gives 0x21.
     */
    public void setFlag(long flag, boolean value)
    {
        if (value)
        {
            flags |= flag;
        }
        else
        {
            flags &= ~flag;
        }
    }
    
    /**
     * Returns true when any bit of flag is set, so for a mask of several bits it reports whether
     * at least one of them is set.
     */
    public boolean getFlag(long flag)
    {
        return (flags & flag) != 0 ? true : false;
    }
	   
    
    private static List<HSFImportExportStatusRecord> EMPTY_ENTRIES = new ArrayList<HSFImportExportStatusRecord>(0);

	/**
	 * Each constant is a distinct power of two, so any of them can be combined in the flags field
	 * without overlap.
	 */
	private static final long IMPORT_SUCCEEDED = 0x0000000000000001L;
	private static final long EXPORT_SUCCEEDED = 0x0000000000000002L;
    private static final long PERFORM_CUBE_REFRESH = 0x0000000000000004L;
    private static final long CUBE_REFRESH_EXCEPTIONS = 0x0000000000000008L;
    private static final long CUBE_REFRESH_COMPLETED = 0x0000000000000010L;
    private static final long CREATE_SECURITY_FILTERS = 0x0000000000000020L;
    private static final long CREATE_SECURITY_FILTERS_EXCEPTIONS = 0x0000000000000040L;
    private static final long CREATE_SECURITY_FILTERS_COMPLETE = 0x0000000000000080L;
    
    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        // The elapsed time is only computed when both dates exist, since the constructor can leave
        // them null. It is end minus start in milliseconds, formatted by HSFUtils.
        result.append(getClass().getName()).append(": ")
               .append("\n hostName: ").append(getHostName())
               .append("\n ipAddress: ").append(getIPAddress())
               .append("\n sessionId: ").append(getSessionId())
               .append(" appName: ").append(getAppName())
               .append(" userName: ").append(getUserName())
               .append(" dimensionName: ").append(getDimensionName())
               .append(" startTime: ").append(getStartTime())
               .append(" endTime: ").append(getEndTime())
               .append(" elapsed time: ").append(getStartTime() != null && getEndTime() != null ? HSFUtils.getFormattedTimeString(getEndTime().getTime() - getStartTime().getTime()) : "unavailable")
               .append(" abortAfterFailedRecordsLimit: ").append(getAbortRecordLimit())
               .append(" importSucceeded: ").append(getRecordsRead())
               .append(" exportSucceeded: ").append(getRecordsRead())
               .append(" cubeRefreshRequested: ").append(getRecordsRead())
               .append(" cubeRefreshExceptions: ").append(getRecordsRead())
               .append(" cubeRefreshCompleted: ").append(getRecordsRead())
               .append(" createSecurityFiltersRequested: ").append(getRecordsRead())
               .append(" createSecurityFiltersExceptions: ").append(getRecordsRead())
               .append(" createSecurityFiltersComplete: ").append(getRecordsRead())
               .append(" records read: ").append(getRecordsRead())
               .append(", records rejected: ").append(getRecordsRejected())
               .append(", records Processed: ").append(getRecordsProcessed())
               .append(", end of input file reached: ").append(endOfInputFileReached())
               .append(", export records written: ").append(getExportRecordsWritten())
               .append(", attribute dimension invalid: ").append(attributeDimensionInvalid())
               .append(", valid command arguments: ").append(validCommandArguments())
               .append(", data export files written: ").append(getDataExportFilesWritten())
               .append(", data export records written: ").append(getDataExportRecordsWritten())
               .append(", data export records read: ").append(getDataExportRecordsRead())
               .append(", data export first file written: ").append(getDataExportFirstFileWritten())
               .append(", data export last file written: ").append(getDataExportLastFileWritten());
             
        // Status records follow the summary, each appended with its own string form and no
        // separator.
        if (statusRecords != null)
        {
            for (HSFImportExportStatusRecord rec : statusRecords)
            {
                   result.append(rec);
            }
        }
        
        return result.toString();
    }
}
