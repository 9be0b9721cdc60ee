// Stand-in for the host application's library: projects, helpers, plug-in loading and progress.
module com.lanreren.util {
	exports com.lanreren.util.gui;
	exports com.lanreren.util.helpers;
	exports com.lanreren.util.plugin;
	exports com.lanreren.util.project;

	uses com.lanreren.util.plugin.PluginInterface;
}
