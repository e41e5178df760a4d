/* Part of the stand-in for the app's backend server (see BackendServer): the paths of goods, listings, seller orders and draws. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class GoodsRoutes {

    static void register() {
    }

    private GoodsRoutes() { }
}
