/*
 * Stand-in for the maker's configuration tool (com.brinera.install.sw): the software registry kept in <HYPERION_HOME>/.oracle.products: <products><home id="1"><product uid="hsf"><product uid="hsfService"/></product></home></products>.
 */
package com.brinera.install.sw;

import com.brinera.install.util.HypHomeUtils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlSoftwareRegistry extends SoftwareRegistry {

	public void load() {
		homes.clear();
		File file = new File(HypHomeUtils.getHyperionHome(), ".oracle.products");
		if (!file.isFile()) {
			return;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && node.getNodeName().equals("home")) {
					HyperionHome home = new HyperionHome();
					homes.put(Integer.valueOf(((Element) node).getAttribute("id")), home);
					for (Node product = node.getFirstChild(); product != null; product = product.getNextSibling()) {
						if (product instanceof Element) {
							home.add(entry((Element) product));
						}
					}
				}
			}
		}
		catch (Exception e) {
			throw new IllegalStateException("Unable to read " + file, e);
		}
	}

	private static SoftwareEntry entry(Element element) {
		SoftwareEntry entry = new SoftwareEntry(element.getAttribute("uid"));
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				entry.add(entry((Element) node));
			}
		}
		return entry;
	}
}

