// Stand-in for the host application's library: a document that covers a requirement.
package com.lanreren.data.outapi;

import java.io.File;

public record Coverage(File file) {
	public File getFile() {
		return file;
	}
}
