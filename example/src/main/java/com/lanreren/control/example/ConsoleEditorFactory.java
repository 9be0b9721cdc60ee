package com.lanreren.control.example;

import com.lanreren.control.common.api.ProjectEditorFactory;
import com.lanreren.control.common.api.ProjectListItem;
import com.lanreren.util.project.ObjectContainer;
import com.lanreren.util.project.Project;
import com.lanreren.util.project.PropertyContainer;
import com.lanreren.util.project.PropertyDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Stands for the host application's editor windows: prints what each one shows. A file
 * "&lt;windowTitle&gt;.rules" in the folder takes the place of the user's edit of a text editor's
 * items.
 */
class ConsoleEditorFactory implements ProjectEditorFactory {
	private final Path folder;

	ConsoleEditorFactory(Path pFolder) {
		folder = pFolder;
	}

	@Override
	public void openTextEditor(Project pProject, String windowTitle, String itemName, String help, ProjectListItem pItem,
			List<String> pChoices, Function<String, List<ProjectListItem>> pChoicesProvider, PropertyDefinition pProperty) {
		System.out.println("Text editor " + windowTitle + ": " + itemName);
		System.out.println("  Help: " + help);
		for (String choice : pChoices) {
			System.out.println("  Choice \"" + choice + "\": " + pChoicesProvider.apply(choice).size() + " items");
		}
		printProperty(pProject.getPropertyContainer(), pProperty);
		ObjectContainer<ProjectListItem> container = pProject.getObjectContainer(windowTitle);
		Path rules = folder.resolve(windowTitle + ".rules");
		if (Files.exists(rules)) {
			try {
				List<ProjectListItem> items = Files.readAllLines(rules).stream().map(l -> pItem.prototype().fromLine(l)).toList();
				container.clear();
				container.addAll(items);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.out.println("  Items, edited from " + rules.getFileName() + ":");
		} else {
			System.out.println("  Items:");
		}
		container.forEach(item -> System.out.println("    " + item.toLine()));
	}

	@Override
	public void openTextEditor(Project pProject, String windowTitle, String itemName, String help, String text,
			ProjectListItem pItem, List<String> pChoices, Function<String, List<ProjectListItem>> pChoicesProvider,
			PropertyDefinition pProperty) {
		openTextEditor(pProject, windowTitle, itemName, help + " (" + text + ")", pItem, pChoices, pChoicesProvider, pProperty);
	}

	@Override
	public void openMultiListEditor(Project pProject, String title, PropertyDefinition groupProperty, List<ListInfo> pListInfo) {
		System.out.println("List editor " + title);
		printProperty(pProject.getPropertyContainer(), groupProperty);
		for (ListInfo list : pListInfo) {
			System.out.println("  " + list.getName() + ": " + list.getHelp());
			list.getContainer().forEach(item -> System.out.println("    " + item.toLine()));
		}
	}

	@Override
	public boolean openPropertyEditor(PropertyContainer pContainer, String pTitle, Optional<String> pProjectName,
			Optional<PropertyDefinition> pProperty, List<PropertyDefinition> pProperties, Optional<URI> pUri) {
		System.out.println("Property editor " + pTitle + pProjectName.map(s -> ": " + s).orElse(""));
		pProperty.ifPresent(p -> printProperty(pContainer, p));
		pProperties.forEach(p -> printProperty(pContainer, p));
		return false;
	}

	private static void printProperty(PropertyContainer pContainer, PropertyDefinition pProperty) {
		System.out.println("  " + pProperty.getName() + " = " + pContainer.getString(pProperty));
	}
}
