// Stand-in for the host application's library: the requirement, output and error model.
module com.lanreren.data {
	exports com.lanreren.data;
	exports com.lanreren.data.outapi;
	exports com.lanreren.reader.common.api;
}
