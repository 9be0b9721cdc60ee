package com.lanreren.control.example;

import com.lanreren.control.common.ControlFactory;
import com.lanreren.control.common.api.Controler;
import com.lanreren.control.common.api.ProgressAwareControler;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.Coverage;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.shared.ApplicationProperties;
import com.lanreren.util.gui.ProgressManager;
import com.lanreren.util.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the host application's part: loads the controler plug-ins through ControlFactory, makes a
 * project from a properties file, opens each controler's editor on the console, reads the
 * documents, runs the enabled controlers and prints what they found.
 */
public final class Main {
	/** "[ID] title", "[ID deleted] title" or "[ID leaf] title" starts a requirement. */
	private static final Pattern REQUIREMENT = Pattern.compile("\\[(\\S+)(?: (deleted|leaf))?\\]\\s*(.*)");
	/** "Covers: ID, ID": the current requirement's document covers these requirements. */
	private static final Pattern COVERS = Pattern.compile("Covers:(.*)");

	private Main() {
	}

	public static void main(String[] pArgs) throws IOException {
		if (pArgs.length < 1) {
			System.err.println("Usage: java -jar example.jar <project.properties> <document>...");
			System.exit(2);
		}
		Path propertiesFile = Paths.get(pArgs[0]).toAbsolutePath();
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(propertiesFile)) {
			settings.load(reader);
		}

		ControlFactory factory = ControlFactory.instance().load(new ApplicationProperties(settings));
		List<Controler> controlers = factory.getControlers();
		System.out.println("== Controlers");
		for (Controler controler : controlers) {
			System.out.println(controler.getName() + ": " + controler.getDescription());
		}

		Project project = new Project();
		// This example's licence: it allows no feature.
		ApplicationInfo licence = pFeature -> false;
		for (Controler controler : controlers) {
			controler.onCreateProject(project, licence);
			controler.onResetProject(project);
		}
		settings.stringPropertyNames().forEach(key -> project.getPropertyContainer().put(key, settings.getProperty(key)));
		for (Controler controler : controlers) {
			controler.onLoadProject(project);
		}

		System.out.println("== Editors");
		ConsoleEditorFactory editors = new ConsoleEditorFactory(propertiesFile.getParent());
		for (Controler controler : controlers) {
			controler.onEdit(project, editors);
		}

		OutputMutable output = new OutputMutable();
		Map<String, List<Coverage>> coverages = new HashMap<>();
		for (int i = 1; i < pArgs.length; i++) {
			read(Paths.get(pArgs[i]), output, coverages);
		}
		output.requirementMutableStream()
				.forEach(r -> coverages.getOrDefault(r.getID(), List.of()).forEach(r::addCoverage));

		System.out.println("== Run");
		if (!factory.isControlEnabled(project)) {
			System.out.println("No controler is enabled.");
		}
		for (Controler controler : controlers) {
			if (!controler.isEnabled(project) || !controler.isAvailable(project)) {
				continue;
			}
			System.out.println(controler.getName() + ": " + controler.getRuleShortSummary(project));
			if (controler instanceof ProgressAwareControler progressAware) {
				progressAware.onRun(project, output, new ProgressManager.Step(controler.getName()));
			} else {
				controler.onRun(project, output);
			}
		}

		System.out.println("== Requirements");
		output.requirementMutableStream().forEach(r -> {
			System.out.println("[" + r.getID() + "] " + r.getTitle() + " - status: " + Objects.toString(r.getComputed().getErrorStatus(), "none"));
			for (ControlError error : r.getComputed().getErrors()) {
				System.out.printf("  %s, %s %d-%d: %s%n", error.rule().getCategory(), error.part(), error.start(), error.end(),
						error.message());
			}
		});
	}

	/**
	 * Adds the document's requirements to the output, and records the coverages that it gives.
	 */
	private static void read(Path pDocument, OutputMutable pOut, Map<String, List<Coverage>> pCoverages) throws IOException {
		String fileName = pDocument.getFileName().toString();
		MatchResult header = null;
		List<String> text = new ArrayList<>();
		for (String line : Files.readAllLines(pDocument)) {
			String trimmed = line.trim();
			Matcher requirement = REQUIREMENT.matcher(trimmed);
			Matcher covers = COVERS.matcher(trimmed);
			if (requirement.matches()) {
				add(pOut, header, text, fileName);
				header = requirement.toMatchResult();
				text.clear();
			} else if (covers.matches()) {
				for (String id : covers.group(1).split(",")) {
					pCoverages.computeIfAbsent(id.trim(), k -> new ArrayList<>()).add(new Coverage(new File(fileName)));
				}
			} else if (header != null) {
				text.add(line);
			}
		}
		add(pOut, header, text, fileName);
	}

	private static void add(OutputMutable pOut, MatchResult pHeader, List<String> pText, String pFileName) {
		if (pHeader != null) {
			pOut.add(new RequirementMutable(pHeader.group(1), pHeader.group(3), String.join("\n", pText), pFileName,
					"deleted".equals(pHeader.group(2)), "leaf".equals(pHeader.group(2))));
		}
	}
}
