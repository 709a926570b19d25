/*
 * Tests how engine replies are read: verifyStatus on failure and success replies, getNode on a
 * missing element, loadXML on empty text, and Util's GatewayOutput readers, whose parse errors
 * surface as IOException rather than HSFException.
 */
package com.brinera.hsf.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinera.hsf.excp.HSFException;

import java.io.IOException;

import org.junit.Test;

/**
 * The rules every engine reply is read by.
 */
public class XmlFunctionsTest {

	@Test
	public void failureReplyThrowsItsMessage() throws Exception {
		try {
			XmlFunctions.verifyStatus(XmlFunctions.loadXML("<administrator_response><outputs>"
					+ "<property id='status' value='failure'/><property id='message' value='Unknown database Foo'/>"
					+ "</outputs></administrator_response>"));
			// Reached only when verifyStatus returns on a failure status; otherwise the catch
			// checks that the thrown message is the reply's message property.
			fail("a failure reply was accepted");
		}
		catch (HSFException e) {
			assertEquals("Unknown database Foo", e.getMessage());
		}
		// A success reply needs no message property.
		assertTrue(XmlFunctions.verifyStatus(XmlFunctions.loadXML(
				"<administrator_response><outputs><property id='status' value='success'/></outputs></administrator_response>")));
	}

	@Test(expected = HSFException.class)
	public void missingElementThrows() throws Exception {
		XmlFunctions.getNode(XmlFunctions.loadXML("<administrator_response/>"), "outputs");
	}

	@Test(expected = HSFException.class)
	public void unreadableReplyThrows() throws Exception {
		// Empty text is not a well-formed document, so parsing fails and loadXML wraps the error
		// in an HSFException.
		XmlFunctions.loadXML("");
	}

	@Test
	public void gatewayOutputValues() throws Exception {
		String reply = "<GatewayOutput><Servers><Server Name='A'/><Server Name='B'/></Servers>"
				+ "<Entity Name='E'><LockInfo LockedBy='admin'/><DataCell Value='12.5'/></Entity>"
				+ "<Transaction TransactionID='7'/></GatewayOutput>";
		assertEquals(2, Util.getValues(reply, "Server").size());
		assertEquals("B", Util.getValues(reply, "Server").get(1));
		assertTrue(Util.getValues(reply, "Database").isEmpty());
		assertEquals("admin", Util.extractLockInfo(reply));
		assertEquals("12.5", Util.extractDataCellValue(reply));
		// No element is named TransactionID, so getNodeValue falls back to the first element
		// carrying that attribute; Status is neither an element nor an attribute, which gives
		// null.
		assertEquals("7", Util.getNodeValue(reply, "TransactionID"));
		assertNull(Util.getNodeValue(reply, "Status"));
	}

	@Test(expected = IOException.class)
	public void malformedGatewayOutputIsAnIOException() throws Exception {
		Util.getValues("<GatewayOutput>", "Server");
	}
}
