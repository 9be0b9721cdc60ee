// Stand-in for the host application's library: a requirement as read from its document.
package com.lanreren.data.outapi;

import com.lanreren.reader.common.api.DocSlice;

import java.util.stream.Stream;

public interface Requirement {
	String getID();

	String getTitle();

	DocSlice getSlice();

	boolean isDeleted();

	boolean isLeaf();

	String getFirstStatementFileName();

	boolean hasCoverage();

	Stream<Coverage> coverageStream();
}
