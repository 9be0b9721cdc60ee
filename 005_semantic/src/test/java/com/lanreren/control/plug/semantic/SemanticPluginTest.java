package com.lanreren.control.plug.semantic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.gui.ProgressManager;
import com.lanreren.util.project.Project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SemanticPluginTest {
  private static final ApplicationInfo NO_FEATURE = pFeature -> false;
  private static final ApplicationInfo BUDGET_ALLOWED = "SemanticPairAnalysisBudget"::equals;

  private final SemanticPlugin plugin = new SemanticPlugin();
  private final Project project = new Project();
  private final OutputMutable out = new OutputMutable();
  private final List<String> notes = new ArrayList<>();
  private int analysed;
  private final ProgressManager.Step step = new ProgressManager.Step("test") {
    @Override
    public void note(String pText) {
      notes.add(pText);
    }

    @Override
    public void progress(int pDone, int pTotal) {
      analysed = pDone;
    }
  };

  private void create(ApplicationInfo pInfo, String pEffort, String pBudget) throws IOException {
    plugin.onCreateProject(project, pInfo);
    plugin.onResetProject(project);
    project.getPropertyContainer().put("OPTION_AI_EFFORT", pEffort);
    project.getPropertyContainer().put("com.lanreren.control.plug.semantic_PAIR_ANALYSIS_BUDGET", pBudget);
    plugin.onLoadProject(project);
  }

  private List<ControlError> errors(String pId, String pText) {
    RequirementMutable req = new RequirementMutable(pId, "Braking", pText, "a.spec", false, false);
    out.add(req);
    return req.getComputed().getErrors();
  }

  @Test
  void nearlyEqualRequirementsAreBothReported() throws IOException {
    create(BUDGET_ALLOWED, "GENERATIVE", "1.0");
    assertTrue(plugin.isEnabled(project));
    List<ControlError> first = errors("R1", "The train shall stop within 800 m after the emergency brake is pulled.");
    List<ControlError> second = errors("R2", "The train shall stop within 800 m after the emergency brake is applied.");
    List<ControlError> other = errors("R3", "Each coach displays the next station on two screens.");
    plugin.onRun(project, out, step);
    assertEquals(3, analysed);
    assertEquals(1, first.size());
    assertTrue(first.get(0).message().startsWith("Contradicts or repeats R2: Both say nearly the same"), first.get(0).message());
    assertEquals("Semantic", first.get(0).rule().getCategory());
    assertEquals(1, second.size());
    assertTrue(second.get(0).message().startsWith("Contradicts or repeats R1: "));
    assertEquals(List.of(), other);
  }

  @Test
  void nothingRunsWithoutAGenerativeModel() throws IOException {
    create(BUDGET_ALLOWED, "NONE", "1.0");
    List<ControlError> first = errors("R1", "The train shall stop.");
    errors("R2", "The train shall stop.");
    plugin.onRun(project, out, step);
    assertEquals(List.of(), first);
    assertEquals(List.of(), notes);
    assertEquals(0, analysed);
  }

  @Test
  void licenceDecidesTheBudget() throws IOException {
    for (int i = 0; i < 5; i++) {
      errors("R" + i, "Requirement " + i);
    }
    create(NO_FEATURE, "GENERATIVE", "1.0");
    plugin.onRun(project, out, step);
    assertEquals(1, analysed);
    assertEquals(List.of(Messages.getString("PAIR_ANALYSIS.FREE_LIMIT")), notes);

    notes.clear();
    create(BUDGET_ALLOWED, "GENERATIVE", "0.5");
    plugin.onRun(project, out, step);
    assertEquals(5, analysed);
    assertEquals(List.of(), notes);
  }
}
