package com.lanreren.control.plug.documents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.outapi.Coverage;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DocPluginTest {
  private final DocPlugin plugin = new DocPlugin();
  private final Project project = new Project();
  private final OutputMutable out = new OutputMutable();

  @BeforeEach
  void createProject() {
    plugin.onCreateProject(project, pFeature -> false);
    plugin.onResetProject(project);
    plugin.onLoadProject(project);
  }

  private void rules(String... pLines) {
    ObjectContainer<ProjectListItem> container = project.getObjectContainer(DocPlugin.PLUGIN_ID);
    container.clear();
    container.addAll(Stream.of(pLines).map(l -> new DocumentRule().fromLine(l)).toList());
  }

  private RequirementMutable requirement(String pId, String pFile, boolean pDeleted, boolean pLeaf, String... pCoveredBy) {
    RequirementMutable req = new RequirementMutable(pId, "Title", "Text", pFile, pDeleted, pLeaf);
    Stream.of(pCoveredBy).forEach(f -> req.addCoverage(new Coverage(new File(f))));
    out.add(req);
    return req;
  }

  /** The ids of the requirements with an error, with their error count. */
  private Map<String, Integer> run() {
    plugin.onRun(project, out);
    return out.requirementMutableStream().filter(r -> !r.getComputed().getErrors().isEmpty())
        .collect(Collectors.toMap(RequirementMutable::getID, r -> r.getComputed().getErrors().size()));
  }

  @Test
  void coversReportsUncoveredRequirementsAndSetsTheStatus() {
    rules("*.design covers *.spec");
    RequirementMutable uncovered = requirement("SYS-2", "train.spec", false, false);
    RequirementMutable covered = requirement("SYS-1", "train.spec", false, false, "train.design");
    requirement("SYS-3", "train.spec", true, false);
    requirement("SYS-4", "train.spec", false, true);
    requirement("DES-1", "train.design", false, false);
    assertEquals(Map.of("SYS-2", 1), run());
    assertSame(plugin.getStatus(), uncovered.getComputed().getErrorStatus());
    assertEquals("Requirement SYS-2 is not covered by *.design (DocumentRule: *.design covers *.spec).",
        uncovered.getComputed().getErrors().get(0).message());
    assertNull(covered.getComputed().getErrorStatus());
  }

  @Test
  void exclusivelyCoversReportsOtherOrMissingCoverage() {
    rules("*.design exclusively_covers *.spec");
    requirement("SYS-1", "train.spec", false, false, "train.design", "train.code");
    requirement("SYS-2", "train.spec", false, false, "train.design");
    requirement("SYS-3", "train.spec", false, false);
    assertEquals(Map.of("SYS-1", 1, "SYS-3", 1), run());
  }

  @Test
  void commentAndUnparsableLinesAreNeitherRunNorCounted() {
    rules("// a note", "*.design covers", "*.design covers *.spec");
    requirement("SYS-1", "train.spec", false, false);
    assertEquals("1 document rules.", plugin.getRuleShortSummary(project));
    assertEquals(Map.of("SYS-1", 1), run());
    assertEquals("// Syntax error: *.design covers",
        new DocumentRule().fromLine("*.design covers").toLine());
  }

  @Test
  void linesRoundTrip() {
    assertEquals("*.c exclusively_covers *.sdd", new DocumentRule().fromLine("*.c exclusively_covers *.sdd").toLine());
    assertEquals(new DocumentRule("*.sdd", "*.c", DocumentRule.RelationShip.covers), new DocumentRule().fromLine("*.c\tcovers\t*.sdd"));
    assertEquals("// Syntax error:  covers *.c", new DocumentRule(null, "*.c", DocumentRule.RelationShip.covers).toLine());
  }

  @Test
  @SuppressWarnings("unchecked")
  void editorOffersTheVCycleTemplate() {
    Object[][] args = new Object[1][];
    plugin.onEdit(project, (ProjectEditorFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {ProjectEditorFactory.class}, (proxy, method, a) -> args[0] = a));
    assertEquals(List.of("V-cycle"), args[0][6]);
    Function<String, List<ProjectListItem>> templates = (Function<String, List<ProjectListItem>>) args[0][7];
    List<ProjectListItem> rules = templates.apply("V-cycle");
    assertEquals(5, rules.size());
    assertEquals(4, rules.stream().filter(r -> !((DocumentRule) r).isComment()).count());
    assertThrows(IllegalArgumentException.class, () -> templates.apply("W-cycle"));
  }
}
