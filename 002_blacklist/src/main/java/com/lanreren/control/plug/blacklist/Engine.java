package com.lanreren.control.plug.blacklist;

import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.ReqComputedMutable;
import com.lanreren.reader.common.api.DocSlice;
import com.lanreren.reader.common.api.DocSliceToTextUnits;
import com.lanreren.util.project.ObjectContainer;

import java.io.IOException;
import java.util.regex.Matcher;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * The class represents the ChecKer Black List plug-in evaluation engine.
 * <ul>
 * <li>N-keyword run in text</li>
 * <li>only pre- and post-symbols with fixed length counting</li>
 * <li>"Glob"-based</li>
 * </ul>
 */
@NullMarked
public class Engine {

    /**
     * The evaluation engine. All configuration is filled in plug-in and passed as {@code parameters} into.
     *
     * @param pContainer - the container of plug-in expressions for check.
     * @param pOut       - the output instance to write control rule errors to.
     */
    static void run(ObjectContainer<ControlRuleBlacklist> pContainer, OutputMutable pOut) {
        // The predicate accepts every requirement.
        pOut.forEachRequirementMutable(mutable -> true, pReq -> {
            // The ranges are shared across all rules of one requirement, so a span claimed by an
            // earlier rule hides overlapping hits of later ones; container order decides. A
            // white-list rule placed first thus masks blacklist hits on the same words.
            IntRange titleRange = new IntRange(); // for defense from double report for one title word
            IntRange textRange = new IntRange(); // for defense from double report for one text word
            for (ControlRuleBlacklist f : pContainer) {
                if (f.isNotRunnable()) {
                    continue;
                }
                recordErrors(pReq.getTitle(), f, ControlError.RequirementPart.TITLE, pReq.getComputed(), titleRange);
                recordTextErrors(pReq.getSlice(), f, pReq.getComputed(), textRange);
            }
        });
    }

    /**
     * Records checker errors over a {@link DocSlice} instance over its text symbol sequence.
     *
     * @param pSlice     - The instance of {@link DocSlice} to be analyzed.
     * @param pExpression - The current black list rule.
     * @param pErrorList - The error list instance to record the error to.
     * @param pRange     - The range tracker object.
     */
    static void recordTextErrors(DocSlice pSlice, ControlRuleBlacklist pExpression, ReqComputedMutable pErrorList, IntRange pRange) {
        try {
            for (DocSliceToTextUnits.TextUnit unit : DocSliceToTextUnits.of(pSlice)) {
                // Offsets are made absolute with startIndex, so the hits of all text units share
                // one coordinate space in textRange.
                recordErrors(unit.text(), pExpression, ControlError.RequirementPart.TEXT, pErrorList, pRange, unit.startIndex(), false);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unable to project requirement text units", e);
        }
    }

    /**
     * Records errors for a whole text starting at offset zero, including the trailing boundary.
     */
    static void recordErrors(@Nullable String pText, ControlRuleBlacklist pExpression, ControlError.RequirementPart pPart, ReqComputedMutable pErrorList, IntRange pRange) {
        recordErrors(pText, pExpression, pPart, pErrorList, pRange, 0, true);
    }

    private static void recordErrors(@Nullable String pText, ControlRuleBlacklist pExpression, ControlError.RequirementPart pPart,
                                     ReqComputedMutable pErrorList, IntRange pRange, int pOffset, boolean pIncludeTrailingBoundary) {
        assert !pExpression.isNotRunnable(); // callers skip non-runnable rules
        if (pText == null) {
            return;
        }
        // cleanText keeps the length, so match indices are valid in pText for substring and for
        // error positions.
        Matcher matcher = pExpression.getRegexp().matcher(BlackListPlugin.cleanText(pText, pExpression));
        while (matcher.find()) {
            int localStart = matcher.start(1);
            int localEnd = matcher.end(1);
            int i = pOffset + localStart;
            int j = pOffset + localEnd;
            // IntRange bounds are inclusive, hence j - 1.
            if (pRange.isIntersect(i, j - 1)) {
                continue;
            }
            // The span is claimed before the white-list check, so a white-list hit suppresses
            // later overlapping rules without reporting anything.
            pRange.addInterval(i, j - 1);
            if (pExpression.isWhiteListOn()) {
                continue;
            }
            String wrong = pText.substring(localStart, localEnd).trim();
            @NonNull String message = String.format(Messages.getString("Plugin.ISNOTALLOWED"), wrong);
            ControlError error = OutFactory.getInstance().createError(
                    pExpression,
                    message,
                    pPart,
                    i,
                    pIncludeTrailingBoundary ? j + 1 : j
            );
            pErrorList.addError(error);
        }
    }

}
