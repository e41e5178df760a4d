/* Part of the stand-in for the app's backend server (see BackendServer): the paths of mine tab, account, orders, assets, search, studios and calendar. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class MineRoutes {

    static void register() {
    }

    private MineRoutes() { }
}
