/*
 * JUnit 3 checks on the message constants in HSFODLMsgs and the entries in HSFLogComponent. They
 * check that every declared field is a String, that each field-name prefix matches its ID range,
 * that IDs and component names are unique, and that each public field has a known severity and
 * category. Error-level messages must also have a cause. One test checks how
 * HSFODLLogger.getPackageName maps class and package names. Each test collects every offender
 * before a single final assertion, so one failure lists all the problems at once.
 */
package com.brinera.hsf.odl;

import com.brinera.hsf.common.HSFUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

public class HSFODLMsgsTest extends TestCase {

	@Override
    protected void setUp() throws Exception
	{
		super.setUp();
	}
    
    /**
     * Any declared field, public or not, whose type is not exactly String is reported.
     */
    public void testCheckTypes()
    {
        ArrayList<String> invalids = new ArrayList<String>();        
        Field[] fields = this.getFields();
        
        for (Field field: fields)
        {
            if (field.getType() != String.class)
            {
                System.out.println("Invalid type <" + field.getType() + "> for member : " + field.getName());
                invalids.add(field.getName());
            }
        }
        assertTrue("One or more fields have invalid type specified " + HSFUtils.toString(invalids.toArray(new String[invalids.size()])), invalids.size() == 0);
    }
    
    /**
     * A name under the client package maps to the client logger name. Both a class from another
     * package and a bare class name with no package fall back to the default hsf name.
     */
    public void testPackageName()
    {
    	String name = HSFODLLogger.getPackageName("com.brinera.hsf.client.importExport");
    	assertNotNull("Null package name was returned", name);
    	assertEquals("Invalid package name", name, "oracle.EPMHSF.client");
    	
    	name = HSFODLLogger.getPackageName("oracle.dvt.Assert");
    	assertNotNull("Null package name was returned", name);
    	assertEquals("Invalid package name", name, "oracle.EPMHSF.hsf");
    	
    	name = HSFODLLogger.getPackageName("TestServlet");
    	assertNotNull("Null package name was returned", name);
    	assertEquals("Invalid package name", name, "oracle.EPMHSF.hsf");
    }
    
    /**
     * The field-name prefix selects the allowed ID range. Each pattern requires "HSF-" followed by
     * exactly five digits whose first digit is in range: INFO 4–5, ERR 0–2, WARN 2–3, DBG 6–7. So
     * ERR_X = "HSF-10023" passes, while "HSF-100234" fails because it has six digits. Names
     * outside the four prefixes are reported separately from out-of-range values.
     */
    public void testNamingPattern() throws IllegalAccessException
    {
        ArrayList<String> invalids = new ArrayList<String>();        
        ArrayList<String> invalidVals = new ArrayList<String>();
        Field[] fields = this.getFields();
        
        for (Field field: fields)
        {
            // get(null) reads a static value. A non-String value throws ClassCastException here
            // rather than being collected as an invalid field.
            String val = (String)field.get(null);
            // String.matches must cover the whole name, and + needs at least one more character,
            // so a field named just "INFO_" falls through to the naming-pattern error.
            if (field.getName().matches("INFO_[A-Z_0-9]+"))//INFO is HSF-4xxxx or HSF-5xxxx
            {                
                if (!val.matches("HSF-4[0-9][0-9][0-9][0-9]") && !val.matches("HSF-5[0-9][0-9][0-9][0-9]"))
                {
                    System.out.println("Invalid value specified: Expecting HSF-4xxxx or HSF-4xxxxx" + val);
                    invalidVals.add(val);
                }
            }
            else if (field.getName().matches("ERR_[A-Z_0-9]+"))
            {
                if (!val.matches("HSF-0[0-9][0-9][0-9][0-9]") && !val.matches("HSF-1[0-9][0-9][0-9][0-9]") && !val.matches("HSF-2[0-9][0-9][0-9][0-9]"))
                {
                    System.out.println("Invalid value specified: Expecting HSF-0xxxx or HSF-1xxxx or HSF-2xxxx " + val);
                    invalidVals.add(val);
                }
            }
            else if (field.getName().matches("WARN_[A-Z_0-9]+")) //2 and 3 series is reserved for warnings
            {
                if (!val.matches("HSF-2[0-9][0-9][0-9][0-9]") && !val.matches("HSF-3[0-9][0-9][0-9][0-9]"))
                {
                    System.out.println("Invalid value specified: Expecting HSF-2xxxx or HSF-3xxxx" + val);
                    invalidVals.add(val);
                }
            }
            else if (field.getName().matches("DBG_[A-Z_0-9]+")) //6 and 7 series is reserved for trace messages
            {
                if (!val.matches("HSF-6[0-9][0-9][0-9][0-9]") && !val.matches("HSF-7[0-9][0-9][0-9][0-9]"))
                {
                    System.out.println("Invalid value specified: Expecting HSF-6xxxx or HSF-7xxxx" + val);
                    invalidVals.add(val);
                }
            }
            else
            {
                System.out.println("Invalid naming pattern for the field " + field.getName());
                invalids.add(field.getName());
            }
        }
        assertTrue("One or more fields have an invalid naming pattern " + HSFUtils.toString(invalids.toArray(new String[invalids.size()])),
                invalids.size() == 0);
        assertTrue("One or more fields have a message id out of their range " + HSFUtils.toString(invalidVals.toArray(new String[invalidVals.size()])),
                invalidVals.size() == 0);
    }
    
    /**
     * Maps each ID to the field that last used it. Every repeat is reported by its ID value, and
     * the printed line names the previous holder, because put overwrites that holder each time. A
     * null value fails the test at once through assertNotNull instead of being collected.
     */
    public void testDuplicateMessageIDs() throws IllegalAccessException
    {
        ArrayList<String> invalids = new ArrayList<String>();
        Map<String, String> usedIDs = new HashMap<String, String>();
        Field[] fields = this.getFields();
        
        for (Field field: fields)
        {
            String value = (String)field.get(null);
            assertNotNull(value);
            if (usedIDs.containsKey(value))
            {
                System.out.println("Message ID already used for : " + usedIDs.get(value) + " ->" + value);
                invalids.add(value);
            }
            usedIDs.put(value, field.getName());
        }
        
        assertTrue("One or more fields are using duplicate message ids "+HSFUtils.toString(invalids.toArray(new String[invalids.size()])),
                invalids.size() == 0);
    }

    /**
     * Reads each public field of HSFLogComponent as an instance and reports a field when its
     * getName value was already seen. The first holder of a name is not reported.
     */
    public void testDuplicateLogComponentNames()
    {
        Set<String> names = new HashSet<String>();
        ArrayList<String> invalids = new ArrayList<String>();
        
        Field[] fields = HSFLogComponent.class.getFields();
        
        for (Field field: fields)
        {
            try
            {
                HSFLogComponent comp = (HSFLogComponent)field.get(null);
                if (names.contains(comp.getName()))
                    invalids.add(field.getName());
                names.add(comp.getName());
            }
            catch (IllegalAccessException x)
            {
                fail("Error occurred when trying to get fields of HSFLogComponent class. " + x.getMessage());
            }
        }
        
        assertTrue("One or more fields have duplicate component/package name defined in HSFLogComponent.java"+
                    HSFUtils.toString(invalids.toArray(new String[invalids.size()])),
                invalids.size() == 0);    
    }
    
    /**
     * A field with no HSFMsgInfo counts as invalid. All eight Severity constants fall through to a
     * single break, and any other code reaches default.
     */
    public void testIfValidSeverityDefined()
    {
        ArrayList<String> invalids = new ArrayList<String>();
        
        Field[] fields = HSFODLMsgs.class.getFields();
        HSFMsgInfo msgInfo;
        
        for (Field field: fields)
        {
            msgInfo = field.getAnnotation(HSFMsgInfo.class);
            if (msgInfo == null)
            {
                invalids.add(field.getName());
                continue;
            }
            switch (msgInfo.severity())
            {
                case Severity.INCIDENT_ERROR : 
                case Severity.ERROR          : 
                case Severity.WARNING        : 
                case Severity.CONFIG         : 
                case Severity.INFO           : 
                case Severity.FINE           : 
                case Severity.FINER          : 
                case Severity.FINEST         : break;
                default:    invalids.add(field.getName());
            }
        }
        
        assertTrue("One or more fields have invalid severity defined. "+
                HSFUtils.toString(invalids.toArray(new String[invalids.size()])),
                invalids.size() == 0);
    }
    
    /**
     * The valid categories are the String values of every public field of Category. Matching is
     * exact, with case and whitespace significant, and unlike the generator the category is not
     * trimmed first.
     */
    public void testIfValidCategoryDefined() throws IllegalAccessException
    {
        ArrayList<String> invalids = new ArrayList<String>();
        
        HashSet<String> validCategories = new HashSet<String>();
        Field[] categoryFields = Category.class.getFields();
                
        for (Field cf: categoryFields)
            validCategories.add((String)cf.get(null));
        
        Field[] fields = HSFODLMsgs.class.getFields();        
        HSFMsgInfo msgInfo;
        
        for (Field field: fields)
        {
            msgInfo = field.getAnnotation(HSFMsgInfo.class);
            if (msgInfo == null)
            {
                invalids.add(field.getName());
                continue;
            }

            if (!validCategories.contains(msgInfo.category()))
            {
                invalids.add(field.getName());
            }
        }
        
        assertTrue("One or more messages have invalid category defined: ': "+ 
                HSFUtils.toString(invalids.toArray(new String[invalids.size()])) + " Valid Categories are: "+validCategories,
                invalids.size() == 0);
    }
    
    /**
     * Only INCIDENT_ERROR and ERROR messages are checked; other severities fall out of the switch
     * without a check. The cause array must be non-empty with a non-empty first element, and later
     * elements are not examined.
     */
    public void testIfCauseDefined()
    {
        ArrayList<String> invalids = new ArrayList<String>();
        
        Field[] fields = HSFODLMsgs.class.getFields();        
        HSFMsgInfo msgInfo;
        
        for (Field field: fields)
        {
            msgInfo = field.getAnnotation(HSFMsgInfo.class);
            if (msgInfo == null)
            {
                invalids.add(field.getName());
                continue;
            }
            
            switch (msgInfo.severity())
            {
                case Severity.INCIDENT_ERROR :
                case Severity.ERROR          : 
                    if ((msgInfo.cause() == null) || (msgInfo.cause().length == 0) || (msgInfo.cause()[0].length() == 0))
                        invalids.add(field.getName());                    
            }            
        }
        
        assertTrue("One or more messages of severity INCIDENT_ERROR and ERROR have null or empty 'cause(s)': "+ 
                HSFUtils.toString(invalids.toArray(new String[invalids.size()])) ,
                invalids.size() == 0);
    }
    
    /**
     * getDeclaredFields returns every field declared in HSFODLMsgs, including non-public ones, but
     * not inherited fields. The annotation tests use getFields instead, which returns only public
     * fields but includes inherited ones.
     */
    private Field[] getFields()
    {
        return HSFODLMsgs.class.getDeclaredFields();
    }
}
