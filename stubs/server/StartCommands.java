/*
 * Part of the app's server replacement: the main screen's sites, web addresses, operation types and service phone (issue 6).
 */
package server;

class StartCommands {

	static void register(final AppServer server) {
	}
}
