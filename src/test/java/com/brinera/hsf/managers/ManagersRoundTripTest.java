package com.brinera.hsf.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinera.hsf.beans.AccessRecord;
import com.brinera.hsf.beans.AccessNewEntity;
import com.brinera.hsf.beans.DatabaseProperties;
import com.brinera.hsf.beans.EntityAccess;
import com.brinera.hsf.beans.EntityGroup;
import com.brinera.hsf.beans.EntityGroupId;
import com.brinera.hsf.beans.EntityId;
import com.brinera.hsf.beans.ServerProperties;
import com.brinera.hsf.beans.ServerPropertiesEvents.EventEnum;
import com.brinera.hsf.beans.UserId;
import com.brinera.hsf.common.XmlFunctions;

import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Beans written into a request by the managers and read back from the reply that returns them.
 */
public class ManagersRoundTripTest {

	private static final String SKELETON =
			"<administrator_request id='put'><inputs session_id='s1' server='HSFServer' database='Plans'/></administrator_request>";

	/** The reply an engine gives back for a put: what the request's inputs held, under outputs. */
	static String echo(String request) throws Exception {
		Document in = XmlFunctions.loadXML(request);
		Document out = XmlFunctions.loadXML(
				"<administrator_response><outputs><property id='status' value='success'/></outputs></administrator_response>");
		Element outputs = XmlFunctions.getNode(out, "outputs");
		for (Node n = XmlFunctions.getNode(in, "inputs").getFirstChild(); n != null; n = n.getNextSibling()) {
			outputs.appendChild(out.importNode(n, true));
		}
		return XmlFunctions.getXmlAsString(out);
	}

	@Test
	public void serverPropertiesSurviveWriteAndRead() throws Exception {
		ServerProperties sp = new ServerProperties();
		sp.getEvents().setDaysToRetainLogs(30);
		sp.getEvents().set(EventEnum.CHECK_IN, true);
		ServerProperties back = ServerGatewayManager.propertiesFromXML(echo(ServerGatewayManager.propertiesToXML(SKELETON, sp)));
		assertEquals(30, back.getEvents().getDaysToRetainLogs());
		assertEquals(Boolean.TRUE, back.getEvents().get(EventEnum.CHECK_IN));
	}

	@Test
	public void databasePropertiesSurviveWriteAndRead() throws Exception {
		DatabaseProperties dp = new DatabaseProperties();
		dp.setRequireCommentsOnCheckin(true);
		dp.setAutoExportToEssbaseBatch("nightly");
		dp.setAutoExportToEssbaseBatchType(DatabaseProperties.Type.PLANNING);
		DatabaseProperties back = DatabaseGatewayManager.loadProperties(echo(DatabaseGatewayManager.storeProperties(SKELETON, dp)));
		assertEquals(Boolean.TRUE, back.getRequireCommentsOnCheckin());
		assertEquals("nightly", back.getAutoExportToEssbaseBatch());
	}

	@Test
	public void entityAccessSurvivesWriteAndRead() throws Exception {
		EntityAccess access = new EntityAccess();
		access.setId(new EntityId("Plans", "Entity1"));
		access.getNewEntityRecord().setInheritBy(AccessNewEntity.InheritBy.COPY_THIS);
		AccessRecord record = new AccessRecord();
		UserId user = new UserId();
		user.setUser("admin");
		record.setUserId(user);
		record.set(AccessRecord.AccessEnum.values()[0], true);
		access.grantAccess(user, record);
		EntityAccess back = EntityGatewayManager.loadAccess(echo(EntityGatewayManager.storeAccess(SKELETON, access)));
		assertEquals("Entity1", back.getId().getEntity());
		assertEquals(AccessNewEntity.InheritBy.COPY_THIS, back.getNewEntityRecord().getInheritBy());
		assertEquals(Boolean.TRUE, back.findAccess(user).get(AccessRecord.AccessEnum.values()[0]));
	}

	@Test
	public void entityGroupSurvivesWriteAndRead() throws Exception {
		EntityGroup group = new EntityGroup();
		group.setId(new EntityGroupId("Plans", "West"));
		Vector<EntityId> members = new Vector<EntityId>();
		members.add(new EntityId("Plans", "Entity1"));
		members.add(new EntityId("Plans", "Entity2"));
		group.setMembers(members);
		group.setAccess(new com.brinera.hsf.beans.Access());
		EntityGroup back = EntityGroupGatewayManager.entityGroupFromXML(echo(EntityGroupGatewayManager.entityGroupToXML(SKELETON, group)));
		assertEquals("West", back.getId().getEntityGroup());
		assertEquals(2, back.getMembers().size());
		assertEquals("Entity2", back.getMembers().get(1).getEntity());
		assertTrue(EntityGroupGatewayManager.entityGroupsFromXML(echo(EntityGroupGatewayManager.entityGroupToXML(SKELETON, group))).size() == 1);
	}
}
