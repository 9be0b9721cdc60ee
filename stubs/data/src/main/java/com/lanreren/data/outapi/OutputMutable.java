// Stand-in for the host application's library: the requirements read from the documents, in reading order.
package com.lanreren.data.outapi;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class OutputMutable {
	private final List<RequirementMutable> requirements = new ArrayList<>();

	public void add(RequirementMutable pRequirement) {
		requirements.add(pRequirement);
	}

	public void forEachRequirementMutable(Predicate<? super RequirementMutable> pFilter, Consumer<? super RequirementMutable> pAction) {
		requirements.stream().filter(pFilter).forEach(pAction);
	}

	public Stream<RequirementMutable> requirementMutableStream() {
		return requirements.stream();
	}
}
