// Stand-in for the host application's library: a requirement with the results computed for it.
package com.lanreren.data.outapi;

import com.lanreren.reader.common.api.DocSlice;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class RequirementMutable implements Requirement {
	private final String id;
	private final String title;
	private final DocSlice slice;
	private final String fileName;
	private final boolean deleted;
	private final boolean leaf;
	private final List<Coverage> coverages = new ArrayList<>();
	private final ReqComputedMutable computed = new ReqComputedMutable();

	public RequirementMutable(String pId, String pTitle, String pText, String pFileName, boolean pDeleted, boolean pLeaf) {
		id = pId;
		title = pTitle;
		slice = new DocSlice(pText);
		fileName = pFileName;
		deleted = pDeleted;
		leaf = pLeaf;
	}

	public void addCoverage(Coverage pCoverage) {
		coverages.add(pCoverage);
	}

	public ReqComputedMutable getComputed() {
		return computed;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public DocSlice getSlice() {
		return slice;
	}

	@Override
	public boolean isDeleted() {
		return deleted;
	}

	@Override
	public boolean isLeaf() {
		return leaf;
	}

	@Override
	public String getFirstStatementFileName() {
		return fileName;
	}

	@Override
	public boolean hasCoverage() {
		return !coverages.isEmpty();
	}

	@Override
	public Stream<Coverage> coverageStream() {
		return coverages.stream();
	}
}
