/*
 * Part of the app's server replacement: bookings, service orders, contracts, payments, service refunds and after-sales.
 */
package server;

class BookingCommands {

	static void register(final AppServer server) {
	}
}
