/*
 * Plugs a document-coverage check into the host as both a plugin and a controller. Rules live in a
 * project object container keyed by PLUGIN_ID. onCreateProject creates that container and
 * onResetProject empties it, so onRun must come after project creation, since it fails on a
 * missing container. onRun hands each non-comment rule the ordinal of the shared status, so every
 * error a rule records carries that status. onEdit opens a text editor whose lines are parsed into
 * DocumentRule objects and offers one built-in template, and a boolean in the project properties
 * holds the enabled flag.
 */
package com.lanreren.control.plug.documents;

import com.lanreren.control.common.api.Controler;
import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.plugin.PluginInterface;
import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocPlugin implements PluginInterface, Controler {
  private static final Logger LOGGER = LoggerFactory.getLogger(DocPlugin.class);

  /**
   * Also serves as the key of the rule container and the editor id, and the enabled key is derived
   * from it.
   */
  static final String PLUGIN_ID = "com.lanreren.control.plug.documents";

  static final String ENABLED_KEY = PLUGIN_ID + "_ENABLED";

  /**
   * The key string is reused for the first three arguments, and onResetProject reads the flag's
   * default back from this definition.
   */
  static final PropertyDefinition ENABLED_PROPERTY =
      PropertyDefinition.of(ENABLED_KEY, ENABLED_KEY, ENABLED_KEY, false, PLUGIN_ID);

  /**
   * Single status shared by all rules of this plugin; its ordinal is what rules store on the
   * requirements they flag.
   */
  private REQSTATUS status = REQSTATUS.create(Messages.getString("status.id"), true); //$NON-NLS-1$

  /** @return the status */
  REQSTATUS getStatus() {
    return status;
  }

  public DocPlugin() {
    status.update(Messages.getString("status.display"), // $NON-NLS-1$
        0x660000);
  }

  @Override
  public void onRun(@NonNull Project pIn, @NonNull OutputMutable pOut) {
    // Throws NullPointerException if the container was never created for this project, rather than
    // silently checking nothing.
    ObjectContainer<?> objectContainer = Objects.requireNonNull(pIn.getObjectContainer(PLUGIN_ID));
    Stream<DocumentRule> rules = objectContainer.stream();
    // Comment lines, including lines that failed to parse, stay in the container but are never
    // processed.
    rules.filter(r -> !r.isComment()).forEach(r -> r.process(pIn, pOut, status.ordinal()));
  }

  @Override
  public void onEdit(Project pIn, ProjectEditorFactory pEditorFactory) {
    LOGGER.debug("Editing {} ...", getClass().getName());
    String vcycle = "V-cycle"; //$NON-NLS-1$
    List<String> templateNames = List.of(vcycle);
    // Maps a template name from templateNames to its default rule list; only V-cycle is known and
    // any other name throws IllegalArgumentException.
    Function<String, List<ProjectListItem>> getDefaultByName = new Function<>() {
      @Override
      public List<ProjectListItem> apply(String pName) {
        if (pName.equals("V-cycle")) { //$NON-NLS-1$
          String s = Messages.getString("DocPlugin.TEMPLATE_IEC"); // $NON-NLS-1$

          // Each line of the localized template text becomes one rule via fromLine, so a malformed
          // line turns into a comment rule instead of failing.
          return Stream.of(s.split("\n")) //$NON-NLS-1$
              .map(t -> new DocumentRule().fromLine(t))
              .collect(Collectors.toList());
        } else {
          throw new IllegalArgumentException("Unknwon temlate name: " + pName); //$NON-NLS-1$
        }
      }
    };

    // The help text is given the literal relation keywords, the same names fromLine accepts in a
    // rule line.
    String helpText = String.format(Messages.getString("DocPlugin.PLUGIN_HELP"),
        DocumentRule.RelationShip.exclusively_covers.toString(), DocumentRule.RelationShip.covers.toString()); // $NON-NLS-1$

    pEditorFactory.openTextEditor(pIn, PLUGIN_ID, getName(), helpText, "control_crossdoc.html", //$NON-NLS-1$
        new DocumentRule(), templateNames, getDefaultByName, ENABLED_PROPERTY);

    LOGGER.debug("Editing {} terminated.", getClass().getName());

  }

  @Override
  public String getName() {
    return Messages.getString("DocPlugin.PLUGIN_LABEL"); // $NON-NLS-1$
  }

  @Override
  public String getDescription() {
    return Messages.getString("DocPlugin.PLUGIN_DESC"); // $NON-NLS-1$
  }

  @Override
  public void onLoadGui() {
    // nothing to do
  }

  @Override
  public void onCreateProject(Project pProject, ApplicationInfo pAppInfo) {
    pProject.createObjectContainer(PLUGIN_ID, DocumentRule.class);
  }

  @Override
  public void onResetProject(Project pProject) {
    ObjectContainer<ProjectListItem> table = pProject.getObjectContainer(PLUGIN_ID);
    Objects.requireNonNull(table).clear();
    // Restores the default from the property definition rather than a fixed value.
    pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, ENABLED_PROPERTY.getDefaultValueBoolean());
  }

  @Override
  public boolean isEnabled(Project pProject) {
    return pProject.getPropertyContainer().getBoolean(ENABLED_PROPERTY);
  }

  @Override
  public String getRuleShortSummary(Project pProject) {
    ObjectContainer<?> container = pProject.getObjectContainer(PLUGIN_ID);
    if (container == null) {
      // A project without the container reports zero rules instead of failing.
      return String.format(Messages.getString("DocPlugin.RULE_SHORT_SUMMARY"), 0);
    } // $NON-NLS-1$
    int ruleCount = 0;
    // Counts only DocumentRule items that are not comments, the same ones onRun executes.
    for (Object item : container) {
      if (item instanceof DocumentRule rule && !rule.isComment()) {
        ruleCount++;
      }
    }
    return String.format(Messages.getString("DocPlugin.RULE_SHORT_SUMMARY"), ruleCount);
  }
  
  public void onLoadProject(Project pProject) {
    // Writes an explicit false only when the key is absent, so an existing value is left
    // untouched.
    if (!pProject.getPropertyContainer().contains(ENABLED_PROPERTY.getID())) {
      pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, false); 
    }
  }



}
