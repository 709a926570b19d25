/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): the ports of the EPM registry's components, and the ports reserved by pages not yet applied.
 */
package com.brinera.cis.utils;

import com.brinera.hit.registry.Component;
import com.brinera.hit.registry.Registry;

import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

public class PortManager {

	private static final Set<Integer> reserved = new HashSet<Integer>();

	private final Registry registry;

	public PortManager(Registry registry) {
		this.registry = registry;
	}

	public static synchronized void reservePort(int port) {
		reserved.add(port);
	}

	public static synchronized void unReservePort(int port) {
		reserved.remove(port);
	}

	public static synchronized boolean isReserved(int port) {
		return reserved.contains(port);
	}

	/** The first port from the one given that no component uses, nobody reserved and this machine can bind. */
	public int getNextFreePortWithSystemCheck(int port) {
		Set<Integer> used = new HashSet<Integer>();
		for (Component component : registry.getComponents()) {
			String value = component.getPropertyValue("port");
			if (value != null) {
				used.add(Integer.valueOf(value));
			}
		}
		try {
			while (used.contains(port) || isReserved(port) || !CISUtilityHelper.isPortAvailable("localhost", port)) {
				port++;
			}
		}
		catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
		return port;
	}
}

