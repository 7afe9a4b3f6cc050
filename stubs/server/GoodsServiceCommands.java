/*
 * Part of the app's server replacement: goods refunds and repairs.
 */
package server;

class GoodsServiceCommands {

	static void register(final AppServer server) {
	}
}
