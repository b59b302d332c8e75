/*
 * Launches StubServer as a child JVM on port 8765 over a temporary copy of stubs/server/content
 * and keeps what it prints. The constructor fills the copy, start blocks until the server's first
 * line, and a daemon thread then drains later lines into log under its lock. write and read reach
 * files in the copy, including messages.txt, where the server appends posted messages.
 */
package com.cyvotia.app724738;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

/**
 * Runs the server stand-in from stubs/server on the port the shipped settings name, over a copy of
 * its content that a test may change. As a class rule it runs while the test class does.
 */
final class TestServer extends ExternalResource {

	final Path content;
	final Path messages;
	private final List<String> log = new ArrayList<String>();
	private Process process;

	TestServer() {
		try {
			content = Files.createTempDirectory("content");
			messages = content.resolve("messages.txt");
			reset();
		} catch (IOException e) {
			// Rethrown unchecked, which lets the object be created in a field initializer.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void before() throws Throwable {
		start();
	}

	@Override
	protected void after() {
		try {
			stop();
		} catch (InterruptedException e) {
			// after() may not throw InterruptedException, so the interrupt flag is set again for
			// the caller to see.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Puts the stand-in's own content back.
	 */
	void reset() throws IOException {
		// A relative path, so tests must run from the project root.
		Path source = Paths.get("stubs/server/content");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				// Files.walk lists a directory before its contents, so each folder exists before
				// files are copied into it.
				Path target = content.resolve(source.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					// Overwrites files a test changed; files a test added that are not in the
					// source stay.
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	TestServer start() throws Exception {
		synchronized (log) {
			log.clear();
		}
		process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"stubs/server/StubServer.java", "8765", content.toString(), "stubs/server/accounts.properties",
				messages.toString()).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		// Blocks until the first line, which StubServer prints only after its HTTP server has
		// started, so requests made after start returns are accepted; null means the process ended
		// first.
		String line = out.readLine();
		if (line == null || !line.startsWith("StubServer listening")) {
			throw new IllegalStateException("server stand-in did not start: " + line);
		}
		// Keeps draining output so the child never blocks on a full pipe; the first line is not
		// added to log.
		Thread reader = new Thread() {
			public void run() {
				try {
					for (String next; (next = out.readLine()) != null;) {
						synchronized (log) {
							log.add(next);
						}
					}
				} catch (IOException ignore) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		return this;
	}

	/**
	 * Does nothing if not running; waitFor returns once the process has ended, so a following
	 * start can take the port again.
	 */
	void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	List<String> log() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	void write(String path, String text) throws IOException {
		Files.write(content.resolve(path), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(content.resolve(path)), StandardCharsets.UTF_8);
	}
}
