// Stand-in for the host application's library: what the running application's licence allows.
package com.lanreren.shared;

public interface ApplicationInfo {
	/**
	 * Whether the licence allows the named feature.
	 */
	boolean isFeatureAllowed(String pFeature);
}
