package com.obterel.divelogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts stubs/divecomputer.py (the dive computer's stand-in) on a /dev/ttyS... link for a test.
 */
public class DiveComputerStandIn {

	private final Process process;
	private final File logFile;
	private final File link;

	private DiveComputerStandIn(Process process, File logFile, File link) {
		this.process = process;
		this.logFile = logFile;
		this.link = link;
	}

	/** Starts the stand-in and waits until its port link exists and it serves. */
	public static DiveComputerStandIn start(String port, int type, String... extraArgs) throws Exception {
		File stub = new File(System.getProperty("project.dir", "."), "stubs/divecomputer.py");
		File logFile = File.createTempFile("divecomputer", ".log");
		List<String> command = new ArrayList<String>(Arrays.asList("python3", stub.getAbsolutePath(), "--port", port,
				"--type", String.valueOf(type)));
		command.addAll(Arrays.asList(extraArgs));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(logFile).start();
		DiveComputerStandIn standIn = new DiveComputerStandIn(process, logFile, new File(port));
		for (int i = 0; i < 100; i++) {
			if (standIn.link.exists() && standIn.log().contains("ready:")) {
				return standIn;
			}
			if (!process.isAlive()) {
				break;
			}
			Thread.sleep(100);
		}
		String log = standIn.log();
		standIn.close();
		throw new IllegalStateException("the dive computer stand-in did not start on " + port + ":\n" + log);
	}

	/** What the stand-in reported so far. */
	public String log() throws IOException {
		return new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
	}

	/** Stops socat and the stand-in and removes the link. */
	public void close() throws InterruptedException {
		process.destroy();
		if (!process.waitFor(5, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		link.delete();
		logFile.delete();
	}
}
