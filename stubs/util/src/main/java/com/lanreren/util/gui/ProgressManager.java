// Stand-in for the host application's library: progress shown to the user, here as lines on standard output.
package com.lanreren.util.gui;

public final class ProgressManager {
	private ProgressManager() {
	}

	/**
	 * One step of a long task.
	 */
	public static class Step {
		private final String name;

		public Step(String pName) {
			name = pName;
		}

		public void note(String pText) {
			System.out.println(name + ": " + pText);
		}

		public void progress(int pDone, int pTotal) {
			System.out.println(name + ": " + pDone + "/" + pTotal);
		}
	}
}
