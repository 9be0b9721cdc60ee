// Stand-in for the host application's library: loads the plug-ins of the jars in a folder whose names match a pattern.
package com.lanreren.util.plugin;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Stream;

public class PluginLoader<T> implements Iterable<T> {
	private final List<T> plugins = new ArrayList<>();

	/**
	 * Loads, in a class loader of their own, the plug-ins that the matching jars list in
	 * META-INF/services/com.lanreren.util.plugin.PluginInterface.
	 */
	@SuppressWarnings("unchecked")
	public PluginLoader(String pFolder, String pRegex) throws IOException {
		List<URL> jars = new ArrayList<>();
		try (Stream<Path> files = Files.list(Paths.get(pFolder))) {
			for (Path jar : files.filter(f -> f.getFileName().toString().matches(pRegex)).sorted().toList()) {
				jars.add(jar.toUri().toURL());
			}
		}
		if (jars.isEmpty()) {
			return;
		}
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), PluginLoader.class.getClassLoader());
		for (PluginInterface plugin : ServiceLoader.load(PluginInterface.class, loader)) {
			plugins.add((T) plugin);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return plugins.iterator();
	}
}
