/*
 * Runs an LLM-based analysis of requirement pairs as a project plugin and hands the work to an
 * Engine built once per plugin instance. The project's AI effort selection decides whether a run
 * happens at all. The enabled flag, the pair-search option and the budget live in the project's
 * property container. The stored budget is used only when the application info from project
 * creation allows the "SemanticPairAnalysisBudget" feature; otherwise the fixed default applies.
 * IO and LLM failures during a run are logged, not thrown.
 */
package com.lanreren.control.plug.semantic;

import com.lanreren.control.common.api.ProgressAwareControler;
import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.llm.LlmException;
import com.lanreren.llm.LlmSelection;
import com.lanreren.llm.LlmTextAccess;
import com.lanreren.llm.SharedTextGenerator;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.gui.ProgressManager;
import com.lanreren.util.plugin.PluginInterface;
import com.lanreren.util.project.Percentage;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This plugin analyses requirement pairs using an LLM. The analysis itself is
 * done by {@link Engine}.
 * 
 */
@SuppressWarnings("checkstyle:SneakyThrows")
public class SemanticPlugin implements PluginInterface, ProgressAwareControler {
  /** My logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(SemanticPlugin.class);

  /**
   * Shared prefix: it is the base of every property id here and the last argument of all three
   * property definitions.
   */
  private static final String COM_LANREREN_CONTROL_PLUG_SEMANTIC = "com.lanreren.control.plug.semantic"; //$NON-NLS-1$
  private static final String ENABLED_KEY = COM_LANREREN_CONTROL_PLUG_SEMANTIC + "_ENABLED"; //$NON-NLS-1$
  /**
   * Uses the key as its own id, name and description, with true as the default.
   */
  private static final PropertyDefinition ENABLED_PROPERTY = PropertyDefinition.of(ENABLED_KEY,
      ENABLED_KEY,
      ENABLED_KEY,
      true,
      COM_LANREREN_CONTROL_PLUG_SEMANTIC);

  /**
   * A budget of 0.1f. It is the property default and also the fixed budget for runs where
   * customisation is not allowed; the rule summary shows it as 10.
   */
  private static final @NonNull Percentage DEFAULT_PAIR_ANALYSIS_BUDGET = new Percentage(0.1f);
  private static final @NonNull PropertyDefinition PAIR_ANALYSIS_BUDGET_PROPERTY = PropertyDefinition.of(COM_LANREREN_CONTROL_PLUG_SEMANTIC + "_PAIR_ANALYSIS_BUDGET", //$NON-NLS-1$
      Messages.getString("PAIR_ANALYSIS_BUDGET.NAME"), //$NON-NLS-1$
      Messages.getString("PAIR_ANALYSIS_BUDGET.DESCRIPTION"), //$NON-NLS-1$
      DEFAULT_PAIR_ANALYSIS_BUDGET,
      COM_LANREREN_CONTROL_PLUG_SEMANTIC);

  private static final String RANDOM_PAIR_SEARCH_KEY = COM_LANREREN_CONTROL_PLUG_SEMANTIC + "_RANDOM_PAIR_SEARCH"; //$NON-NLS-1$
  private static final @NonNull PropertyDefinition RANDOM_PAIR_SEARCH_PROPERTY = PropertyDefinition.of(RANDOM_PAIR_SEARCH_KEY,
      Messages.getString("RANDOM_PAIR_SEARCH.NAME"), //$NON-NLS-1$
      Messages.getString("RANDOM_PAIR_SEARCH.DESCRIPTION"), //$NON-NLS-1$
      true,
      COM_LANREREN_CONTROL_PLUG_SEMANTIC);

  /**
   * Created once from the budget and random-search definitions; the budget for each run is passed
   * to processAll, not stored here.
   */
  private final Engine engine = new Engine(PAIR_ANALYSIS_BUDGET_PROPERTY,
      RANDOM_PAIR_SEARCH_PROPERTY);

  /**
   * Set only by onCreateProject. While it is null, canCustomizePairAnalysisBudget returns false,
   * so runs use the default budget and the editor hides the budget property.
   */
  private @Nullable ApplicationInfo applicationInfo;


  @Override
  public void onRun(@NonNull Project pIn, @NonNull OutputMutable pOut) {
    run(pIn, pOut, null);
  }

  @Override
  public void onRun(Project pIn, OutputMutable pOut, ProgressManager.Step pProgress) {
    run(pIn, pOut, pProgress);
  }

  /**
   * Shared by both onRun overloads. pProgress is null when called without progress tracking, so
   * every use of it must be null-checked.
   */
  private void run(Project pIn, OutputMutable pOut, ProgressManager.@Nullable Step pProgress) {
    // Returns silently when the project's AI selection is not generative, before anything is
    // logged or the LLM is accessed.
    if (!isAvailable(Objects.requireNonNull(pIn))) {
      return;//not available due to settings
    }
    LOGGER.debug("Running {}...", getClass().getName()); //$NON-NLS-1$
    try {
      // The free-limit note is shown only when there is a progress step to receive it.
      if (!canCustomizePairAnalysisBudget() && pProgress != null) {
        pProgress.note(Messages.getString("PAIR_ANALYSIS.FREE_LIMIT"));
      }
      // The selection is read with NONE as the fallback. The supplier lambda below captures this
      // one access object, so the engine gets the same instance each time it asks.
      LlmTextAccess factory = SharedTextGenerator.INSTANCE.access(pIn.getPropertyContainer().getEnum("OPTION_AI_EFFORT", //$NON-NLS-1$
          LlmSelection.NONE));
      // Budget choice: with the feature allowed, the project's stored percentage; otherwise
      // DEFAULT_PAIR_ANALYSIS_BUDGET, whatever value the project holds.
      engine.processAll(pIn,
          Objects.requireNonNull(pOut),
          () -> factory,
          canCustomizePairAnalysisBudget() ? pIn.getPropertyContainer().getPercent(PAIR_ANALYSIS_BUDGET_PROPERTY)
              : DEFAULT_PAIR_ANALYSIS_BUDGET,
          pProgress);
    } catch (IOException | LlmException e) {
      // The failure is swallowed, so onRun callers see a normal return and the terminated message
      // is still logged.
      LOGGER.error("Semantic requirement-pair analysis failed.", e);
    }
    LOGGER.debug("Running {} terminated.", getClass().getName()); //$NON-NLS-1$
  }

  @Override
  public void onEdit(Project pIn, ProjectEditorFactory pEditorFactory) {
    LOGGER.debug("Editing {} ...", getClass().getName()); //$NON-NLS-1$
    // The help text and the editable property list both follow the feature check. With the
    // feature, budget and random search are shown; without it, only random search, with the free
    // help text.
    pEditorFactory.openPropertyEditor(pIn.getPropertyContainer(),
        staticGetName(),
        Optional.of(canCustomizePairAnalysisBudget()
            ? Messages.getString("Plugin.HELP")
            : Messages.getString("Plugin.HELP_FREE")),
        Optional.of(ENABLED_PROPERTY),
        canCustomizePairAnalysisBudget()
            ? List.of(PAIR_ANALYSIS_BUDGET_PROPERTY, RANDOM_PAIR_SEARCH_PROPERTY)
            : List.of(RANDOM_PAIR_SEARCH_PROPERTY),
        Optional.empty());
    LOGGER.debug("Editing {} terminated.", getClass().getName()); //$NON-NLS-1$
  }

  @Override
  public String getName() {
    return staticGetName();
  }

  public static @NonNull String staticGetName() {
    return Messages.getString("Plugin.NAME"); //$NON-NLS-1$
  }

  @Override
  public @NonNull String getDescription() {
    return Messages.getString("Plugin.GOAL"); //$NON-NLS-1$
  }

  @Override
  public void onCreateProject(Project pProject, ApplicationInfo pAppInfo) {
    this.applicationInfo = Objects.requireNonNull(pAppInfo);
  }


  /**
   * Overwrites all three properties with their defaults, including any custom budget.
   */
  @Override
  public void onResetProject(Project pProject) {
    pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, ENABLED_PROPERTY.getDefaultValueBoolean());
    pProject.getPropertyContainer().putPercent(PAIR_ANALYSIS_BUDGET_PROPERTY, PAIR_ANALYSIS_BUDGET_PROPERTY.getDefaultValuePercent());
    pProject.getPropertyContainer().putBoolean(RANDOM_PAIR_SEARCH_PROPERTY, RANDOM_PAIR_SEARCH_PROPERTY.getDefaultValueBoolean());
  }

  @Override
  public boolean isAvailable(Project in) {
    //require AI
    LlmSelection aiEffort = in.getPropertyContainer().getEnum("OPTION_AI_EFFORT", //$NON-NLS-1$
        LlmSelection.NONE);
    // Availability depends only on the AI effort selection; the enabled flag is checked separately
    // by isEnabled.
    return aiEffort.isGenerativeEnabled();
  }

  private boolean canCustomizePairAnalysisBudget() {
    return applicationInfo != null && applicationInfo.isFeatureAllowed("SemanticPairAnalysisBudget");
  }

  @Override
  public boolean isEnabled(Project pProject) {
    return pProject.getPropertyContainer().getBoolean(ENABLED_PROPERTY);
  }

  @Override
  public String getRuleShortSummary(Project pProject) {
    Percentage budget = pProject.getPropertyContainer().getPercent(PAIR_ANALYSIS_BUDGET_PROPERTY);
    // Shows the budget fraction as a rounded whole percentage, e.g. 0.1 becomes Math.round(10.0) =
    // 10.
    return String.format(Messages.getString("Plugin.RULE_SHORT_SUMMARY"),
        (int) Math.round(budget.value() * 100));
  }


  /**
   * Unlike onResetProject, this fills only missing properties, so values saved in the project
   * survive loading. The enabled flag is written as true, which matches its definition's default.
   */
  @Override
  public void onLoadProject(Project pProject) throws IOException {
    if (!pProject.getPropertyContainer().contains(ENABLED_PROPERTY.getID())) {
      //plugin is enabled by default
      pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, true);
    }
    if (!pProject.getPropertyContainer().contains(PAIR_ANALYSIS_BUDGET_PROPERTY.getID())) {
      pProject.getPropertyContainer().putPercent(PAIR_ANALYSIS_BUDGET_PROPERTY,
          PAIR_ANALYSIS_BUDGET_PROPERTY.getDefaultValuePercent());
    }
    if (!pProject.getPropertyContainer().contains(RANDOM_PAIR_SEARCH_PROPERTY.getID())) {
      pProject.getPropertyContainer().putBoolean(RANDOM_PAIR_SEARCH_PROPERTY,
          RANDOM_PAIR_SEARCH_PROPERTY.getDefaultValueBoolean());
    }
  }

  @Override
  public void onLoadGui() {
    //nothing to do
  }
}
