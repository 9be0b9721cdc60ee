/*
 * Connects the sentence metrics check to the host. It defines an enabled flag and three integer
 * rules with defaults of 35 words, 2 negations and 5 conjunctions, all kept in the project's
 * property container. Each run passes the three rules to a fresh Engine. Loading a project adds
 * the flag as false when it is absent, resetting restores every default, and editing opens a
 * property editor over the flag and the three rules.
 */
package com.lanreren.control.plug.metrics;

import com.lanreren.control.common.api.Controler;
import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.lang.RuleOnIntProperty;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.plugin.PluginInterface;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetricsPlugin implements PluginInterface, Controler {

  private static final Logger LOGGER = LoggerFactory.getLogger(MetricsPlugin.class);

  /**
   * Shared prefix for every property key, also passed as the group name to each
   * PropertyDefinition.
   */
  private static final String COM_LANREREN_CONTROL_PLUG_METRICS = "com.lanreren.control.plug.metrics";

  private static final String ENABLED_KEY = COM_LANREREN_CONTROL_PLUG_METRICS + "_ENABLED";
  /**
   * The enabled flag uses its key as its name and description too, and its default is false.
   */
  private static final PropertyDefinition ENABLED_PROPERTY =
      PropertyDefinition.of(
          ENABLED_KEY,
          ENABLED_KEY, // name
          ENABLED_KEY, // description
          false,
          COM_LANREREN_CONTROL_PLUG_METRICS);

  /**
   * Each rule pairs its integer property with the plugin name and the message, workaround and
   * cause texts from the bundle.
   */
  private @NonNull RuleOnIntProperty ruleMaxSentenceLen;
  private @NonNull RuleOnIntProperty ruleMaxNegate;
  private @NonNull RuleOnIntProperty ruleMaxConj;

  public MetricsPlugin() {
    PropertyDefinition propertySentenceLength =
        PropertyDefinition.of(
            COM_LANREREN_CONTROL_PLUG_METRICS + "_MAX_SENTENCE_LEN",
            Messages.getString("MetricsPlugin.MAX_SENTENCE_LEN_NAME"),
            Messages.getString("MetricsPlugin.MAX_SENTENCE_LEN_DESC"),
            35,
            COM_LANREREN_CONTROL_PLUG_METRICS);
    this.ruleMaxSentenceLen =
        new RuleOnIntProperty(
            propertySentenceLength,
            getName(),
            Messages.getString("MetricsPlugin.MAX_SENTENCE_LEN_MESSAGE"),
            Messages.getString("MetricsPlugin.MAX_SENTENCE_LEN_WORKAROUND"),
            Messages.getString("MetricsPlugin.MAX_SENTENCE_LEN_CAUSE"));

    PropertyDefinition propertyMaxNegate =
        PropertyDefinition.of(
            COM_LANREREN_CONTROL_PLUG_METRICS + "_MAX_NEGATE",
            Messages.getString("MetricsPlugin.MAX_NEGATE_NAME"),
            Messages.getString("MetricsPlugin.MAX_NEGATE_DESC"),
            2,
            COM_LANREREN_CONTROL_PLUG_METRICS);
    this.ruleMaxNegate =
        new RuleOnIntProperty(
            propertyMaxNegate,
            getName(),
            Messages.getString("MetricsPlugin.MAX_NEGATE_MESSAGE"),
            Messages.getString("MetricsPlugin.MAX_NEGATE_WORKAROUND"),
            Messages.getString("MetricsPlugin.MAX_NEGATE_CAUSE"));

    PropertyDefinition propertyMaxConj =
        PropertyDefinition.of(
            COM_LANREREN_CONTROL_PLUG_METRICS + "_MAX_CONJ",
            Messages.getString("MetricsPlugin.MAX_CONJ_NAME"),
            Messages.getString("MetricsPlugin.MAX_CONJ_DESC"),
            5,
            COM_LANREREN_CONTROL_PLUG_METRICS);
    this.ruleMaxConj =
        new RuleOnIntProperty(
            propertyMaxConj,
            getName(),
            Messages.getString("MetricsPlugin.MAX_CONJ_MESSAGE"),
            Messages.getString("MetricsPlugin.MAX_CONJ_WORKAROUND"),
            Messages.getString("MetricsPlugin.MAX_CONJ_CAUSE"));
  }

  @Override
  public void onRun(@NonNull Project pIn, @NonNull OutputMutable pOut) {
    LOGGER.debug("Running {}...", getClass().getName());
    // A new Engine per run gets the same rule objects, so it reads the project's current values
    // each time.
    Engine engine = new Engine(this.ruleMaxSentenceLen, this.ruleMaxNegate, this.ruleMaxConj);
    engine.processAll(pIn, pOut);
    LOGGER.debug("Running {} terminated.", getClass().getName());
  }

  @Override
  public void onEdit(Project pIn, ProjectEditorFactory pEditorFactory) {
    LOGGER.debug("Editing {} ...", getClass().getName());

    // The three rules form the editor schema in this order, while the enabled flag is passed
    // separately as its own argument.
    List<PropertyDefinition> schema =
        Arrays.asList(
            ruleMaxSentenceLen.getProperty(), ruleMaxNegate.getProperty(), ruleMaxConj.getProperty());

    pEditorFactory.openPropertyEditor(
        pIn.getPropertyContainer(),
        staticGetName(),
        Optional.of(Messages.getString("Plugin.HELP")),
        Optional.of(ENABLED_PROPERTY),
        schema,
        Optional.empty());
    LOGGER.debug("Editing {} terminated.", getClass().getName());
  }

  @Override
  public String getName() {
    return staticGetName();
  }

  static String staticGetName() {
    return Messages.getString("Plugin.NAME");
  }

  @Override
  public String getDescription() {
    return Messages.getString("Plugin.GOAL");
  }

  @Override
  public void onCreateProject(Project pProject, ApplicationInfo pAppInfo) {}

  @Override
  public void onResetProject(Project pProject) {
    // Reset puts the flag back to its default and asks each rule to write its own default value.
    pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, ENABLED_PROPERTY.getDefaultValueBoolean());
    this.ruleMaxSentenceLen.initializeDefault(pProject);
    this.ruleMaxNegate.initializeDefault(pProject);
    this.ruleMaxConj.initializeDefault(pProject);
  }

  @Override
  public boolean isEnabled(Project pProject) {
    return pProject.getPropertyContainer().getBoolean(ENABLED_PROPERTY);
  }

  @Override
  public String getRuleShortSummary(Project pProject) {
    // Counts only the rules whose limit is positive, matching the Engine's treatment of zero or
    // below as off. With all defaults this gives 3, and setting the negation limit to 0 gives 2.
    int ruleCount = 0;
    if (this.ruleMaxSentenceLen.getValue(pProject) > 0) {
      ruleCount++;
    }
    if (this.ruleMaxNegate.getValue(pProject) > 0) {
      ruleCount++;
    }
    if (this.ruleMaxConj.getValue(pProject) > 0) {
      ruleCount++;
    }
    return String.format(Messages.getString("Plugin.RULE_SHORT_SUMMARY"), ruleCount); // $NON-NLS-1$
  }

  @Override
  public void onLoadProject(Project pProject) {
    // Projects stored without the flag get it as false, so later reads of the flag find a stored
    // value.
    if (!pProject.getPropertyContainer().contains(ENABLED_PROPERTY.getID())) {
      pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, false);
    }
  }

  @Override
  public void onLoadGui() {}
}
