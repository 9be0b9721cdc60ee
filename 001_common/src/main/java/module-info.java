/**
 * Module for the the controler API.
 * A controller main purpose is to check some requirement and insert errors to 
 * the output.
 */
module com.lanreren.control.common {
	// Only the api and lang packages are exported; the factory and impl packages stay internal to
	// this module.
	requires transitive com.lanreren.data;
	requires transitive com.lanreren.shared;
	requires transitive com.lanreren.util;
	requires org.slf4j;
	
	exports com.lanreren.control.common.api;
	exports com.lanreren.control.common.lang;
}
