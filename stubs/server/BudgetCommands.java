/*
 * Part of the app's server replacement: the decoration applications (free offer, inspection, loan, renovation info).
 */
package server;

class BudgetCommands {

	static void register(final AppServer server) {
	}
}
