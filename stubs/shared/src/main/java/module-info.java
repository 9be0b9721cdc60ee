// Stand-in for the host application's library: application settings and licence information.
module com.lanreren.shared {
	requires transitive org.jspecify;

	exports com.lanreren.shared;
}
