package com.lanreren.control.common.api;

import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyContainer;
import com.lanreren.util.project.PropertyDefinition;

import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Factory used by the {@link Controler} to display the GUI to let the user 
 * edit save the controler properties.
 *
 */
public interface ProjectEditorFactory {
	/**
	 * Open a text editor.
	 * @param pProject
	 * @param windowTitle
	 * @param itemName 
	 * @param help
	 * @param pItem 
	 * @param pChoices
	 * @param pChoicesProvider
	 * @param pProperty
	 */
	void openTextEditor(Project pProject, String windowTitle, String itemName, String help,
			ProjectListItem pItem, List<String> pChoices,
			Function<String, List<ProjectListItem>> pChoicesProvider,
			PropertyDefinition pProperty);

	/**
	 * Open a text editor with an initial content.
	 * @param pProject
	 * @param windowTitle 
	 * @param itemName
	 * @param help
	 * @param text 
	 */
	void openTextEditor(Project pProject, String windowTitle, String itemName, String help,
			String text, ProjectListItem pItem, List<String> pChoices, Function<String, List<ProjectListItem>> pChoicesProvider,
			PropertyDefinition pProperty);

	/**
	 * Open the multi-list editor.
	 * @param pProject
	 * @param title
	 * @param groupProperty
	 * @param pListInfo 
	 */
	void openMultiListEditor(Project pProject, String title, PropertyDefinition groupProperty, List<ListInfo> pListInfo);

	/**
	 * Open a the {@link PropertyContainer} edition box.
	 * @param pProperty 
	 * @param pProperties 
	 * @param pUri 
	 */
	boolean openPropertyEditor(PropertyContainer pContainer, String pTitle, Optional<String> pProjectName,
			Optional<PropertyDefinition> pProperty,
			List<PropertyDefinition> pProperties,
			Optional<URI> pUri /* optional */);

	/**
	 * Data structure for declaring a list to edit.
	 *
	 */
	public class ListInfo  {
		/**
		 * The reference passed in is stored as is, so edits made through this container act on the
		 * caller's object.
		 */
		private ObjectContainer<ProjectListItem> container;
		private ProjectListItem prototype;
		private String name;
		private String help;
		
		/**
		 * No argument is checked here, so the getters return exactly what was passed in, null
		 * included.
		 */
		public ListInfo(ObjectContainer<ProjectListItem> pContainer, ProjectListItem pPrototype, String pListName, String pHelp){
			container = pContainer;
			prototype = pPrototype;
			name = pListName;
			help = pHelp;
		}
		
		public ObjectContainer<ProjectListItem> getContainer() {
			return container;
		}

		public ProjectListItem getPrototype() {
			return prototype;
		}

		public String getName() {
			return name;
		}
	
		public String getHelp() {
			return help;
		}
	}
}
