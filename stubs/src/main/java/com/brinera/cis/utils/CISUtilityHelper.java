/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): host and port helpers.
 */
package com.brinera.cis.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

public final class CISUtilityHelper {

	/** Whether the port can be bound on the host now. */
	public static boolean isPortAvailable(String host, int port) throws UnknownHostException {
		InetAddress address = InetAddress.getByName(host);
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress(address, port));
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public static String getLocalHostNameShort() {
		try {
			String name = InetAddress.getLocalHost().getHostName();
			int dot = name.indexOf('.');
			return dot > 0 ? name.substring(0, dot) : name;
		}
		catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getLocalHostFQDN() throws UnknownHostException {
		return InetAddress.getLocalHost().getCanonicalHostName();
	}
}

