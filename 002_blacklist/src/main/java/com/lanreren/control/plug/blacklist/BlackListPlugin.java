package com.lanreren.control.plug.blacklist;

import com.lanreren.control.common.api.Controler;
import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.data.outapi.OutputMutable;
import com.lanreren.shared.ApplicationInfo;
import com.lanreren.util.helpers.JarHerper;
import com.lanreren.util.plugin.PluginInterface;
import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements all functionality of black list plug-in.
 */
public class BlackListPlugin implements PluginInterface, Controler {
    private static final Logger LOGGER = LoggerFactory.getLogger(BlackListPlugin.class);

    // the directory from where to load bundled dictionaries
    private static final String BLACKLIST_LISTS = "com/lanreren/control/plug/blacklist/lists/";
    /**
     * This one string names the rule container, the property group and the prefix of ENABLED_KEY,
     * so every method here reaches the same container through it.
     */
    private static final String COM_LANREREN_CONTROL_PLUG_BLACKLIST = "com.lanreren.control.plug.blacklist";

    // the internal key of enable/disable property
    private static final String ENABLED_KEY = COM_LANREREN_CONTROL_PLUG_BLACKLIST + "_ENABLED";

    // the PropertyDefinition of enable/disable property
    private static final PropertyDefinition ENABLED_PROPERTY = PropertyDefinition.of(
            ENABLED_KEY, // the ID,
            ENABLED_KEY, // the resource bundle key for Checkbox label
            ENABLED_KEY, // the resource bundle key for description
            false, // does the plugin is enabled by default
            COM_LANREREN_CONTROL_PLUG_BLACKLIST // the group where the ID of property wil be shown
    );

    /**
     * The onRun implementation of the plug-in interface. Runs the evaluation engine over the project's rules.
     *
     * @param pIn  - an instance of {@link Project} to be run.
     * @param pOut - an instance of {@link OutputMutable} to use for error information write.
     */
    @Override
    public void onRun(@NonNull Project pIn, @NonNull OutputMutable pOut) {
        LOGGER.debug("Running {}...", this.getClass().getName());
        // The container exists only after onCreateProject has run; requireNonNull makes a missing
        // container fail at once instead of inside Engine.
        ObjectContainer<ControlRuleBlacklist> container = pIn.getObjectContainer(COM_LANREREN_CONTROL_PLUG_BLACKLIST);
        Engine.run(Objects.requireNonNull(container), pOut);
        LOGGER.debug("Running {} terminated.", this.getClass().getName());
    }

    /**
     * Removes non-breakable spaces&amp; typographic apostrophes
     *
     * @param pText  - the text to "clean up"
     * @param pRule - the check rule to use for clean-up metadata
     * @return the "cleaned" string
     */
    static String cleanText(String pText, ControlRuleBlacklist pRule) {
        // Each replacement swaps one char for one char, so the length and all indices stay
        // unchanged; Engine relies on this to use match offsets against the original text.
        return pText
                .replace(Character.toString('\u00A0'), " ")
                // typographic right single quotes become plain apostrophes
                .replace("\u2019","'");
    }

    /**
     * Implements the onEdit method of the plug-in interface.
     * Edits the plugin specific black list in special editor.
     *
     * @param pIn            - an instance of {@link Project} to be edited.
     * @param pEditorFactory - edit window class factory method.
     */
    @Override
    public void onEdit(Project pIn, ProjectEditorFactory pEditorFactory) {
        LOGGER.debug("Editing {} ...", this.getClass().getName());
        ControlRuleBlacklist prototype = new ControlRuleBlacklist();
        // The help text's format placeholders are filled with the four markers in exactly this
        // order, so the bundle text must expect them in this order.
        pEditorFactory.openTextEditor(
                pIn,
                COM_LANREREN_CONTROL_PLUG_BLACKLIST,
                Messages.getString("Plugin.TITLE"),

                String.format(Messages.getString("Plugin.HELP"), ControlRuleBlacklist.COMMENT_TAG,
                        ControlRuleBlacklist.CASE_SENSITIVE, ControlRuleBlacklist.WHITE_LIST,
                        ControlRuleBlacklist.COMPLEX_REGEX),
                prototype,
                getDefaultLists(),
                this::getDefaultByName,
                ENABLED_PROPERTY
        );
        LOGGER.debug("Editing {} terminated.", this.getClass().getName());
    }

    /**
     * Gets a list reference to default dictionary resources of plug-in.
     *
     * @return a list of default lists names
     */
    List<String> getDefaultLists() {
        LOGGER.debug("getDefaultLists starts ...");
        String[] listing = JarHerper.getResourceListing(this.getClass(), BLACKLIST_LISTS);
        for (int i = 0; i < listing.length; i++) {
            // Underscores in resource names are shown as spaces, and getDefaultByName turns spaces
            // back into underscores. The round trip holds only for names without real spaces: "a
            // b_c" comes back as "a_b_c".
            listing[i] = listing[i].replace("_", " ");
        }
        LOGGER.debug("getDefaultLists ends with {}.", Arrays.toString(listing));
        // Arrays.asList returns a fixed-size list backed by listing, so callers cannot add or
        // remove entries.
        return Arrays.asList(listing);
    }

    /**
     * Gets a referenced default dictionary resource.
     *
     * @param pFileName - the reference of dictionary to get array of items
     * @return a list of black list rule items.
     */
    List<ProjectListItem> getDefaultByName(String pFileName) {
        LOGGER.debug("getDefaultByName starts ...");
        ArrayList<ProjectListItem> defaultContent = new ArrayList<>();
        try {
            InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream
                    (BLACKLIST_LISTS + pFileName.replace(" ", "_"));

            // pFileName must be the display name of an existing bundled list, or the stream is
            // null.
            assert inputStream != null;
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            // Every line becomes an item, including blank and comment-only ones; those give
            // non-runnable rules that Engine skips.
            while ((line = bufferedReader.readLine()) != null) {
                defaultContent.add(new ControlRuleBlacklist().fromLine(line));
            }
            // Closing happens only after a full read; on an IOException, the items read so far are
            // returned.
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException ignored) {
        }
        LOGGER.debug("getDefaultByName ends with {} items.", defaultContent.size());
        return defaultContent;
    }

    /**
     * Implements the getName method of the plug-in interface.
     * Gets a readable specific name of implementing plug-in.
     *
     * @return plug-in name as string
     */
    @Override
    public String getName() {
        return staticGetName();
    }

    /**
     * Gives back a readable specific name of implementing plug-in.
     *
     * @return plug-in name as string
     */
    static @NonNull String staticGetName() {
        return Messages.getString("Plugin.NAME");
    }

    /**
     * Implements the getDescription method of the plug-in interface.
     * Gets a readable description of implementing plug-in's goals.
     *
     * @return plug-in description as string
     */
    @Override
    public String getDescription() {
        return Messages.getString("Plugin.GOAL");
    }

    /**
     * Implements the onLoadGui method of the plug-in interface.
     * This plug-in has no GUI specific part.
     */
    @Override
    public void onLoadGui() {
    }

    /**
     * Implements the onCreateProject method of the plug-in interface.
     * Creates the object container holding the black list rules.
     *
     * @param pProject - project to setup parameters for
     * @param pInfo - the instance of ApplicationInfo implementation with current ChecKer
     *              runtime information
     */
    @Override
    public void onCreateProject(Project pProject, ApplicationInfo pInfo) {
        pProject.createObjectContainer(COM_LANREREN_CONTROL_PLUG_BLACKLIST, ControlRuleBlacklist.class);
    }

    /**
     * Implements the onResetProject method of the plug-in interface.
     * Fills the rule container with the default list and resets the enabled property to its default.
     *
     * @param pProject - project to setup default rules and parameters for
     */
    @Override
    public void onResetProject(Project pProject) {
        ObjectContainer<ProjectListItem> table = pProject.getObjectContainer(COM_LANREREN_CONTROL_PLUG_BLACKLIST);
        Objects.requireNonNull(table, "Container " + COM_LANREREN_CONTROL_PLUG_BLACKLIST + " not found");
        // The default list replaces whatever the container already holds. Plugin.DEFAULT must
        // resolve to the display name of a bundled list.
        table.clear();
        table.addAll(getDefaultByName(Messages.getString("Plugin.DEFAULT")));
        pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, ENABLED_PROPERTY.getDefaultValueBoolean());
    }

    /**
     * Implements the isEnabled method of the plug-in interface.
     * Gets the enable status of plug-in for given project.
     *
     * @param pProject - the project to get enable state for
     * @return boolean state of plug-in is on or off
     */
    @Override
    public boolean isEnabled(Project pProject) {
        return pProject.getPropertyContainer().getBoolean(ENABLED_PROPERTY);
    }

    /**
     * Implements the getRuleShortSummary method of the plug-in interface.
     *
     * @param pProject - the project to get check rules from
     * @return the String containing Check Rules Summary
     */
    @Override
    public String getRuleShortSummary(Project pProject) {
        ObjectContainer<?> container = pProject.getObjectContainer(COM_LANREREN_CONTROL_PLUG_BLACKLIST);
        if (container == null) {
            // A project without the container reports zero rules.
            return String.format(Messages.getString("Plugin.RULE_SHORT_SUMMARY"), 0);
        } else {
            int ruleCount = 0;
            for (Object item : container) {
                // Only runnable rules are counted, so comment-only and empty lines are left out;
                // white-list entries count like the others.
                if (item instanceof ControlRuleBlacklist rule && !rule.isNotRunnable()) {
                    ruleCount++;
                }
            }
            return String.format(Messages.getString("Plugin.RULE_SHORT_SUMMARY"), ruleCount);
        }
    }

    /**
     * Implements the onLoadProject method of the plug-in interface.
     * Method switches the plugin to "OFF" state if the enabled property is absent.
     *
     * @param pProject - the loaded project object inspection needed for.
     */
    @Override
    public void onLoadProject(Project pProject) {
        // Projects stored without this property load as disabled, the same as the property's
        // default.
        if (!pProject.getPropertyContainer().contains(ENABLED_PROPERTY.getID())) {
            pProject.getPropertyContainer().putBoolean(ENABLED_PROPERTY, false);
        }
    }
}
