package com.lanreren.control.plug.blacklist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlackListPluginTest {
	private final BlackListPlugin plugin = new BlackListPlugin();
	private final Project project = new Project();

	@BeforeEach
	void createProject() {
		plugin.onCreateProject(project, pFeature -> false);
		plugin.onResetProject(project);
		plugin.onLoadProject(project);
	}

	private List<String> run(String pTitle, String pText) {
		OutputMutable out = new OutputMutable();
		RequirementMutable req = new RequirementMutable("R1", pTitle, pText, "a.spec", false, false);
		out.add(req);
		plugin.onRun(project, out);
		return req.getComputed().getErrors().stream()
				.map(e -> e.part() + " " + e.start() + "-" + e.end() + " " + e.message()).toList();
	}

	private void rules(String... pLines) {
		ObjectContainer<ProjectListItem> container = project.getObjectContainer("com.lanreren.control.plug.blacklist");
		container.clear();
		container.addAll(Stream.of(pLines).map(l -> new ControlRuleBlacklist().fromLine(l)).toList());
	}

	@Test
	void defaultListReportsWordsInTitleAndText() {
		assertFalse(plugin.isEnabled(project));
		assertEquals(List.of("TITLE 6-13 \"should\" is not allowed.", "TEXT 20-26 \"should\" is not allowed.",
				"TEXT 32-39 \"quickly\" is not allowed."),
				run("Doors should open", "Line one.\nThe doors should open quickly."));
	}

	@Test
	void eachWordIsReportedOnce() {
		rules("quick*", "quickly", "quickly");
		assertEquals(1, run("", "It runs quickly.").size());
	}

	@Test
	void markersChangeWhatMatches() {
		rules("TBD // (CS)");
		assertEquals(List.of("TEXT 8-11 \"TBD\" is not allowed."), run("", "Timeout TBD, tbd."));
		rules("colou?r");
		assertEquals(List.of(), run("", "The colour or color."));
		rules("colou?r // (REGEXP)");
		assertEquals(2, run("", "The colour or color.").size());
		rules("fail-safe // (WL)", "safe");
		assertEquals(List.of("TEXT 20-24 \"safe\" is not allowed."), run("", "A fail-safe mode is safe."));
	}

	@Test
	void commentLinesAreSkippedAndNotCounted() {
		rules("// only a comment", "", "safe");
		assertEquals("1 forbidden word rules.", plugin.getRuleShortSummary(project));
		assertEquals(1, run("", "It is safe.").size());
	}

	@Test
	void resetReplacesTheRulesWithTheDefaultList() {
		rules("safe", "TBD");
		plugin.onResetProject(project);
		assertEquals("9 forbidden word rules.", plugin.getRuleShortSummary(project));
	}

	@Test
	@SuppressWarnings("unchecked")
	void editorOffersTheBundledLists() {
		Object[][] args = new Object[1][];
		plugin.onEdit(project, (ProjectEditorFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ProjectEditorFactory.class}, (proxy, method, a) -> args[0] = a));
		assertEquals(List.of("Weak words"), args[0][5]);
		List<ProjectListItem> items = ((Function<String, List<ProjectListItem>>) args[0][6]).apply("Weak words");
		assertEquals(10, items.size());
		assertTrue(items.stream().anyMatch(i -> i.toLine().equals("safe")));
	}

	@Test
	void rangeOverlap() {
		IntRange range = new IntRange();
		assertFalse(range.isIntersect(0, 5));
		range.addInterval(3, 5);
		assertTrue(range.isIntersect(5, 9));
		assertTrue(range.isIntersect(-4, 3));
		assertFalse(range.isIntersect(0, 2));
		assertFalse(range.isIntersect(6, 200));
		assertFalse(range.isIntersect(5, 3));
	}
}
