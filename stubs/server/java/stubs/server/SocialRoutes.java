/* Part of the stand-in for the app's backend server (see BackendServer): the paths of community, posts, comments, short video, chat and news. */
package stubs.server;

import static stubs.server.BackendServer.*;

final class SocialRoutes {

    static void register() {
    }

    private SocialRoutes() { }
}
