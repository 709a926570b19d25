package com.brinera.hsf.core;

import com.brinera.hsf.beans.Account;
import com.brinera.hsf.beans.EntityAccess;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.common.Util;
import com.brinera.hsf.common.XmlFunctions;
import com.brinera.hsf.excp.HSFException;
import com.brinera.hsf.managers.EntityGatewayManager;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;

/** Java class <code>EntityGateway</code> implements method to open Entity, close Entity etc. methods */

public final class EntityGateway
{
	/**
	 * Escapes the five XML special characters so a value can sit inside an attribute quoted with
	 * either " or '. The GatewayInput requests use double quotes and the administrator_request
	 * ones use single quotes. String.valueOf turns a null value into the text "null", so a missing
	 * map key is sent to the gateway as that literal rather than failing. Example: a<b & "c"
	 * becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(Object value)
	{
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			// Each special character is replaced by its whole entity; all other characters,
			// including non-ASCII ones, are copied unchanged.
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&apos;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	/**
	 * Open given entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entityName
	 * 			Entity to be opened
	 * @param checkOut
	 * 			if <code>true</code>, the entity is opened in check-out mode
	 */
	public static void openEntity(String sessionID, String sServer,
			String database, String entityName, Boolean checkOut) throws HSFException
	{
		// construct xml string
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entityName))
				.append("\">");
		// checkOut is appended unescaped because Boolean.toString only yields "true" or "false". A
		// null checkOut throws NullPointerException here, before any request is sent.
		inputXML.append("<OpenEntity CheckOut=\"").append(checkOut.toString())
				.append("\">");
		inputXML.append("</OpenEntity>");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");

		// The output is only printed and never parsed, so this method returns normally whatever
		// the gateway answers, unless the native call itself throws.
		String outputXML = HSFGatewayJNI.OpenEntity(inputXML.toString());
		System.out.println("\nOutput of OpenEntity = " + outputXML);

	}

	/**
	 * Close the given entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entityName
	 * 			Entity to be closed
	 * @param checkIn
	 * 			if <code>true</code>, the entity is checked in
	 * @param releaseLock
	 * 			if <code>true</code>, the lock on the entity is released
	 * @return <code>false</code> if the gateway returned an empty output, otherwise <code>true</code>
	 * @throws HSFException
	 */
	public static boolean closeEntity(String sessionID, String sServer,
			String database, String entityName, Boolean checkIn,
			Boolean releaseLock) throws HSFException
	{
		// construct xml string
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entityName))
				.append("\">");
		// Both flags must be non-null because toString is called on them. The extra space before
		// ReleaseLock is harmless, as XML ignores whitespace between attributes.
		inputXML.append("<CloseEntity CheckIn=\"").append(checkIn.toString())
				.append("\" ");
		inputXML.append(" ReleaseLock=\"").append(releaseLock.toString())
				.append("\">");
		inputXML.append("</CloseEntity></Entity></Entities></Database></Databases></Server></Servers></GatewayInput>");

		String outputXML = HSFGatewayJNI.CloseEntity(inputXML.toString());
		System.out.println("\nOutput of CloseEntity = " + outputXML);
		
		// Only an exactly empty string yields false. Any non-empty output yields true, including
		// one that reports an error, because its content is not parsed.
		if(outputXML.equals(""))
			return false;
		
		return true;
	}

	/**
	 * Get all accounts within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entity
	 * 			Entity to be searched
	 * @return all accounts within the given entity
	 */
	public static Vector<Account> enumerateAccounts(String sessionID, String sServer,
			String database, String entity) throws HSFException
	{
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity))
				.append("\">");
		// Every enumeration request nests the same Servers/Databases/Entities path. Only the empty
		// command element and the JNI entry point that receives it differ.
		inputXML.append("<EnumAccounts />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumAccounts(inputXML.toString());
		System.out.println("\nOutput of EnumAccounts = " + outputXML);
		return EntityGatewayManager.accountsFromXML(outputXML);
	}

	/**
	 * Get/load the given Entity Access
	 * 
	 * @param context
	 * 			a <code>java.util.Map</code> object containing data to generate the request xml
	 * @throws HSFException
	 */
	public static EntityAccess getAccess(Map context) throws HSFException
	{
        // The entity name is taken from the EntityId stored under "entity_id", not from an
        // "entity" key. The cast throws ClassCastException if the value has another type. The null
        // check runs before any XML is built, so no request is sent without an id.
        EntityId id = (EntityId) context.get("entity_id");
        if(id == null) {
            throw new HSFException("invalid entity id provided to EntityGateway::getAccess");
        }

        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_get_access'>");
        // session_id, server and database are read straight from the map, and absent keys are sent
        // as the text "null".
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        inputXML.append(" entity='" + escapeXml(id.getEntity()) + "' />");
        inputXML.append("</administrator_request>");

        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of getAccess (Entity) = " + outputXML);

        // Unlike putAccess, no verifyStatus call is made here; the raw response goes directly to
        // loadAccess.
        return EntityGatewayManager.loadAccess(outputXML);
	}

	/**
	 * Put/save the given Entity Access
	 * 
	 * @param context
	 * 			a <code>java.util.Map</code> object containing data to generate the request xml
	 * @throws HSFException
	 */
	public static void putAccess(Map context) throws HSFException
	{
        // The entity name comes from the access object's own id, so the request always targets the
        // entity this access object carries.
        EntityAccess access = (EntityAccess) context.get("entity_access");
        if(access == null) {
            throw new HSFException("invalid entity access object provided to EntityGateway::putAccess");
        }

        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_put_access'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        inputXML.append(" entity='" + escapeXml(access.getId().getEntity()) + "' />");
        inputXML.append("</administrator_request>");

        // storeAccess receives the finished base request and returns the XML that is actually
        // sent. The inputs element must therefore be complete before this call.
        String requestXML = EntityGatewayManager.storeAccess(inputXML.toString(), access);

        String outputXML = HSFGatewayJNI.ProcessRequest(requestXML);
        System.out.println("\nOutput of putAccess (Entity) = " + outputXML);

        // Parses the reply and checks its status. The boolean result of verifyStatus is discarded
        // here, whereas exportToFile and importFromFile return it.
        Document xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
	}

	/**
	 * Release/remove the lock from the given Entity
	 * 
	 * @param context
	 * 			a <code>java.util.Map</code> object containing data to generate the request xml
	 * @throws HSFException
	 */
	public static void releaseLock(Map context) throws HSFException
	{
		Document xmlOutput = null;
		
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        // The entity is identified by "object_name" rather than an "entity" key, so callers must
        // put the entity name under that key.
        inputXML.append("<administrator_request id='entity_break_lock'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        inputXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        inputXML.append("</administrator_request>");
        
        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of changeOwner (Entity) = " + outputXML);
        xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
	}

	/**
	 * Change owner of given Entity
	 * 
	 * @param context
	 * 			a <code>java.util.Map</code> object containing data to generate the request xml
	 * @throws HSFException
	 */
	public static void changeOwner(Map context) throws HSFException
	{
		Document xmlOutput = null;
		
        StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
        inputXML.append("<administrator_request id='entity_change_owner'>");
        inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
        inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
        inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
        // Besides the connection keys, the map needs "user_name" and "object_name". A missing key
        // is sent as "null" rather than rejected.
        inputXML.append(" user_name='" + escapeXml(context.get("user_name")) + "'");
        inputXML.append(" object_name='" + escapeXml(context.get("object_name")) + "' />");
        inputXML.append("</administrator_request>");
        
        String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
        System.out.println("\nOutput of changeOwner (Entity) = " + outputXML);
        xmlOutput = XmlFunctions.loadXML(outputXML);
        XmlFunctions.verifyStatus(xmlOutput);
	}

	/**
	 * Get the list of Report Scripts within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entityName
	 * 			Entity to be searched
	 * @return all Report Scripts as a <code>java.util.Vector</code> object
	 */
	public static Vector<String> enumerateReports(String sessionID, String sServer,
			String database, String entityName) throws HSFException
	{
		// construct xml string
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entityName))
				.append("\">");
		inputXML.append("<ListReports/>");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");

		String outputXML = HSFGatewayJNI.ListReports(inputXML.toString());
		System.out.println("\nOutput of ListReports = " + outputXML);

		// reports stays null only until getValues returns. The catch block always throws, so this
		// method never returns the initial null.
		Vector<String> reports = null;
		try
		{
			// The tag name passed to Util.getValues must match the element name in the ListReports
			// output. An IOException is printed and then rethrown as HSFException prefixed with
			// the method name, so callers only ever see HSFException.
			reports = Util.getValues(outputXML, "Report");
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new HSFException("enumerateReports: " + e.toString());
		}


		return reports;
	}

	/**
	 * Get the list of Scenarios within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entity
	 * 			Entity to be searched
	 * @return all Scenarios as a <code>java.util.Vector</code> object
	 */
	public static Vector<String> enumerateScenarios(String sessionID, String sServer,
			String database, String entity) throws HSFException
	{
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity))
				.append("\">");
		inputXML.append("<EnumScenarios />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumScenarios(inputXML.toString());
		System.out.println("\nOutput of EnumScenarios = " + outputXML);

		Vector<String> scenarios = null;
		try
		{
			// Same pattern as enumerateReports, using the "Scenario" element name.
			scenarios = Util.getValues(outputXML, "Scenario");
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new HSFException("enumerateScenarios: " + e.toString());
		}

		return scenarios;
	}

	/**
	 * Get the list of Time Periods within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entity
	 * 			Entity to be searched
	 * @return all Time Periods as a <code>java.util.Vector</code> object
	 */
	public static Vector<String> enumerateTimePeriods(String sessionID, String sServer,
			String database, String entity) throws HSFException
	{
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity))
				.append("\">");
		inputXML.append("<EnumTimePeriods />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumTimePeriods(inputXML.toString());
		System.out.println("\nOutput of EnumTimePeriods = " + outputXML);

		Vector<String> periods = null;
		try
		{
			// Same pattern as enumerateReports, using the "TimePeriod" element name.
			periods = Util.getValues(outputXML, "TimePeriod");
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new HSFException("enumerateTimePeriods: " + e.toString());
		}

		return periods;
	}

	/**
	 * Get the list of Measures within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entity
	 * 			Entity to be searched
	 * @return all Measures as a <code>java.util.Vector</code> object
	 */
	public static Vector<String> enumerateMeasures(String sessionID, String sServer,
			String database, String entity) throws HSFException
	{
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity))
				.append("\">");
		inputXML.append("<EnumMeasures />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI.EnumMeasures(inputXML.toString());
		System.out.println("\nOutput of enumerateMeasures = " + outputXML);

		Vector<String> measures = null;
		try
		{
			// Same pattern as enumerateReports, using the "Measure" element name.
			measures = Util.getValues(outputXML, "Measure");
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new HSFException("enumerateMeasures: " + e.toString());
		}

		return measures;
	}

	/**
	 * Get the list of Dimensions within the given Entity
	 * 
	 * @param sessionID
	 * 			a login session
	 * @param sServer
	 * 			name given to server as registered within HSF Service
	 * @param database
	 * 			name given to database as registered within HSF Service
	 * @param entity
	 * 			Entity to be searched
	 * @return all Dimensions as a <code>java.util.Vector</code> object
	 */
	public static Vector<String> enumerateCustomDimensions(String sessionID,
			String sServer, String database, String entity) throws HSFException
	{
		StringBuilder inputXML = new StringBuilder(
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		inputXML.append("<GatewayInput SessionID=\"").append(escapeXml(sessionID))
				.append("\">");
		inputXML.append("<Servers><Server Name=\"").append(escapeXml(sServer)).append("\">");
		inputXML.append("<Databases><Database Name=\"").append(escapeXml(database))
				.append("\">");
		inputXML.append("<Entities><Entity Name=\"").append(escapeXml(entity))
				.append("\">");
		inputXML.append("<EnumCustomDimensions />");
		inputXML.append("</Entity></Entities>");
		inputXML.append("</Database></Databases></Server></Servers></GatewayInput>");
		String outputXML = HSFGatewayJNI
				.EnumCustomDimensions(inputXML.toString());
		System.out.println("\nOutput of enumerateCustomDimensions = "
				+ outputXML);

		Vector<String> dimensions = null;
		try
		{
			// Same pattern as enumerateReports, using the "Dimension" element name.
			dimensions = Util.getValues(outputXML, "Dimension");
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new HSFException("enumerateCustomDimensions: " + e.toString());
		}

		return dimensions;
	}

        /**
         * Every export option, including delimiter and format, is taken from the map as given.
         * Each is escaped but not checked against any allowed set. The result of the status check
         * is returned to the caller.
         */
        public static boolean exportToFile(Map context) throws HSFException
        {
            StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
            inputXML.append("<administrator_request id='entity_export_to_file'>");
            inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
            inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
            inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
            inputXML.append(" entity='" + escapeXml(context.get("entity")) + "'");
            inputXML.append(" file_name='" + escapeXml(context.get("file_name")) + "'");
            inputXML.append(" var_type='" + escapeXml(context.get("var_type")) + "'");
            inputXML.append(" pd_type='" + escapeXml(context.get("pd_type")) + "'");
            inputXML.append(" delimiter='" + escapeXml(context.get("delimiter")) + "'");
            inputXML.append(" format='" + escapeXml(context.get("format")) + "' />");
            inputXML.append("</administrator_request>");

            String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
            System.out.println("\nOutput of exportToFile = " + outputXML);
            Document xmlOutput = XmlFunctions.loadXML(outputXML);
            return XmlFunctions.verifyStatus(xmlOutput);
        }

        /**
         * Needs only the connection keys, "entity" and "file_name". Like exportToFile, it returns
         * the result of the status check instead of discarding it.
         */
        public static boolean importFromFile(Map context) throws HSFException
        {
            StringBuilder inputXML = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?>");
            inputXML.append("<administrator_request id='entity_import_from_file'>");
            inputXML.append("<inputs session_id='" + escapeXml(context.get("session_id")) + "'");
            inputXML.append(" server='" + escapeXml(context.get("server")) + "'");
            inputXML.append(" database='" + escapeXml(context.get("database")) + "'");
            inputXML.append(" entity='" + escapeXml(context.get("entity")) + "'");
            inputXML.append(" file_name='" + escapeXml(context.get("file_name")) + "' />");
            inputXML.append("</administrator_request>");

            String outputXML = HSFGatewayJNI.ProcessRequest(inputXML.toString());
            System.out.println("\nOutput of importFromFile = " + outputXML);
            Document xmlOutput = XmlFunctions.loadXML(outputXML);
            return XmlFunctions.verifyStatus(xmlOutput);
        }

}
