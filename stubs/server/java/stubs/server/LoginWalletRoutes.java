/* Part of the stand-in for the app's backend server (see BackendServer): the paths of login, web pages, wallet and shared services. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class LoginWalletRoutes {

    static void register() {
    }

    private LoginWalletRoutes() { }
}
