/* Part of the stand-in for the app's backend server (see BackendServer): the paths of product detail, buying, selling and buy demands. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class TradeRoutes {

    static void register() {
    }

    private TradeRoutes() { }
}
