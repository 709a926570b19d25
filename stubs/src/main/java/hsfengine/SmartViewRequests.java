/*
 * Stand-in for the native HSF calculation engine: SmartViewXml, the Smart View requests passed
 * through as they came (req_SF_Request, req_WriteBack, req_GetTxts), answered with an SF_Response
 * about the session's open database.
 */
package hsfengine;

import static hsfengine.HSFEngine.children;
import static hsfengine.HSFEngine.esc;

import com.brinera.hsf.excp.HSFException;

import java.math.BigDecimal;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class SmartViewRequests {

	private SmartViewRequests() {
	}

	static String handle(HSFEngine.Session session, Element root) throws HSFException {
		GatewayRequests.Target t = new GatewayRequests.Target(session, root);
		Element database = t.database();
		StringBuilder out = new StringBuilder("<SF_Response>");
		if (root.getNodeName().equals("req_WriteBack")) {
			int count = 0;
			for (Element cell : children(root, "cell")) {
				Element entity = HSFEngine.entity(database, cell.getAttribute("entity"));
				Element account = HSFEngine.account(database, cell.getAttribute("account"));
				if (account == null) {
					throw new HSFException("Unknown account " + cell.getAttribute("account"));
				}
				HSFEngine.checkNotLockedByOther(session, entity);
				HSFEngine.cell(entity, account.getAttribute("number"), GatewayRequests.member(database, "scenario", cell.getAttribute("scenario")),
						GatewayRequests.member(database, "time", cell.getAttribute("time")),
						GatewayRequests.member(database, "measure", cell.getAttribute("measure")), true)
						.setAttribute("value", new BigDecimal(cell.getAttribute("value").trim()).toPlainString());
				count++;
			}
			out.append("<WriteBack count=\"").append(count).append("\"/>");
		}
		else if (root.getNodeName().equals("req_GetTxts")) {
			out.append("<GetTxts>");
			for (Element account : children(database, "account")) {
				out.append("<txt id=\"").append(esc(account.getAttribute("number"))).append("\">").append(esc(account.getAttribute("name")))
						.append("</txt>");
			}
			out.append("</GetTxts>");
		}
		else {
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					request(t, database, (Element) node, out);
				}
			}
		}
		return out.append("</SF_Response>").toString();
	}

	private static void request(GatewayRequests.Target t, Element database, Element request, StringBuilder out) throws HSFException {
		switch (request.getNodeName()) {
		case "enum_entitiesEx":
			out.append("<enum_entitiesEx>");
			for (Element entity : children(database, "entity")) {
				out.append("<entity name=\"").append(esc(entity.getAttribute("name"))).append("\" parent=\"")
						.append(esc(entity.getAttribute("parent"))).append("\" locked_by=\"").append(esc(entity.getAttribute("locked_by")))
						.append("\"/>");
			}
			out.append("</enum_entitiesEx>");
			break;
		case "receive_entity_doc": {
			Element entity = HSFEngine.entity(database, HSFEngine.text(request, "entity"));
			out.append("<receive_entity_doc entity=\"").append(esc(entity.getAttribute("name"))).append("\">");
			for (Element cell : children(entity, "cell")) {
				out.append("<cell account=\"").append(esc(cell.getAttribute("account"))).append("\" scenario=\"")
						.append(esc(cell.getAttribute("scenario"))).append("\" time=\"").append(esc(cell.getAttribute("time")))
						.append("\" measure=\"").append(esc(cell.getAttribute("measure"))).append("\" value=\"")
						.append(esc(cell.getAttribute("value"))).append("\"/>");
			}
			out.append("</receive_entity_doc>");
			break;
		}
		case "receive_consolidation_doc": {
			String name = HSFEngine.text(request, "consolidation");
			Element consolidation = HSFEngine.find(database, "consolidation", name);
			if (consolidation == null) {
				throw new HSFException("Unknown consolidation " + name);
			}
			out.append("<receive_consolidation_doc name=\"").append(esc(name)).append("\" parent=\"")
					.append(esc(consolidation.getAttribute("parent"))).append("\">");
			for (Element entity : children(database, "entity")) {
				if (entity.getAttribute("parent").equalsIgnoreCase(consolidation.getAttribute("parent"))) {
					out.append("<member name=\"").append(esc(entity.getAttribute("name"))).append("\"/>");
				}
			}
			out.append("</receive_consolidation_doc>");
			break;
		}
		case "RunConsolidation":
			out.append(GatewayRequests.runConsolidation(t, request).replace("<GatewayOutput>", "").replace("</GatewayOutput>", ""));
			break;
		case "ConsolidationStatus": {
			HSFEngine.Transaction transaction = HSFEngine.transaction(request.getAttribute("TransactionID"));
			transaction.run();
			out.append("<ConsolidationStatus TransactionID=\"").append(esc(transaction.id)).append("\" Status=\"")
					.append(esc(transaction.state)).append("\"/>");
			break;
		}
		case "sID":
			break;
		default:
			throw new HSFException("Unknown Smart View request " + request.getNodeName());
		}
	}
}
