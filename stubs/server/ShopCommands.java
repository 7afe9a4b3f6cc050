/*
 * Part of the app's server replacement: the shop, cart, addresses and goods orders.
 */
package server;

class ShopCommands {

	static void register(final AppServer server) {
	}
}
