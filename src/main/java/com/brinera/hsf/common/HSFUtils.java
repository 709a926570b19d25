/*
 * Static text and byte helpers: hex and four-bit byte conversion, substring replacement,
 * whole-stream and whole-file reading, XML escaping and unescaping, URL percent encoding and
 * decoding against a named charset, stream and reader copying, elapsed-time formatting, classpath
 * resource lookup, and string rendering of arrays, collections and maps. Most methods stand alone.
 * encodeURL relies on isSafeInURL for the characters it leaves unescaped. getFormattedTimeString
 * reads the static label fields. The two toString overloads call each other so that nested
 * containers render recursively.
 */
package com.brinera.hsf.common;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HSFUtils
{

    /**
     * Returned by nullToEmpty in place of null.
     */
    public static final String EMPTY_STRING = "";

    /**
     * Lowercase digits indexed by nibble value 0-15, so convertBytesToHexString always produces
     * lowercase output.
     */
    private final static char[] hexDigits = 
        {'0', '1', '2', '3', '4', '5', '6', '7',
          '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	//-------------------------------------------------------------------- 
	public static String convertBytesToHexString(byte[] bytes)
	//-------------------------------------------------------------------- 
	{

    	// Null input gives null back, not an empty string.
    	if(bytes == null)
    	{
    		return null;
    	}
    	    	  
      // Each byte becomes exactly two characters, so the builder is sized exactly.
      StringBuilder sb = new StringBuilder(bytes.length*2);
      
      for(byte b : bytes)
      {
        // The byte is sign-extended when promoted to int, but masking with 0xf0 keeps only the
        // high nibble, and the shift turns it into 0-15. For example, {0x0A, (byte)0xFF} gives
        // "0aff".
        sb.append(hexDigits[(b&0xf0)>>4]);
        sb.append(hexDigits[b&0x0f]);   
      }
      
      return sb.toString();
	}
	
    /**
     * Replace a sub-string in another string.  
     * 
     * @param original String to search mutliple times (source).
     * @param oldPattern sub-string to search for in original.
     * @param newPattern replace all occurrences of oldPattern with this lateral.
     * 
     * @return - new string with replacements.
     */
	//--------------------------------------------------------------------
	public static String replace(String original,
			String oldPattern,
			String newPattern)
	//--------------------------------------------------------------------
	{
	    // Null or empty original is returned before the pattern is checked, so replace(null, null,
	    // x) returns null instead of throwing.
	    if (original == null || original.length() == 0)
	    {
	            return original;
	    }
	    
	    // An empty pattern would match at every position without advancing, so it is rejected.
	    if (oldPattern == null || oldPattern.length() == 0)
	    {
	            throw new IllegalArgumentException();
	    }
	    
	    // With no match the original instance is returned without copying.
	    int       index = original.indexOf(oldPattern);
	    
	    if(index < 0)
	    {
	    	return original;
	    }
	    
	    StringBuffer  result =  new StringBuffer(original.length());
	    int           start = 0;
	    
		// Each pass copies the text between the previous match end and this match, then the
		// replacement, and resumes searching after the match. Matches therefore never overlap and
		// inserted text is never rescanned: replace("aXbXc","X","--") gives "a--b--c", and
		// replace("aaa","aa","b") gives "ba".
		while(index >= 0) 
		{
			result.append(original.substring(start, index));
	        result.append(newPattern);
	        start = index + oldPattern.length();
	        index = original.indexOf(oldPattern, start);
		}
		
	    // Appends the tail after the last match.
	    result.append( original.substring (start) );
	    return result.toString();
	}
	
	//--------------------------------------------------------------------
	public static String convertStreamToString(InputStream in) throws Exception 
	//--------------------------------------------------------------------
	{
	    // Decodes as UTF-8 line by line and appends "\n" after every line. "\r\n" endings
	    // therefore become "\n", and a trailing newline is added even when the input had none.
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    
	    try{
	       BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	       while ((line = reader.readLine()) != null) {
	          sb.append(line+ "\n");
	       }
	    } finally {
	       // The caller's stream is closed here even when reading fails, so it cannot be reused
	       // afterwards.
	       in.close();
	    }
	    
	    return sb.toString();
	}
	
	//-------------------------------------------------------------------- 
	public static String getFileContents(final String sFileName) 
			throws IOException
		//--------------------------------------------------------------------            
		{
		// FileReader decodes with the platform default charset.
		FileReader fr = new FileReader (sFileName);
		BufferedReader br = new BufferedReader (fr);
		StringBuffer sBuf = new StringBuffer ();
		String sLine;

		try
		  {
		  while ((sLine = br.readLine ()) != null)
		    {
		    // Line terminators are dropped and nothing is inserted between lines, so a file
		    // holding "a\nb" reads as "ab".
		    sBuf.append (sLine);
		    }
		  }
		finally
		  {
		  br.close ();
		  }
		   
		return sBuf.toString();

		} // End Function: getFileContents   
	
	public static String xmlEncode(String sInput)
		{
		// '&' is replaced first so the '&' inside the entities added afterwards is not escaped
		// again. The patterns are regular expressions but contain no metacharacters, so they match
		// literally. Apostrophes are left as is, unlike in escapeForXML, and null input throws
		// NullPointerException.
		String sOutput = sInput.replaceAll("&","&amp;");
		sOutput = sOutput.replaceAll("<","&lt;");
		sOutput = sOutput.replaceAll(">","&gt;");
		sOutput = sOutput.replaceAll("\"", "&quot;");
	
		return sOutput;
		}
		
	public static String xmlDecode(String sInput)
		{
		// Only the four entities that xmlEncode produces are reversed; numeric references and
		// &apos; pass through unchanged. Null input throws NullPointerException.
		String sOutput = sInput.replaceAll("&amp;","&");
		sOutput = sOutput.replaceAll("&lt;","<");
		sOutput = sOutput.replaceAll("&gt;",">");
		sOutput = sOutput.replaceAll("&quot;", "\"");
	
		return sOutput;
		}	

	/** Method to determine whether an input file contains a UTF8 BOM.
	 */

	//--------------------------------------------------------------------
	public static boolean fileContainsUTF8BOM(final String fileName) 
		throws IOException
	//--------------------------------------------------------------------
	{
		// start with false;
		boolean isUtf8 = false;
		
		// Get a stream
		FileInputStream in = new FileInputStream(fileName);
		// One read call may return fewer than three bytes, for a short file or a short read, and
		// then the result stays false.
		try
		 {
		 byte[] bom = new byte[3];
	
		 // The three signed values compared next are the UTF-8 byte-order mark EF BB BF as Java
		 // bytes. Requiring n == 3 ensures all three positions were actually filled.
		 int n = in.read(bom, 0, bom.length);
		
		 /* If utf-8 BOM */
		 if( n == 3 && bom[0]==-17 && bom[1]==-69 && bom[2]==-65)
		    {
			isUtf8 = true;
		    }
		    
		}
		
		finally
		{
		   in.close();
		}
		
		return isUtf8;        

	} // End Function: fileContainsUTF8BOM    
    
 //--------------------------------------------------------------------------------
    static String hoursString = " hours ";
    /**
     * Singular and plural labels chosen by count; the seconds labels carry the "and" that joins
     * them to the milliseconds part.
     */
    static String hourString = " hour ";
    static String minutesString = " minutes ";
    static String minuteString = " minute ";
    static String secondsString = " seconds and ";
    static String secondString = " second and ";
    static String millisecondsString = " milliseconds. (";
    static String closeParenString = ")";

    //-------------------------------------------------------------------- 
    public static String getFormattedTimeString(long milliseconds)
    //--------------------------------------------------------------------
       {
       long millis = milliseconds;
       // Splits the total by successive division and remainder: 3600000 ms per hour, 60000 per
       // minute, 1000 per second.
       long hours = millis/3600000;
       millis %= 3600000;
                       
       long minutes = millis/60000;
       millis %= 60000;
                       
       long seconds = millis / 1000;
       millis %= 1000;
      
       StringBuffer sb = new StringBuffer();
       
       // Hours appear only when nonzero. Minutes appear when nonzero or whenever hours are shown.
       // Seconds and milliseconds always appear.
       if(hours > 0)
          {
          sb.append(hours);
          if(hours > 1)
             {
              sb.append(hoursString);
             }
          else
             {
             sb.append(hourString);
             }    
          }
       
       if(hours > 0 || minutes > 0)
          {
          sb.append(minutes);
          
          if(minutes > 1)
             {
             sb.append(minutesString);
             }
          else
             {
             sb.append(minuteString);
             }           
          }
               
       // For example, 3723456 splits into 1 h, remainder 123456; 2 min, remainder 3456; 3 s,
       // remainder 456. That gives "1 hour 2 minutes 3 seconds and 456 milliseconds. (3723456)".
       // Likewise, 1500 gives "1 second and 500 milliseconds. (1500)".
       sb.append(seconds);
       if(seconds == 1)
              {
              sb.append(secondString);
              }
           else
              {
              sb.append(secondsString);
              }
       
       sb.append(millis);
       sb.append(millisecondsString);   
       // The untouched input total is echoed inside the parentheses.
       sb.append(milliseconds);
       sb.append(closeParenString);
            
       return sb.toString();
       }
    
    //-------------------------------------------------------------------
    public static void copyInputStreamToOutputStream(InputStream is, OutputStream os) throws IOException
    //-------------------------------------------------------------------
    {
        // The two-argument form always closes both streams when done.
        copyInputStreamToOutputStream(is, os, true);
    }

    //-------------------------------------------------------------------
    public static void copyInputStreamToOutputStream(InputStream is, OutputStream os, boolean closeStreams)
            throws IOException
    //-------------------------------------------------------------------
    {
        if (is == null)
            throw new IllegalArgumentException("InputStream was null.");
        if (os == null)
            throw new IllegalArgumentException("OutputStream was null.");
        try
        {
            byte buffer[] = new byte[4096];
            int numBytes = 0;
            // read returns -1 only at end of stream, so this copies in 4096-byte chunks until
            // then. Nothing is flushed except through close.
            while ((numBytes = is.read(buffer)) >= 0)
                os.write(buffer, 0, numBytes);

        } finally
        {
            // The nested finally closes the output even if closing the input throws. With
            // closeStreams false, both stay open for the caller to close.
            if (closeStreams)
                try
                {
                    is.close();
                } finally
                {
                    os.close();
                }
        }
    }
    
    //-------------------------------------------------------------------
    /**
     * Decode a string which is encoded in a particular charset.
     * 
     * @param s URL-encoded string.
     * @param encoding Charset to use such as "Big5".
     * @return Decoded string.
     */
	public static String decodeURL(String s,
			String encoding) throws UnsupportedEncodingException
    //-------------------------------------------------------------------
	{
        // '+' becomes a space first. Each run of consecutive %XX escapes is then gathered into one
        // byte array and decoded in one call, so a multibyte character spread over several escapes
        // decodes correctly.
        StringBuffer result = new StringBuffer();
        String str = s.replace('+', ' ');

        int i;
        int start = 0;
        byte[] bytes = null;
        while ((i = str.indexOf('%', start)) >= 0)
        {
                result.append(str.substring(start, i));

                start = i;
                int length = str.length();
                // Stops at the first character that is not '%' or when fewer than three characters
                // remain. For "a%41%42b", start is 1 and i ends at 7, covering two escapes.
                while (((i + 2) < length) && (str.charAt(i) == '%'))
                {
                        i += 3;
                }

                // incomplete escape at the end: keep the rest as it is
                if (i == start)
                {
                        // A '%' without two following characters yields no run; the loop exits and
                        // that tail is copied literally below.
                        break;
                }

                // The byte buffer is reused across runs and reallocated only for a longer run;
                // index tracks how many of its bytes are valid for this run.
                if ((bytes == null) || (bytes.length < ((i - start) / 3)))
                {
                        bytes = new byte[(i - start) / 3];
                }
                int index = 0;
                while (start < i)
                {
                        String sub = str.substring(start+1, start+3);

                        try {
                                // A non-hex pair such as "%zz" stores no byte, but its three
                                // characters are still consumed, so it vanishes from the output.
                                bytes[index] = (byte) Integer.parseInt(sub, 16);
                                index++;
                        } catch (NumberFormatException nfe) {
                        }
                        start += 3;
                }

                // An unknown charset name throws UnsupportedEncodingException. For example,
                // decodeURL("a%41%42b","UTF-8") gives "aABb".
                result.append(new String(bytes, 0, index, encoding));
        }

        // Copies any text after the last escape, including an incomplete trailing escape.
        if (start < str.length()) {
                result.append(str.substring(start));
        }

        return result.toString();
    }
    
    //-------------------------------------------------------------------
    /**
     * Encode a string using a particular encoding..
     * 
     * @param s String to encode.
     * @param encoding Charset to use such as "Big5".
     * @return URL-encoded string.
     */
	public static String encodeURL(String s,
			String encoding) throws UnsupportedEncodingException
    //-------------------------------------------------------------------
	{
        // Null input gives an empty string, not null.
        if (s == null)
        {
                return "";
        }

        StringBuffer result = new StringBuffer();
        int length = s.length();
        int start = 0;

        for (int i = 0, j = 0; i < length; start = i = j)
        {
                // Copies letters, digits, '-', '_', '.' and '*' unchanged.
                while ((i < length) && isSafeInURL(s.charAt(i)))
                {
                        i++;
                }

                result.append(s.substring(start, i));
                if (i >= length)
                {
                        break;
                }

                j = i;
                // Each space becomes '+'. The continue runs the loop update, which moves both
                // start and i to j.
                if (s.charAt(j) == ' ')
                {
                        result.append('+');

                        j++;
                        continue;
                }

                char c;
                // Collects the whole run of unsafe non-space characters so it is converted to
                // bytes at once; a multibyte character yields several escapes.
                while ((j < length) && ((c = s.charAt(j)) != ' ') && !isSafeInURL(c)) { j++; }

                String unsafe = s.substring(i, j);
                byte[] bytes = unsafe.getBytes(encoding);

                for (int k = 0; k < bytes.length; k++)
                {
                        result.append('%');

                        // Masking to 0-255 keeps negative bytes from producing a sign-extended hex
                        // string, and single digits get a leading zero. The hex is lowercase, so
                        // encodeURL("a b/c","UTF-8") gives "a+b%2fc".
                        String hexCode = Integer.toHexString(bytes[k] & 0xFF);

                        if (hexCode.length() < 2)
                        {
                                result.append("0");
                        }

                        result.append(hexCode);
                }
        }

        return result.toString();
    }
    
    
    //-------------------------------------------------------------------
    static private boolean isSafeInURL(char c)
    //-------------------------------------------------------------------
    {
        // The same characters java.net.URLEncoder leaves unencoded: ASCII letters, digits and - _
        // . *.
        return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
                     ((c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '*'));
    }
    
    //-------------------------------------------------------------------
    public static String nullToEmpty( String input )
    //-------------------------------------------------------------------
    {
        return input == null ? EMPTY_STRING : input;
    }
    //-------------------------------------------------------------------
    /**
     * Convert a String representation to a boolean.  Try not to use this much.
     * 
     * @param value The value to be parsed. 
     * @param defaultValue What to default to when not successful.
     * 
     * @return boolean value.
     */
	public static boolean createBoolean(
		    String value, 
		    boolean defaultValue )
	//-------------------------------------------------------------------
		{
		// Only "true" or "false" in any case are recognised; "yes", "1", null or padded text such
		// as " true" return defaultValue.
		boolean result = defaultValue;
	
		if ( value != null )
		    {
		    if(value.equalsIgnoreCase("true"))
		        {
		        result = true;
		        }
		    else if(value.equalsIgnoreCase("false"))
		        {
		        result = false;      
		        }
		    }
	
		return result;
		}
	//--------------------------------------------------------------------
     public static void copyReaderToWriter(Reader in, Writer out, boolean closeStreams) throws IOException          
     //--------------------------------------------------------------------
     {
         if (in == null)
             throw new IllegalArgumentException("Reader was null.");
         if (out == null)
             throw new IllegalArgumentException("Writer was null.");
         try
         {
             // Same copy and close scheme as copyInputStreamToOutputStream, using 8192-character
             // chunks.
             char buffer[] = new char[8192];
             int numChars = 0;
             while ((numChars = in.read(buffer)) >= 0)
                 out.write(buffer, 0, numChars);

         } finally
         {
             // The writer is closed even if closing the reader throws.
             if (closeStreams)
                 try
                 {
                     in.close();
                 } finally
                 {
                     out.close();
                 }
         }
     }
     
	//--------------------------------------------------------------------
     public static URL getResource(Class<?> clazz, String name)
     //--------------------------------------------------------------------
     {
    	 // Try to locate the file on the classpath.
         URL url = null;
         
         // Try class loader of the given class.
         url = clazz.getClassLoader().getResource(name);
         // Lookup order is the class's own loader, then the thread context loader, then the system
         // loader. The first non-null URL wins, and null is returned when none finds the name.
         if(url == null)
         {
	         // Try context class loader of the thread.
	         url = Thread.currentThread().getContextClassLoader().getResource(name);
	         if(url == null)
	         {
	 			// Try system class loader.
	    		 url = ClassLoader.getSystemResource(name);
	         }  
         }  
         return url;
    }
     
	//--------------------------------------------------------------------
     /**
      * Convert a 2 byte encoding string to an array of bytes.
      * 
      * @param value String to convert.
      * @param baseByte Base byte, e.g. zero = 0x30, A = 0x41, etc.
      * <br>Use 0x30 to go from "00" to hex.  
      * 
      * @return Byte array of half the size.
      */

     //--------------------------------------------------------------------
     public static byte[] byteArrayFromFourBit( String value,                                                
     								            byte baseByte)                                                
     //--------------------------------------------------------------------
      {

    	 // Null input gives null back.
    	 if(value == null)
 		{
 			return null;
 		} 
    	 
     	// getBytes uses the platform default charset. Two input characters make one output byte,
     	// so value must have even length, or bytes[++i] at the last position throws
     	// ArrayIndexOutOfBoundsException.
     	byte[] bytes = value.getBytes();
     	byte[] result = new byte[bytes.length / 2];
          

        for(int i=0; i < bytes.length;i++)
        {
           byte hiBits = bytes[i];
           // i advances twice per pass, so after this line it is odd and i/2 is the output slot:
           // characters 0 and 1 fill result[0], characters 2 and 3 fill result[1].
           byte lowBits = bytes[++i];
           
	       // Each character's offset from baseByte fills four bits. For "12" with base 0x30:
	       // ('1'-0x30)<<4 is 16, plus '2'-0x30 = 2, giving 18, which is 0x12.
	       int b = ((hiBits - baseByte) << 4);
	       b += lowBits - baseByte;
	       
	       result[i/2] = (byte) b;
        }
          
       return result;
      }
     
	//--------------------------------------------------------------------
     /**
      * Escape a string for XML, e.g. ampersand is replaced by "&amp"; 
      * 
      * @param input String to convert.
      * 
      * @return Escaped String.
      */

     //--------------------------------------------------------------------
     public static String escapeForXML( String input )                                                
     //--------------------------------------------------------------------
      {

    	String output = input;
    	
    	// Null and empty input are returned unchanged.
    	if(input != null && input.length() > 0)
    	{
    		StringBuffer sb = new StringBuffer();
    	
    	    for (int i = 0; i < input.length(); i++) 
    		{    	    
    	    	char c = input.charAt(i);
    	    	
    	    	// Escapes all five XML special characters, including the apostrophe that xmlEncode
    	    	// leaves alone.
    	    	switch(c) 
    	    	{
    	    		case '<': sb.append("&lt;"); break;
    	    		case '>': sb.append("&gt;"); break;
    	    		case '"': sb.append("&quot;"); break;
    	    		case '\'': sb.append("&apos;"); break;
    	    		case '&': sb.append("&amp;"); break;
    	    		default: sb.append(c);
    	    	}
  	    	
    	    }
    	
    	    output = sb.toString();
    	}

    	return output;
      }
 	//--------------------------------------------------------------------
     /**
      * Convert an object to a string whether it be a Collection, Map or arbitrary object. 
      * 
      * @param object to convert.
      * 
      * @return String representation.
      */
     //--------------------------------------------------------------------
     public static String toString(Object object)                                              
     //--------------------------------------------------------------------
     {
    	 // Null input gives null back.
    	 String result = null;
    	 
    	 if(object != null)
    	 {
    		 // Branch order matters. Any reference-type array is caught first, then int[], List,
    		 // Map, any other Collection, and double[]. Other primitive arrays such as byte[] fall
    		 // through to their default toString.
    		 if(object instanceof Object[])
    		 {
    			 result = HSFUtils.toString((Object[])object);
    		 }
    		 else if(object instanceof int[])
    		 {
    			 result = java.util.Arrays.toString((int [])object);
    		 }    			 
    		 else if(object instanceof List)
    		 {
    			 result = HSFUtils.toString(((List)object).toArray());
    		 }
    		 else if(object instanceof Map)
    		 {
    			 // Map entries are rendered through their own toString, which for standard maps is
    			 // "key=value".
    			 result = HSFUtils.toString(((Map)object).entrySet().toArray());
    		 }
    		 else if(object instanceof Collection)
    		 {
    			 result = HSFUtils.toString(((Collection) object).toArray());
    		 }
    		 else if(object instanceof double[])
    		 {
    			 result = java.util.Arrays.toString((double[])object);
    		 }
    		 else
    		 {
    			 // other types (like Strings)
    			 result = object.toString();
    		 }
    	 }
    	 
    	 return result;
     }

     //--------------------------------------------------------------------
     public static String toString(Object [] objects)                                              
     //--------------------------------------------------------------------
     {
    	 
    	 // A null array gives null, and an empty one gives "[]".
    	 if(objects == null)
    	 {
    		 return null;
    	 }
    	 else
    	 {    		    		 
			StringBuffer sb = new StringBuffer();
			
			sb.append("[");
			
    		if(objects.length > 0)
    		{
	    		// Every element except the last is followed by ", ".
	    		for(int i = 0; i < objects.length - 1; i++)
	    		{
	    			Object val = objects[i];
	    			// val is declared Object, so this call binds to toString(Object), which
	    			// re-dispatches on the runtime type and recurses into nested arrays and
	    			// collections. A null element comes back as null and is appended as "null".
	    			// For example, {1, new int[]{2,3}, null} renders as "[1, [2, 3], null]".
	    			sb.append(HSFUtils.toString(val));
	    			sb.append(", ");
	    		}
	    		
				Object val = objects[objects.length - 1];
				sb.append(HSFUtils.toString(val));
	    	}
	    			
			sb.append("]");

    		return sb.toString();
    	 }
     }
 	//--------------------------------------------------------------------
     
}
