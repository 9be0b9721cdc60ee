/*
 * Discovers controller plugins and keeps them in one shared list. load fills the list once, first
 * from plugin jars in the binary path whose names match a pattern, then from extra jars whose
 * paths come from application properties. getControlers and isControlEnabled both read that list
 * and expect load to have run first.
 */
package com.lanreren.control.common.impl;

import com.lanreren.control.common.ControlFactory;
import com.lanreren.control.common.api.Controler;
import com.lanreren.shared.ApplicationProperties;
import com.lanreren.util.helpers.JarHerper;
import com.lanreren.util.plugin.PluginInterface;
import com.lanreren.util.plugin.PluginLoader;
import com.lanreren.util.project.Project;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jspecify.annotations.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ControlFactoryImpl implements ControlFactory {
	 private static final Logger LOGGER = LoggerFactory
				.getLogger(ControlFactory.class);

	public static final String COM_LANREREN_CONTROL_JAR = "..+\\..+\\.control\\.plug\\..+jar";

	public static final String EXTRA_PLUGIN_PROPERTY_PREFIX = "extra_plugin_";

	private static ControlFactory staticInstance;

	private List<Controler> plugins;

	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static ControlFactory getInstance() {
		if (staticInstance == null) {
			staticInstance = new ControlFactoryImpl();
		}
		return staticInstance;
	}

	public ControlFactory load(ApplicationProperties pAppProperties) {
		// A non-empty list means the plugins are already loaded, so they are reused; an empty
		// result lets a later call scan again.
		if (plugins != null && plugins.size() != 0) {
			return this;
		}
		try {
			this.plugins = new ArrayList<Controler>();
			PluginLoader<Controler> loader = new PluginLoader<Controler>(JarHerper.getBinaryPath(),
					COM_LANREREN_CONTROL_JAR);
			for (Controler f : loader) {
				this.plugins.add(f);
			}
			// Each matching key names one extra jar, and its path is split into directory and file
			// name for the loader.
			@NonNull List<@NonNull String> list = pAppProperties.getKeyList(EXTRA_PLUGIN_PROPERTY_PREFIX);
			for (String key : list) {
				Path p = Paths.get(pAppProperties.getString(key));
				if (p != null && Files.exists(p) && p.getParent() != null && p.getFileName() != null) {
					Path fileName = p.getFileName();
					Path filePath = p.getParent();
					assert filePath != null && filePath.toString() != null;
					assert fileName.toString() != null;
					PluginLoader<PluginInterface> extraLoader = new PluginLoader<PluginInterface>(filePath.toString(),
							fileName.toString());
					for (PluginInterface f : extraLoader) {
						// Extra jars are loaded as generic plugins, so only those that also
						// implement Controler are kept.
						if (f instanceof Controler) {
							this.plugins.add((Controler) f);
						}
					}
				}
			}
			return this;
		} catch (IOException e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage());
			throw new IllegalStateException("Faild to analyse controller plugins", e);
		}
	}

	public List<Controler> getControlers() {
		assert plugins != null;
		// Read-only view over the live list, so callers cannot add or remove controllers through
		// it.
		return Collections.unmodifiableList(plugins);
	}

	/**
	 * Returns true as soon as one controller is enabled for the project, and false when none are
	 * loaded.
	 */
	public boolean isControlEnabled(Project pIn) {
		assert plugins != null;
		for (Controler c : getControlers()) {
			if (c.isEnabled(pIn)) {
				return true;
			}
		}
		return false;
	}

}
