/*
 * Part of the app's server replacement: messages, feedback, versions and logs.
 */
package server;

class MessageCommands {

	static void register(final AppServer server) {
	}
}
