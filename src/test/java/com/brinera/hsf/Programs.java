package com.brinera.hsf;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a program's main in its own JVM, as a user does, answering its prompts with the input given.
 */
public final class Programs {

	public static final class Result {
		public final int exitCode;
		public final String output;

		Result(int exitCode, String output) {
			this.exitCode = exitCode;
			this.output = output;
		}
	}

	/** The arguments that start with -D are system properties of the JVM, the others the program's. */
	public static Result run(String input, Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		// These properties of the test JVM are handed to the child, so it reads the same registry,
		// CMS and instance files and the same temp directory.
		for (String property : new String[] { "css.users.file", "hit.registry.file", "interop.cms.file", "EPM_ORACLE_INSTANCE", "java.io.tmpdir" }) {
			if (System.getProperty(property) != null) {
				command.add("-D" + property + "=" + System.getProperty(property));
			}
		}
		List<String> programArgs = new ArrayList<String>();
		// -D arguments must come before the main class name; java hands everything after it to the
		// program.
		for (String arg : args) {
			(arg.startsWith("-D") ? command : programArgs).add(arg);
		}
		command.add(main.getName());
		command.addAll(programArgs);
		// stderr is merged into the output, so the result holds both.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing stdin gives the program end of input, so a prompt with no answer left sees EOF
		// instead of waiting.
		try (OutputStream stdin = process.getOutputStream()) {
			if (input != null) {
				stdin.write(input.getBytes(StandardCharsets.UTF_8));
			}
		}
		// All output is read before waitFor, so the child cannot block on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new Result(process.waitFor(), output);
	}
}
