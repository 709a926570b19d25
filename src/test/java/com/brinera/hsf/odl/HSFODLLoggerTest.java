package com.brinera.hsf.odl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.junit.Test;

public class HSFODLLoggerTest {

	@Test
	public void messageIdComesOutAsItsTextWithParameters() {
		final List<String> lines = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				lines.add(new SimpleFormatter().formatMessage(record));
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger.getLogger("oracle.EPMHSF.Test").addHandler(handler);
		HSFODLLogger logger = HSFODLLogger.getLogger("oracle.EPMHSF.Test");
		logger.info(HSFODLMsgs.INFO_USING_LIB_PATH, "/opt/hsf/lib");
		logger.error("HSF-06001");
		assertEquals("Java Library Path = /opt/hsf/lib", lines.get(0));
		assertEquals("An error occurred when trying to initialize the Registry component.", lines.get(1));
	}
}
