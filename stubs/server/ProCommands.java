/*
 * Part of the app's server replacement: designers, foremen, supervisors, their sites, works, comments and collections.
 */
package server;

class ProCommands {

	static void register(final AppServer server) {
	}
}
