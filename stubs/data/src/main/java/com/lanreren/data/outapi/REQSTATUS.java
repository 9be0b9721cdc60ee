// Stand-in for the host application's library: the registry of requirement statuses, one a status id.
package com.lanreren.data.outapi;

import java.util.ArrayList;
import java.util.List;

public final class REQSTATUS {
	private static final List<REQSTATUS> REGISTERED = new ArrayList<>();

	private final String id;
	private final boolean error;
	private final int ordinal;
	private String display;
	private int colour;

	private REQSTATUS(String pId, boolean pError, int pOrdinal) {
		id = pId;
		error = pError;
		ordinal = pOrdinal;
		display = pId;
	}

	/**
	 * Registers the status of this id, or gives back the one that is registered already.
	 */
	public static synchronized REQSTATUS create(String pId, boolean pError) {
		for (REQSTATUS status : REGISTERED) {
			if (status.id.equals(pId)) {
				return status;
			}
		}
		REQSTATUS status = new REQSTATUS(pId, pError, REGISTERED.size());
		REGISTERED.add(status);
		return status;
	}

	public static synchronized REQSTATUS of(int pOrdinal) {
		return REGISTERED.get(pOrdinal);
	}

	public void update(String pDisplay, int pColour) {
		display = pDisplay;
		colour = pColour;
	}

	public int ordinal() {
		return ordinal;
	}

	@Override
	public String toString() {
		return String.format("%s (%s, colour #%06x)", display, error ? "error" : "no error", colour);
	}
}
