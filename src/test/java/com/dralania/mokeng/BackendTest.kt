package com.dralania.mokeng

import android.os.Looper
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

/** A test class whose app talks to the backend stand-in: the server runs while the class's tests do. */
abstract class BackendTest {

    /**
     * The app's work ends with its test, as with its process: its timers and requests stop, and what they handed to the
     * main thread runs here, not in the next test's start (where the app of this test is gone).
     */
    @After
    fun endTheAppsWork() {
        Schedulers.shutdown()
        repeat(6) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(30) }
        Schedulers.start()
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() { BackendServer.start() }

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }
}
