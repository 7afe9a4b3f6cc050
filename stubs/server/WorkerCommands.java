/*
 * Part of the app's server replacement: workers, job scopes, scores and call records.
 */
package server;

class WorkerCommands {

	static void register(final AppServer server) {
	}
}
