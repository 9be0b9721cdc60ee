/*
 * Checks each requirement against three per-sentence limits: word count, negations and
 * conjunctions. processAll visits every mutable requirement. processRequirement splits the title
 * and each text unit of the requirement's slice into sentences. processSentence counts with a
 * language-specific word identifier and adds a ControlError to the requirement's computed data for
 * each limit exceeded. Limits are read from the project for every sentence, and a limit of zero or
 * below turns that check off.
 */
package com.lanreren.control.plug.metrics;

import com.lanreren.control.common.lang.RuleOnIntProperty;
import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.nlp.NlpFactory;
import com.lanreren.nlp.SentenceIdentifier;
import com.lanreren.nlp.WordIdentifier;
import com.lanreren.nlp.lang.LanguageEnum;
import com.lanreren.reader.common.api.DocSliceToTextUnits;
import com.lanreren.util.helpers.LambdaCounter;
import com.lanreren.util.project.Project;

import java.io.IOException;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Engine {

  private static final Logger LOGGER = LoggerFactory.getLogger(Engine.class);

  /**
   * Each rule supplies both the threshold, read against the project, and the error message for its
   * check.
   */
  private @NonNull RuleOnIntProperty ruleMaxSentenceLen;
  private @NonNull RuleOnIntProperty ruleMaxNegate;
  private @NonNull RuleOnIntProperty ruleMaxConj;

  Engine(
      @NonNull RuleOnIntProperty pRuleMaxSentenceLen,
      @NonNull RuleOnIntProperty pRuleMaxNegate,
      @NonNull RuleOnIntProperty pRuleMaxConj) {
    this.ruleMaxSentenceLen = pRuleMaxSentenceLen;
    this.ruleMaxNegate = pRuleMaxNegate;
    this.ruleMaxConj = pRuleMaxConj;
  }

  void processAll(Project pIn, OutputMutable pOut) {
    // The predicate accepts every requirement, so none is filtered out before checking.
    pOut.forEachRequirementMutable(r -> true, reqm -> processRequirement(pIn, reqm));
  }

  void processRequirement(Project pIn, RequirementMutable pReq) {
    SentenceIdentifier si = NlpFactory.createSentenceIdentifier();
    si.forEachSentences(
        pReq.getTitle(),
        (text, start, end) -> {
          // Title offsets start at zero, since sentence bounds are positions within the title
          // string itself.
          processSentence(text, start, end, 0, ControlError.RequirementPart.TITLE, pReq, pIn);
        });
    try {
      for (DocSliceToTextUnits.TextUnit unit : DocSliceToTextUnits.of(pReq.getSlice())) {
        si.forEachSentences(
            unit.text(),
            (text, start, end) -> {
              // Offsetting by unit.startIndex() makes each error range start at the unit's
              // position instead of zero.
              processSentence(
                  text,
                  start,
                  end,
                  unit.startIndex(),
                  ControlError.RequirementPart.TEXT,
                  pReq,
                  pIn);
            });
      }
    } catch (IOException e) {
      // A failure while reading the slice is rethrown unchecked and ends the run, but errors
      // already added for the title and earlier units stay on the requirement.
      throw new IllegalStateException("Unable to project requirement text units", e);
    }
  }

  void processSentence(
      String pText,
      int pStart,
      int pEnd,
      int pOffset,
      ControlError.RequirementPart pPart,
      RequirementMutable pReq,
      Project pIn) {
    LambdaCounter counter = new LambdaCounter();
    String sentence = pText.substring(pStart, pEnd);
    LOGGER.debug("Sentence {}", sentence);
    String langstr = pReq.getComputed().getLanguageStr();
    LanguageEnum language = LanguageEnum.fromCode(langstr);
    // An unknown or unsupported stored language falls back to detection over the whole text passed
    // in, not just this sentence.
    if (!LanguageEnum.isSupported(language)) {
      language = NlpFactory.createLanguageIdentifier().append(pText).getLanguage();
    }
    // If detection also gives no supported language, the sentence is skipped with no error and no
    // log entry.
    if (!LanguageEnum.isSupported(language)) {
      return;
    }
    WordIdentifier wi = NlpFactory.createWordIdentifier(language);
    // One counter serves all three counts, which is why it is reset before each later pass.
    wi.forEachWords(sentence, (word, start, end) -> counter.inc());
    int maxSentenceLen = ruleMaxSentenceLen.getValue(pIn);
    // The comparison is strict: with a limit of 35, a 35-word sentence passes and a 36-word one is
    // flagged, and the error covers the sentence shifted by pOffset.
    if (maxSentenceLen > 0 && counter.value() > maxSentenceLen) {
      String message = ruleMaxSentenceLen.formatMessage(pIn, sentence);
      ControlError error =
          OutFactory.getInstance()
              .createError(ruleMaxSentenceLen, message, pPart, pOffset + pStart, pOffset + pEnd);
      pReq.getComputed().addError(error);
    }
    counter.reset();
    wi.forEachNegate(sentence, (word, start, end) -> counter.inc());
    int maxNegate = ruleMaxNegate.getValue(pIn);
    if (maxNegate > 0 && counter.value() > maxNegate) {
      String message = ruleMaxNegate.formatMessage(pIn, sentence);
      ControlError error =
          OutFactory.getInstance()
              .createError(ruleMaxNegate, message, pPart, pOffset + pStart, pOffset + pEnd);
      pReq.getComputed().addError(error);
    }
    counter.reset();
    wi.forEachConjunction(sentence, (word, start, end) -> counter.inc());
    int maxConj = ruleMaxConj.getValue(pIn);
    if (maxConj > 0 && counter.value() > maxConj) {
      String message = ruleMaxConj.formatMessage(pIn, sentence);
      ControlError error =
          OutFactory.getInstance()
              .createError(ruleMaxConj, message, pPart, pOffset + pStart, pOffset + pEnd);
      pReq.getComputed().addError(error);
    }
  }
}
