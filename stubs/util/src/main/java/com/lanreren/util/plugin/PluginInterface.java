// Stand-in for the host application's library: marks the classes that plug-in jars provide.
package com.lanreren.util.plugin;

public interface PluginInterface {
}
