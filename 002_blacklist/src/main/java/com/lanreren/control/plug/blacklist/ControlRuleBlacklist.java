package com.lanreren.control.plug.blacklist;

import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.outapi.ControlRule;
import com.lanreren.util.helpers.RegexpHelper;

import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;

/**
 * Implements ChecKer check rule interface.
 */
public class ControlRuleBlacklist implements ControlRule, ProjectListItem {

    /**
     * The text before COMMENT_TAG is the value; the three markers below take effect only when they
     * appear in the comment part.
     */
    public static final String COMMENT_TAG = "//";
    public static final String CASE_SENSITIVE = "(CS)";
    public static final String COMPLEX_REGEX = "(REGEXP)";
    public static final String WHITE_LIST = "(WL)";
    /**
     * the lexem value
     */
    private String value;
    /**
     * the comment found
     */
    private String comment;
    /**
     * caseOn tells whether the lexem value should be handled case sensitive
     */
    private boolean caseOn;
    /**
     * tells whether the lexem value should be interpreted as regular expression instead of simple pattern
     */
    private boolean regexOn;
    /**
     * tells whether the lexem value has to be processed as white list entry
     */
    private boolean whileListOn;
    /**
     * the prepared java regexpression instance
     */
    private transient Pattern regexp;

    /**
     * Calculates hash code of black list rule item.
     *
     * @return {@link Integer} - hashcode of item for rule check purposes
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only comment and value take part in hashCode and equals. The three flags derive from the
        // comment, so rules built by fromLine that are equal also have equal flags.
        result = prime * result + ((comment == null) ? 0 : comment.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    /**
     * The rule check implementation.
     *
     * @param pObj - some other item to check for equality
     * @return {@code true} if rules are equal, {@code false} else.
     */
    @Override
    public boolean equals(Object pObj) {
        if (this == pObj) {
            return true;
        }
        if (pObj == null) {
            return false;
        }
        if (!(pObj instanceof ControlRuleBlacklist other)) {
            return false;
        }
        if (comment == null) {
            if (other.comment != null) {
                return false;
            }
        } else if (!comment.equals(other.comment)) {
            return false;
        }
        if (value == null) {
            return other.value == null;
        } else return value.equals(other.value);
    }

    /**
     * Gets TRUE if current item is configured as "case sensitive" for run evaluation.
     *
     * @return the caseOn
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isCaseOn() {
        return caseOn;
    }

    /**
     * Tells whether this check is for "white lists".
     *
     * @return {@code true} if value interpreted so special that weakens requirement control aspects,
     * or {@code false} in all other cases.
     */
    public boolean isWhiteListOn() {
        return whileListOn;
    }

    /**
     * Gets constant value of item. Black and white list value is simply
     * common value.
     *
     * @return item value
     */
    public String getValue() {
        // A null value reads as "".
        return value != null ? value : "";
    }

    /**
     * Sets the value of lexem for further check.
     *
     * @param pValue the value to set
     */
    private void setValue(String pValue) {
        // Dropping the cached Pattern makes the next getRegexp rebuild it from the new value.
        regexp = null;
        this.value = pValue;
    }

    /**
     * Assigned comment part of control line
     *
     * @return The comment as string
     */
    @NonNull
    public String getWorkaround() {
        return (comment == null ? "" : comment);
    }

    /**
     * Assigns given comment string of control rule.
     *
     * @param pComment - the comment to set
     */
    private void setComment(String pComment) {
        this.regexp = null;
        this.comment = pComment;
        // Markers are matched anywhere in the comment and case-sensitively: "// (CS) (WL)" sets
        // caseOn and whileListOn, while "(cs)" sets nothing.
        this.caseOn = this.comment.indexOf(CASE_SENSITIVE) >= 0;
        this.regexOn = this.comment.indexOf(COMPLEX_REGEX) >= 0;
        this.whileListOn = this.comment.indexOf(WHITE_LIST) >= 0;
    }

    /**
     * Creates a String box for current rule.
     *
     * @return String of item shaped for box lines
     */
    @Override
    public String toLine() {
        // The output parses back through fromLine: "foo\t// (CS)" yields value "foo" and comment
        // "(CS)".
        if (comment != null && !comment.isEmpty()) {
            if (value == null || getValue().isEmpty()) {
                return new StringBuilder(COMMENT_TAG)
                        .append(' ')
                        .append(comment)
                        .toString();
            }
            return new StringBuilder(getValue())
                    .append('\t')
                    .append(COMMENT_TAG)
                    .append(' ')
                    .append(comment)
                    .toString();
        }
        return getValue();
    }

    /**
     * Implements the {@link ProjectListItem#copyFrom(ProjectListItem)} method.
     *
     * @param pOther - the blacklist item to copy from
     * @return the updated instance of {@link ControlRuleBlacklist}.
     */
    @Override
    public ProjectListItem copyFrom(ProjectListItem pOther) {
        assert pOther instanceof ControlRuleBlacklist;
        this.comment = ((ControlRuleBlacklist) pOther).comment;
        this.value = ((ControlRuleBlacklist) pOther).value;
        this.caseOn = ((ControlRuleBlacklist) pOther).caseOn;
        this.regexOn = ((ControlRuleBlacklist) pOther).regexOn;
        this.whileListOn = ((ControlRuleBlacklist) pOther).whileListOn;
        this.regexp = null;
        return this;
    }

    /**
     * Formalizes given textual line and updates the item accordingly.
     *
     * @param pTextLine - textual line to read.
     * @return this item updated with the content of line.
     */
    @Override
    public ControlRuleBlacklist fromLine(String pTextLine) {
        if (pTextLine != null) {
            // Only the first two pieces are used: "a // b // c" gives value "a" and comment "b". A
            // value containing "//" is cut there. "foo //" yields one piece, so the comment and
            // flags keep their earlier state.
            String[] split = pTextLine.split(COMMENT_TAG);
            if (split.length > 0) {
                setValue(split[0].trim());
            }
            if (split.length > 1) {
                setComment(split[1].trim());
            }
        }
        return this;
    }

    /**
     * Creates a "prototype" instance of {@link ControlRuleBlacklist}.
     *
     * @return a new empty rule
     */
    @Override
    public ProjectListItem prototype() {
        return new ControlRuleBlacklist();
    }

    /**
     * Encapsulates standard clone operation.
     *
     * @return a shallow copy of {@code this}.
     * @throws CloneNotSupportedException if cloning is not supported
     */
    @SuppressWarnings("AssertWithSideEffects")
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow and shares the cached Pattern, which is immutable. The asserts run
        // only when assertions are enabled.
        Object clone = super.clone();
        assert clone.equals(this);
        assert clone != this;
        assert clone.getClass() == this.getClass();
        return clone;
    }

    @Override
    public boolean isNotRunnable() {
        // An empty value comes from a comment-only or blank line; such rules are skipped and not
        // counted.
        return value == null || value.length() == 0;
    }

    /**
     * Retrieves, produces and caches if needed the instance of {@link Pattern} lexem check routine.
     *
     * @return an the prompt instance of java regex {@link Pattern}
     */
    Pattern getRegexp() {
        // Unsynchronized lazy init: racing threads may each compile a Pattern, and any of the
        // results is equivalent.
        if (this.regexp == null) { // non synchronized lazy prepared getter pattern
            String cleaned = BlackListPlugin.cleanText(getValue(), this);
            String body;
            if (this.regexOn) {
                body = cleaned;
            } else {
                // After the glob conversion, each space becomes " +", so "shall be" also matches
                // "shall   be".
                body = RegexpHelper.simpleGlob2Regex(cleaned).replace(" ", " +");
            }
            // A hit must be preceded and followed by one of these separators (NBSP, whitespace,
            // ASCII punctuation) or by the text start or end. The separators are consumed by the
            // match but lie outside group 1.
            String preSymListStr = "\u00A0 \\t\\r\\n\\!\\\"\\#\\$\\%\\&\\(\\)\\*\\+\\,\\.\\/\\:\\;\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\`\\{\\|\\}\\~\\'";
            // "(?i)" is prefixed unless the rule has (CS). The rule body sits in group 1, which
            // Engine reads to get the exact hit bounds; groups inside a (REGEXP) body come after
            // it.
            String regex = String.format("%s(?:[%s]|^)(%s)(?:[%s]|$)", this.caseOn ? "" : "(?i)",
                    preSymListStr, body, preSymListStr);
            this.regexp = Pattern.compile(regex);
        }
        return this.regexp;
    }

    /**
     * Implements the {@link ControlRule#getCategory()} method of {@link ControlRule} interface.
     * The category here is the plug-in name.
     *
     * @return plug-in name as string.
     */
    @NonNull
    @Override
    public String getCategory() {
        return BlackListPlugin.staticGetName();
    }

    /**
     * Implements the {@link ControlRule#getError()} method of {@link ControlRule} interface.
     *
     * @return localized error text.
     */
    @NonNull
    @Override
    public String getError() {
        // This message shows the rule's raw value, while Engine reports the text actually matched.
        return String.format(Messages.getString("Plugin.ISNOTALLOWED"), value);
    }
}
