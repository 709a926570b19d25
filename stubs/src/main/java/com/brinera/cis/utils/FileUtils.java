/*
 * Stand-in for the maker's configuration tool (com.brinera.cis.utils): file helpers that copy, remove and check folders for real.
 */
package com.brinera.cis.utils;

import com.brinera.cis.HyperionFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public final class FileUtils {

	public static void copyDirectory(File source, File target) throws IOException {
		Path from = source.toPath();
		Path to = target.toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path copy = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(copy);
				}
				else {
					Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static void removeDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				removeDirectory(file);
			}
		}
		directory.delete();
	}

	/** Whether a file can be created in the folder, or, when it does not exist yet, in the nearest folder above it that does. */
	public static boolean isDirectoryWritable(File directory) {
		directory = directory.getAbsoluteFile();
		while (!directory.exists() && directory.getParentFile() != null) {
			directory = directory.getParentFile();
		}
		try {
			File probe = File.createTempFile("write", ".check", directory);
			return probe.delete();
		}
		catch (IOException e) {
			return false;
		}
	}

	public static String canonizePath(String path) {
		return HyperionFileUtils.canonizePath(path);
	}
}

