/*
 * Part of the app's server replacement: home, location, cities, announcements and banners.
 */
package server;

class HomeCommands {

	static void register(final AppServer server) {
	}
}
