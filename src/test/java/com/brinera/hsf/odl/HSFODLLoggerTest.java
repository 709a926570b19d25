package com.brinera.hsf.odl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HSFODLLoggerTest {

	private static List<String> lines(String loggerName) {
		final List<String> lines = new ArrayList<String>();
		Logger.getLogger(loggerName).addHandler(new Handler() {
			public void publish(LogRecord record) {
				lines.add(new SimpleFormatter().formatMessage(record));
			}
			public void flush() {
			}
			public void close() {
			}
		});
		return lines;
	}

	@Test
	public void messageIdComesOutAsItsTextWithParameters() {
		List<String> lines = lines("oracle.EPMHSF.Test");
		HSFODLLogger logger = HSFODLLogger.getLogger("oracle.EPMHSF.Test");
		logger.info(HSFODLMsgs.INFO_USING_LIB_PATH, "/opt/hsf/lib");
		logger.error("HSF-06001");
		assertEquals("Java Library Path = /opt/hsf/lib", lines.get(0));
		assertEquals("An error occurred when trying to initialize the Registry component.", lines.get(1));
	}

	@Test
	public void servletRequestIsLoggedWithoutItsCredentials() {
		List<String> lines = lines("oracle.EPMHSF.Request");
		Logger.getLogger("oracle.EPMHSF.Request").setLevel(Level.ALL);
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("HSF_USER_NAME", "admin");
		headers.put("HSF_PASSWORD", "password");
		headers.put("Authorization", "Basic YWRtaW46cGFzc3dvcmQ=");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeaderNames":
						return Collections.enumeration(headers.keySet());
					case "getHeader":
						return headers.get(args[0]);
					case "getParameterMap":
						return Collections.emptyMap();
					default:
						return null;
					}
				});
		HSFODLLogger.getLogger("oracle.EPMHSF.Request").logServletRequest(request);
		assertTrue(lines.get(0), lines.get(0).contains("[Headers={HSF_USER_NAME=admin, HSF_PASSWORD=********"));
		assertFalse(lines.get(0), lines.get(0).contains("password") || lines.get(0).contains("YWRtaW46"));
	}

	@Test
	public void eachLocaleHasItsOwnMessageBundle() {
		String name = HSFLoggerBundles.HSFLogMessageBundle.class.getName();
		assertEquals(name + "_de", ResourceBundle.getBundle(name, Locale.GERMAN).getClass().getName());
	}
}
