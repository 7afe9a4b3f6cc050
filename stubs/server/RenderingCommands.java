/*
 * Part of the app's server replacement: renderings, decoration knowledge and dynamics.
 */
package server;

class RenderingCommands {

	static void register(final AppServer server) {
	}
}
