package com.brinera.hsf.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * Servlet reply stream that gzips the reply when it reaches the compression threshold.
 * What is written is held until close, when it goes to the response, compressed or not.
 */
public class HSFGzipServletOutputStream extends OutputStream {

	private final HttpServletResponse response;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private int compressionThreshold;
	private boolean closed;

	public HSFGzipServletOutputStream(HttpServletResponse response) {
		this.response = response;
	}

	public void setCompressionThreshold(int compressionThreshold) {
		this.compressionThreshold = compressionThreshold;
	}

	public void setContentType(String contentType) {
		response.setContentType(contentType);
	}

	public void write(int b) throws IOException {
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		buffer.write(b, off, len);
	}

	/**
	 * Second and later calls return at once, so the buffer goes to the response only once.
	 */
	public void close() throws IOException {
		if (closed) {
			return;
		}
		closed = true;
		OutputStream out = response.getOutputStream();
		// The threshold starts at zero, so every reply is gzipped unless a larger threshold is
		// set.
		if (buffer.size() >= compressionThreshold) {
			response.setHeader("Content-Encoding", "gzip");
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			buffer.writeTo(gzip);
			gzip.finish();
		}
		else {
			// Length is set only on the plain path, whose size is known before writing.
			response.setContentLength(buffer.size());
			buffer.writeTo(out);
		}
		out.close();
	}
}
