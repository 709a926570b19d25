/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils.os.windows): the machine's services: each is a file <name>.service in <EPM_ORACLE_INSTANCE>/services.
 */
package com.brinera.cis.utils.os.windows;

import com.brinera.cis.utils.OracleInstanceUtil;

import java.io.File;

public class ServicesUtilsFacade {

	private final File folder;

	private ServicesUtilsFacade() {
		folder = new File(OracleInstanceUtil.getInstance().getCurrentOracleInstance(), "services");
	}

	public static ServicesUtilsFacade getInstance(String machine) {
		return new ServicesUtilsFacade();
	}

	/** The name of the service of this instance for the given base name. */
	public String getServiceName(String base) {
		return base + "_" + new File(OracleInstanceUtil.getInstance().getCurrentOracleInstance()).getName();
	}

	public void deleteService(String name) {
		new File(folder, name + ".service").delete();
	}

	public void deleteServicesByPrefix(String prefix) {
		File[] services = folder.listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(".service"));
		for (int i = 0; services != null && i < services.length; i++) {
			services[i].delete();
		}
	}
}

