/*
 * Part of the app's server replacement: accounts, SMS codes, passwords and user info.
 */
package server;

class AccountCommands {

	static void register(final AppServer server) {
	}
}
