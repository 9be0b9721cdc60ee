// Stand-in for the host application's library: where the program's jars lie and what a resource folder holds.
package com.lanreren.util.helpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class JarHerper {
	private JarHerper() {
	}

	/**
	 * The folder of the running program's jars: the one that holds this library.
	 */
	public static String getBinaryPath() {
		Path location = codeSource(JarHerper.class);
		return (Files.isDirectory(location) ? location : location.getParent()).toString();
	}

	/**
	 * The names of the files in the resource folder (ending with "/") beside the class, from a
	 * directory or from inside a jar alike, sorted.
	 */
	public static String[] getResourceListing(Class<?> pClass, String pFolder) {
		Path location = codeSource(pClass);
		try {
			if (Files.isDirectory(location)) {
				try (Stream<Path> files = Files.list(location.resolve(pFolder))) {
					return files.filter(Files::isRegularFile).map(f -> f.getFileName().toString()).sorted()
							.toArray(String[]::new);
				}
			}
			try (JarFile jar = new JarFile(location.toFile())) {
				return jar.stream().map(e -> e.getName())
						.filter(n -> n.startsWith(pFolder) && n.length() > pFolder.length() && n.indexOf('/', pFolder.length()) < 0)
						.map(n -> n.substring(pFolder.length())).sorted().toArray(String[]::new);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Path codeSource(Class<?> pClass) {
		try {
			return Paths.get(pClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
