package com.brinera.hsf.mfc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An Alcar entity document (.alc file), sent to a client compressed and encoded.
 */
public final class AlcarDoc {

	private final byte[] content;

	/**
	 * Keeps the given array itself. No method here changes the bytes.
	 */
	private AlcarDoc(byte[] content) {
		this.content = content;
	}

	/**
	 * Opens the document at the path; null when there is none.
	 */
	public static AlcarDoc OpenDocument(String path, boolean forUpdate) throws IOException {
		File file = new File(path);
		// Directories and missing paths both give null.
		return file.isFile() ? new AlcarDoc(Files.readAllBytes(file.toPath())) : null;
	}

	/**
	 * Writes the document, gzip-compressed and base64-encoded, as the text of the current element.
	 */
	public void writeCompressedEncodedXML(XMLStreamWriter writer) throws IOException, XMLStreamException {
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		// The gzip stream must be closed before toByteArray. Otherwise the gzip trailer is missing
		// from the encoded text.
		try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
			gzip.write(content);
		}
		writer.writeCharacters(Base64.getEncoder().encodeToString(compressed.toByteArray()));
	}
}
