package com.lanreren.control.plug.semantic;

import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.llm.LlmException;
import com.lanreren.llm.LlmTextAccess;
import com.lanreren.reader.common.api.DocSliceToTextUnits;
import com.lanreren.util.gui.ProgressManager;
import com.lanreren.util.project.Percentage;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the language model, pair by pair, whether two requirements contradict or repeat each
 * other, and reports both requirements of each pair where the answer says so.
 */
class Engine {
  private static final Logger LOGGER = LoggerFactory.getLogger(Engine.class);

  /** The answer's first word when the two requirements contradict or repeat each other. */
  private static final String YES = "YES"; //$NON-NLS-1$

  private static final ControlRule RULE = new ControlRule() {
    @Override
    public @NonNull String getCategory() {
      return SemanticPlugin.staticGetName();
    }

    @Override
    public @NonNull String getError() {
      return Messages.getString("Engine.ERROR"); //$NON-NLS-1$
    }

    @Override
    public @NonNull String getWorkaround() {
      return Messages.getString("Engine.WORKAROUND"); //$NON-NLS-1$
    }
  };

  private final @NonNull PropertyDefinition budgetProperty;
  private final @NonNull PropertyDefinition randomPairSearchProperty;

  Engine(@NonNull PropertyDefinition pBudgetProperty, @NonNull PropertyDefinition pRandomPairSearchProperty) {
    budgetProperty = pBudgetProperty;
    randomPairSearchProperty = pRandomPairSearchProperty;
  }

  /**
   * Analyses ceil(budget x number of pairs) of the pairs of requirements that are not deleted,
   * never more than all: picked at random when the project's random pair search is on, else in
   * order. The budget is the one given, not the project's.
   */
  void processAll(Project pIn, OutputMutable pOut, Supplier<LlmTextAccess> pAccess, @NonNull Percentage pBudget,
      ProgressManager.@Nullable Step pProgress) throws IOException, LlmException {
    List<RequirementMutable> requirements = pOut.requirementMutableStream().filter(r -> !r.isDeleted()).toList();
    List<String> texts = new ArrayList<>();
    for (RequirementMutable requirement : requirements) {
      texts.add(text(requirement));
    }
    List<int[]> pairs = new ArrayList<>();
    for (int i = 0; i < requirements.size(); i++) {
      for (int j = i + 1; j < requirements.size(); j++) {
        pairs.add(new int[] {i, j});
      }
    }
    if (pIn.getPropertyContainer().getBoolean(randomPairSearchProperty)) {
      Collections.shuffle(pairs);
    }
    // The float's decimal text is used, so that 30 % of 100 pairs gives 30 and not 31.
    int count = new BigDecimal(Float.toString(pBudget.value())).multiply(BigDecimal.valueOf(pairs.size()))
        .setScale(0, RoundingMode.CEILING).min(BigDecimal.valueOf(pairs.size())).intValue();
    LOGGER.debug("{} {}: {} of {} pairs", budgetProperty.getID(), pBudget, count, pairs.size()); //$NON-NLS-1$
    LlmTextAccess access = pAccess.get();
    for (int k = 0; k < count; k++) {
      int[] pair = pairs.get(k);
      RequirementMutable first = requirements.get(pair[0]);
      RequirementMutable second = requirements.get(pair[1]);
      String answer = access.generate(String.format(Messages.getString("Engine.PROMPT"), //$NON-NLS-1$
          first.getTitle(), texts.get(pair[0]), second.getTitle(), texts.get(pair[1]))).strip();
      if (answer.toUpperCase(Locale.ROOT).startsWith(YES)) {
        String reason = answer.substring(YES.length()).replaceFirst("^[\\p{Punct}\\s]+", ""); //$NON-NLS-1$
        report(first, second, reason);
        report(second, first, reason);
      }
      if (pProgress != null) {
        pProgress.progress(k + 1, count);
      }
    }
  }

  private static String text(RequirementMutable pReq) throws IOException {
    return DocSliceToTextUnits.of(pReq.getSlice()).stream().map(DocSliceToTextUnits.TextUnit::text)
        .collect(Collectors.joining("\n")); //$NON-NLS-1$
  }

  private static void report(RequirementMutable pReq, RequirementMutable pOther, String pReason) {
    ControlError error = OutFactory.getInstance().createError(RULE,
        String.format(Messages.getString("Engine.CONFLICT"), pOther.getID(), pReason), //$NON-NLS-1$
        ControlError.RequirementPart.TEXT, 0, 1);
    pReq.getComputed().addError(error);
  }
}
