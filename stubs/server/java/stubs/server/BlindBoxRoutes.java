/* Part of the stand-in for the app's backend server (see BackendServer): the paths of blind boxes, card albums, auctions, studios, creators and property cards. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class BlindBoxRoutes {

    static void register() {
    }

    private BlindBoxRoutes() { }
}
