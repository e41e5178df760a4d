/* Part of the stand-in for the app's backend server (see BackendServer): the paths of games, trading market, lucky boxes, vitality, VIP and free lottery. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class GameRoutes {

    static void register() {
    }

    private GameRoutes() { }
}
