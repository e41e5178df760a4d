package com.dralania.mokeng

import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.server.BackendServer

/** A test class whose app talks to the backend stand-in: the server runs while the class's tests do. */
abstract class BackendTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { BackendServer.start() }

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }
}
