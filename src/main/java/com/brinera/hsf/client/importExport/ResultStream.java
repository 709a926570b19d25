package com.brinera.hsf.client.importExport;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Callers read the first section, which ends at a blank line. After that, key:value lines up to
 * the next empty line become status properties, and the remaining bytes are copied to the log
 * stream.
 */
public class ResultStream extends FilterInputStream {
	
	private OutputStream logStream = null;

	private static byte LINE_FEED = (byte)'\n';

	private java.util.Properties props = null;
	
	private static final String LOG_FILE_ENCODING = "UTF-8";

    private String charsetName;
	
	private static final byte PROPERTY_SEPERATOR = (byte)':';
	
	private ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
	    

	public ResultStream(InputStream in, OutputStream logStream,
			String charsetName) {
		// A buffered stream is required because the end-of-section check peeks one byte with mark
		// and reset.
		super((in instanceof BufferedInputStream) ? in 
				: new BufferedInputStream(in));
		this.logStream = logStream;
        this.charsetName = charsetName;
		if (this.charsetName == null)
		{
			this.charsetName = LOG_FILE_ENCODING;
		}
	}
	
    @Override
    public int read(byte[] b, int off, int len) throws java.io.IOException
   {
	    // Starts at -1 so that "no bytes" returns -1. For example, three bytes read give -1 + 1 +
	    // 3 = 3. A zero byte stops the copy just like the end of the section.
	    int numBytes = -1;
        int nextByte = read();
        if (nextByte > 0)
        {
            numBytes++;
        }
        while ((nextByte > 0))
        {
	        // record the byte
        	b[off++] = (byte)nextByte;

            numBytes++;
            
            if (numBytes < len)
            {
                nextByte = read();
            }
            else
            {
                nextByte = -1;
            }
        }
        
        return numBytes;
   }

    
	public Properties getStatusProperties()
	{
    	return props;
	}	
	
	private byte[] readLine() throws java.io.IOException
	{
		bos.reset();
		int b = in.read();
		while ((b > 0) && (b != LINE_FEED))
		{
			bos.write(b);
			b = in.read();
		}
		return bos.toByteArray();
	}
	
	private boolean isEndOfSectionByte(int b) throws java.io.IOException
	{
		boolean sectionEnd = false;
    
		if (b == '\n') 
		{
			// we might have reached the end of the section mark a possible
			// second linefeed
			mark(10);
			// A second line feed is consumed and ends the section. Any other byte is put back by
			// reset.
			int nextByte = in.read();
			
			if (nextByte < 0)
			{
				// no such byte just get out
				reset();
			}
			else if (nextByte == LINE_FEED)
			{
				// we found the end of section so set the flag indicating this 
				sectionEnd = true;
			}
			else
			{
				// we just saw a normal line feed so go back
				reset();
			}
		}
	 	return sectionEnd; 
	}
	
	private void processHeaderSection() throws java.io.IOException
	{
		byte[] line = readLine();
		props = new Properties();
		// The header ends at an empty line. readLine also stops at a zero byte or end of stream.
		while (line.length > 0) 
		{
			String key = getKey(line);
			if (key != null)
			{
				// The value is everything after the first colon, so "a:b:c" gives key "a" and
				// value "b:c". Lines without a colon are skipped.
				props.setProperty(key, getValue(line, key.length()+1, 
						line.length - key.length()-1));
			}
			line = readLine();
		}		

	}
	
	private String getValue(byte[] line, int off, int length) throws java.io.UnsupportedEncodingException
	{
		return new String(line, off, length, charsetName);
	}

	private String getKey(byte[] line) throws java.io.UnsupportedEncodingException
	{
		String retString = null;
		int i = 0;
		// find the separator
		for (i = 0; i < line.length ; i++)
		{
			if (line[i] == PROPERTY_SEPERATOR) break;
		}

		if (i < line.length)
		{
			retString = new String(line, 0, i, charsetName);
		}
		return retString;
	}
	
	private void processRemainingStream() throws java.io.IOException
	{
		// the first section should be the header section
		processHeaderSection();
		
       // the rest of the stream goes to the log stream, if there is one
       if (logStream != null)
       {
            byte[] buffer = new byte[4096];
            int bytesRead = 0;
            // With no log stream, the bytes after the header are left unread.
            while ((bytesRead = in.read(buffer,0,buffer.length)) >= 0) 
            {
            	logStream.write(buffer,0, bytesRead);    	
            }
            logStream.flush();
       }       
	}
	
    @Override
    public int read() throws java.io.IOException 
    {
        int b = in.read();
    	if (b > 0)
        {
    		if (isEndOfSectionByte(b))
		    {
    			// we found the end of the section
    			// change b to be -1 so this will be the last byte
    			b = -1;
    			
    			// initialize the status props
	    		processRemainingStream();
    		}
        }
        return b;
    }
    
    public void forceCreateLogFile() throws java.io.IOException
    {
        byte[] buffer = new byte[4096];
        // force it to read the whole input
        // stream so the log file will be written
        // if the server has not already
        while (read(buffer,0,buffer.length) >= 0) 
        {
        }
    }
    
    @Override
    public void close() throws java.io.IOException
    {
    	// Draining first ensures the properties and log are produced, and the underlying stream is
    	// still closed if draining throws.
    	try {
    		forceCreateLogFile();
    	} finally {
    		in.close();
    	}
    }
}
