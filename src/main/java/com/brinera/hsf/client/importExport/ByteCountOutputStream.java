/*
 * Passes every write on to the wrapped stream and adds the number of bytes written to a running
 * count, which getByteCount reports.
 */
package com.brinera.hsf.client.importExport;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through it into the stream it wraps.
 */
public class ByteCountOutputStream extends FilterOutputStream {

	private long byteCount;

	public ByteCountOutputStream(OutputStream out) {
		super(out);
	}

	public void write(int b) throws IOException {
		out.write(b);
		byteCount++;
	}

	/**
	 * Writes the array in one call and adds len only after that call returns.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		byteCount += len;
	}

	public long getByteCount() {
		return byteCount;
	}
}
