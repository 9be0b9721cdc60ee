package com.lanreren.control.plug.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.util.project.Project;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetricsPluginTest {
  private static final String PREFIX = "com.lanreren.control.plug.metrics_";
  /** 16 words, 3 negations, 6 conjunctions. */
  private static final String SENTENCE = "No, it shall not and never stop and wait and go or turn or run but rest.";

  private final MetricsPlugin plugin = new MetricsPlugin();
  private final Project project = new Project();

  @BeforeEach
  void createProject() {
    plugin.onCreateProject(project, pFeature -> false);
    plugin.onResetProject(project);
    plugin.onLoadProject(project);
  }

  private void limits(int pWords, int pNegations, int pConjunctions) {
    project.getPropertyContainer().put(PREFIX + "MAX_SENTENCE_LEN", Integer.toString(pWords));
    project.getPropertyContainer().put(PREFIX + "MAX_NEGATE", Integer.toString(pNegations));
    project.getPropertyContainer().put(PREFIX + "MAX_CONJ", Integer.toString(pConjunctions));
  }

  private List<ControlError> run(String pTitle, String pText, String pLanguage) {
    OutputMutable out = new OutputMutable();
    RequirementMutable req = new RequirementMutable("R1", pTitle, pText, "a.spec", false, false);
    req.getComputed().setLanguageStr(pLanguage);
    out.add(req);
    plugin.onRun(project, out);
    return req.getComputed().getErrors();
  }

  @Test
  void eachLimitExceededGivesOneErrorInTitleAndText() {
    limits(15, 2, 5);
    List<ControlError> errors = run(SENTENCE, "Short one.\n" + SENTENCE, null);
    assertEquals(List.of("TITLE 0-72", "TITLE 0-72", "TITLE 0-72", "TEXT 11-83", "TEXT 11-83", "TEXT 11-83"),
        errors.stream().map(e -> e.part() + " " + e.start() + "-" + e.end()).toList());
    assertEquals(List.of("The sentence \"No, it shall not and...\" has more than 15 words.",
        "The sentence \"No, it shall not and...\" has more than 2 negations.",
        "The sentence \"No, it shall not and...\" has more than 5 conjunctions."),
        errors.subList(0, 3).stream().map(ControlError::message).toList());
    assertEquals("Metrics", errors.get(0).rule().getCategory());
  }

  @Test
  void zeroLimitTurnsItsCheckOffAndIsNotCounted() {
    limits(0, 0, 5);
    assertEquals("1 sentence limits.", plugin.getRuleShortSummary(project));
    assertEquals(1, run("", SENTENCE, null).size());
  }

  @Test
  void languageDecidesWhatIsCounted() {
    limits(0, 2, 0);
    assertEquals(1, run("", "Le train ne doit jamais partir sans conducteur ni freins.", null).size());
    assertEquals(0, run("", "The train shall not start, not stop, not wait.", "fr").size());
    limits(1, 0, 0);
    assertEquals(0, run("", "Der Zug darf nie ohne Fahrer abfahren.", null).size());
  }

  @Test
  void resetRestoresTheDefaults() {
    limits(1, 0, 0);
    project.getPropertyContainer().put(PREFIX + "ENABLED", "true");
    plugin.onResetProject(project);
    assertFalse(plugin.isEnabled(project));
    assertEquals("3 sentence limits.", plugin.getRuleShortSummary(project));
    assertEquals(List.of(), run("", "The train shall stop and wait.", null));
  }
}
