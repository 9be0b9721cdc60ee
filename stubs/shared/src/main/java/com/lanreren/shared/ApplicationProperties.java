// Stand-in for the host application's library: the application's key=value properties.
package com.lanreren.shared;

import java.util.List;
import java.util.Properties;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public class ApplicationProperties {
	private final Properties properties;

	public ApplicationProperties(Properties pProperties) {
		properties = pProperties;
	}

	/**
	 * The keys that start with the prefix, sorted.
	 */
	public @NonNull List<@NonNull String> getKeyList(String pPrefix) {
		return properties.stringPropertyNames().stream().filter(k -> k.startsWith(pPrefix)).sorted().toList();
	}

	public @Nullable String getString(String pKey) {
		return properties.getProperty(pKey);
	}
}
