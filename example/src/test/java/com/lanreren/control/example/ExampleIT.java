package com.lanreren.control.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Runs the program as the README starts it, on the sample.
 */
class ExampleIT {
	@Test
	void sampleRunReportsWhatItsRulesAndSettingsImply() throws Exception {
		Path root = Paths.get("").toAbsolutePath().getParent();
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				"example/target/app/example.jar", "example/sample/project.properties", "example/sample/train.spec",
				"example/sample/train.design").directory(root.toFile()).redirectError(new File("target/example.err")).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		String requirements = output.substring(output.indexOf("== Requirements"));
		String sys2 = requirements.substring(requirements.indexOf("[SYS-2]"), requirements.indexOf("[SYS-3]"));

		assertTrue(output.contains("Choice \"Weak words\": 10 items"), output);
		assertTrue(sys2.contains("Blacklist, TEXT 10-16: \"should\" is not allowed."), output);
		assertTrue(sys2.contains("Cross documents, TEXT 0-1: Requirement SYS-2 is not covered by *.design"), output);
		assertTrue(sys2.contains("status: Not covered"), output);
		assertTrue(requirements.contains("Metrics, TEXT 0-151: The sentence \"The display shall show...\" has more than 20 words."),
				output);
		assertEquals(1, requirements.split("is not covered").length - 1, output);
		String run = output.substring(output.indexOf("== Run"), output.indexOf("== Requirements"));
		assertFalse(run.contains("Semantic"), output);
		assertFalse(requirements.contains("Semantic,"), output);
	}
}
