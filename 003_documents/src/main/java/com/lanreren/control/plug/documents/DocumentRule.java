/*
 * Represents one line of the document-coverage rule list, either a rule of the form "down relation
 * up" or a comment. fromLine and toLine convert between text and fields, and unparsable text is
 * kept as a comment carrying a syntax-error message. process turns both filters into regexes and
 * selects non-deleted, non-leaf requirements whose first statement file matches the up filter. It
 * calls registerError on those whose coverage files fail the relation against the down filter.
 * Comment rules built by fromLine store their whole text in propertyUpFilter, with null down
 * filter and relation.
 */
package com.lanreren.control.plug.documents;

import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.OutFactory;
import com.lanreren.data.outapi.ControlError;
import com.lanreren.data.outapi.ControlRule;
import com.lanreren.data.outapi.Coverage;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.data.outapi.REQSTATUS;
import com.lanreren.data.outapi.Requirement;
import com.lanreren.data.outapi.RequirementMutable;
import com.lanreren.util.helpers.RegexpHelper;
import com.lanreren.util.project.Project;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jspecify.annotations.NonNull;

public class DocumentRule implements ControlRule, ProjectListItem {

  /** Rule relation ship */
  public enum RelationShip {
    /** Doc to must exclusively cover a requirement */
    exclusively_covers,
    /** Doc to shall cover a requirement */
    covers;
  }

  /**
   * True for comment lines and for lines fromLine could not parse; such rules are skipped by the
   * plugin and give an empty error text.
   */
  boolean isComment() {
    return isComment;
  }

  /**
   * A line whose trimmed text starts with this marker is read as a comment.
   */
  static final String COMMENT_STRING = "//"; // $NON-NLS-1$

  /**
   * Glob on the file name of a requirement's first statement, or the whole text of a comment rule.
   */
  private String propertyUpFilter;
  /**
   * Glob that the names of coverage files are checked against.
   */
  private String propertyDownFilter;
  private RelationShip propertyRelation;
  private boolean isComment;

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false; the same four fields
    // that equals compares feed the hash, keeping the two consistent.
    result = prime * result + (isComment ? 1231 : 1237);
    result = prime * result + ((propertyDownFilter == null) ? 0 : propertyDownFilter.hashCode());
    result = prime * result + ((propertyRelation == null) ? 0 : propertyRelation.hashCode());
    result = prime * result + ((propertyUpFilter == null) ? 0 : propertyUpFilter.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object pObj) {
    if (this == pObj) {
      return true;
    }
    if (pObj == null) {
      return false;
    }
    // Exact class comparison, so a subclass instance never equals a DocumentRule.
    if (getClass() != pObj.getClass()) {
      return false;
    }
    DocumentRule other = (DocumentRule) pObj;
    if (isComment != other.isComment) {
      return false;
    }
    if (propertyDownFilter == null) {
      if (other.propertyDownFilter != null) {
        return false;
      }
    } else if (!propertyDownFilter.equals(other.propertyDownFilter)) {
      return false;
    }
    if (propertyRelation != other.propertyRelation) {
      return false;
    }
    if (propertyUpFilter == null) {
      if (other.propertyUpFilter != null) {
        return false;
      }
    } else if (!propertyUpFilter.equals(other.propertyUpFilter)) {
      return false;
    }
    return true;
  }

  /** empty constructor */
  public DocumentRule() {
    // nothing to do
  }

  /** constructor
   * @param pPropertyUpFilter up
   * @param pPropertyDownFilter down
   * @param pPropertyRelation relation
   */
  public DocumentRule(String pPropertyUpFilter, String pPropertyDownFilter, RelationShip pPropertyRelation) {
    propertyUpFilter = pPropertyUpFilter;
    propertyDownFilter = pPropertyDownFilter;
    propertyRelation = pPropertyRelation;
    isComment = false;
  }

  @Override
  public @NonNull String getCategory() {
    return Messages.getString("DocPlugin.PLUGIN_LABEL"); // $NON-NLS-1$
  }

  @Override
  public @NonNull String getError() {
    // Comments and rules without a relation describe no requirement check and yield an empty
    // string.
    if (!isComment && propertyRelation != null) {
      return switch (propertyRelation) {
        case exclusively_covers ->
          String.format(Messages.getString("DocumentRule.GENERAL_EXCLU"), propertyUpFilter, propertyDownFilter); //$NON-NLS-1$
        case covers ->
          String.format(Messages.getString("DocumentRule.GENERAL_COVER"), propertyUpFilter, propertyDownFilter); //$NON-NLS-1$
        default ->
          throw new IllegalStateException("Unkown relation ship " + propertyRelation.toString()); //$NON-NLS-1$
      }; 
    } else {
      return ""; //$NON-NLS-1$
    }
  }

  @Override
  public @NonNull String getWorkaround() {
    return Messages.getString("DocumentRule.WORKAROUND"); // $NON-NLS-1$
  }

  @Override
  public String toLine() {
    // An incomplete rule is not written as-is: the comment marker and whatever parts exist, with
    // empty strings for nulls, go into the syntax-error message.
    if (!isComment && (propertyRelation == null || propertyUpFilter == null || propertyUpFilter.isEmpty()
        || propertyDownFilter == null || propertyDownFilter.isEmpty())) {

      return String.format(Messages.getString("DocumentRule.SYNTAX_ERROR_PATTERN"), COMMENT_STRING,
          propertyUpFilter == null ? "" : propertyUpFilter, propertyRelation == null ? "" : propertyRelation.toString(),
          propertyDownFilter == null ? "" : propertyDownFilter); // $NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

    } else if (isComment) {
      // Text read by fromLine already starts with the marker and is returned unchanged; other
      // comment text, such as a syntax-error message, gets "// " prepended so fromLine reads it
      // back as a comment.
      if (propertyUpFilter.trim().startsWith(COMMENT_STRING)) {
        return propertyUpFilter;
      } else {
        return COMMENT_STRING + " " + propertyUpFilter; //$NON-NLS-1$
      }
    } else {
      // Written in the order fromLine expects, down filter first: down "design*", relation covers
      // and up "spec*" give "design* covers spec*".
      return String.format("%s %s %s", propertyDownFilter, propertyRelation.toString(), propertyUpFilter); //$NON-NLS-1$
    }
  }

  @Override
  public ProjectListItem copyFrom(ProjectListItem pOther) {
    // The assert runs only with assertions enabled; otherwise a non-DocumentRule argument fails at
    // the cast with ClassCastException.
    assert pOther instanceof DocumentRule;
    propertyDownFilter = ((DocumentRule) pOther).propertyDownFilter;
    propertyRelation = ((DocumentRule) pOther).propertyRelation;
    propertyUpFilter = ((DocumentRule) pOther).propertyUpFilter;
    isComment = ((DocumentRule) pOther).isComment;
    return this;
  }

  @Override
  public ProjectListItem fromLine(String pTextLine) {
    // A filter may contain spaces and tabs but none of the characters <>:;,"| so such a character
    // ends the filter.
    final String pattern = "([^<>:;,\"|]+)"; //$NON-NLS-1$
    final String sep = "[ \\t]+"; //$NON-NLS-1$
    StringBuilder patternStr = new StringBuilder();
    patternStr.append(pattern);
    patternStr.append(sep);
    patternStr.append('(');
    boolean first = true;
    // Builds the alternation from the enum, giving: filter, whitespace,
    // (exclusively_covers|covers), whitespace, filter.
    for (RelationShip e : RelationShip.values()) {
      if (!first) {
        patternStr.append('|');
      }
      first = false;
      patternStr.append(e.toString());
    }
    patternStr.append(')');
    patternStr.append(sep);
    patternStr.append(pattern);
    Pattern linePattern = Pattern.compile(patternStr.toString());

    if (pTextLine.trim().startsWith(COMMENT_STRING)) {
      isComment = true;
      // The raw line is kept, not its trimmed form, so leading whitespace survives a round trip
      // through toLine.
      propertyUpFilter = pTextLine;
      propertyDownFilter = null;
      propertyRelation = null;
    } else {
      Matcher matcher = linePattern.matcher(pTextLine);
      // find() needs only a match somewhere in the line, so text after a character that filters
      // cannot contain is ignored: "design* covers spec*; x" gives down "design*", relation
      // covers, up "spec*".
      if (matcher.find()) {
        String down = matcher.group(1);
        String op = matcher.group(2);
        String up = matcher.group(3);

        isComment = false;
        propertyUpFilter = up;
        propertyDownFilter = down;
        // valueOf cannot fail here because group 2 only matches enum constant names.
        propertyRelation = RelationShip.valueOf(op);
      } else {
        // Unparsable text becomes a comment holding the syntax-error message with the original
        // line, so the line is kept rather than dropped.
        isComment = true;
        propertyDownFilter = null;
        propertyRelation = null;
        propertyUpFilter = String.format(Messages.getString("DocumentRule.SYNTAX_ERROR_PATTERN"), COMMENT_STRING, // //$NON-NLS-1$
            pTextLine, "", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    return this;
  }

  @Override
  public ProjectListItem prototype() {
    return new DocumentRule();
  }

  void process(Project pIn, OutputMutable pOut, int pErrorId) {

    // Globs become regexes through RegexpHelper; matching uses find(), so a match anywhere in the
    // name counts unless the produced regex is anchored.
    Pattern uppattern = Pattern.compile(RegexpHelper.simpleGlob2Regex(propertyUpFilter));
    @SuppressWarnings("null")
    Predicate<Requirement> hasStatementInUpstream = r -> uppattern.matcher(r.getFirstStatementFileName()).find();
    Pattern downpattern = Pattern.compile(RegexpHelper.simpleGlob2Regex(propertyDownFilter));
    @SuppressWarnings("null")
    Predicate<Requirement> hasNoCoverageInDownStream = r ->
        r.coverageStream().filter(Objects::nonNull).map(Coverage::getFile).filter(Objects::nonNull)
        .noneMatch(f -> downpattern.matcher(f.getName()).find());
    // The hasCoverage check is needed because anyMatch on no coverage would be false. Example with
    // down "design*" and coverage files design_a and test_b: covers passes because design_a
    // matches, while exclusively_covers flags the requirement because test_b does not.
    Predicate<Requirement> hasNotAllCoverageInDownStream = r -> !r.hasCoverage() || 
        r.coverageStream().filter(Objects::nonNull).map(Coverage::getFile).filter(Objects::nonNull)
        .anyMatch(f -> !downpattern.matcher(f.getName()).find());
    switch (propertyRelation) {
    case exclusively_covers:
      // Deleted and leaf requirements are never checked.
      pOut.requirementMutableStream().filter(p -> !p.isDeleted() && !p.isLeaf()).filter(hasStatementInUpstream) // Only
                                                                                                                // upstream
          .filter(hasNotAllCoverageInDownStream) // not exclusively covered downstream
          .forEach(p -> registerError(p, pErrorId)); // Register error

      break;
    case covers:
      pOut.requirementMutableStream().filter(p -> !p.isDeleted() && !p.isLeaf()).filter(hasStatementInUpstream) // Only
                                                                                                                // upstream
          .filter(hasNoCoverageInDownStream) // not covered downstream
          .forEach(p -> registerError(p, pErrorId)); // Register error
      break;
    default:
      throw new IllegalStateException(getClass().getName() + ": Unknown relation " + propertyRelation.toString()); //$NON-NLS-1$
    }
  }

  void registerError(RequirementMutable pReq, int pStatusOrdinal) {
    @NonNull
    String errFormat = switch (propertyRelation) {
    case covers -> Messages.getString("DocumentRule.ERROR_COVER"); // $NON-NLS-1$ 
    case exclusively_covers -> Messages.getString("DocumentRule.ERROR_EXCLU"); // $NON-NLS-1$
    default ->  throw new IllegalArgumentException("Unexpected value: " + propertyRelation); };
    @NonNull
    String message = String.format(errFormat, pReq.getID(), propertyDownFilter, this.toString());
    ControlError error =
        OutFactory.getInstance().createError(this, message,
            ControlError.RequirementPart.TEXT, 0, 1);

    // Adds the error to the requirement's computed data and sets its error status from the ordinal
    // passed in, which onRun takes from the plugin's shared status.
    pReq.getComputed().addError(error);
    pReq.getComputed().setErrorStatus(REQSTATUS.of(pStatusOrdinal));
  }

  @Override
  public @NonNull String toString() {
    // Used in error messages; built on toLine so the rule appears in its text form, or its
    // syntax-error form when incomplete.
    return getClass().getSimpleName() + ": " + toLine(); //$NON-NLS-1$
  }
}
