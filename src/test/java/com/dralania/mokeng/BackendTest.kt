package com.dralania.mokeng

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

/** A test class whose app talks to the backend stand-in: the server runs while the class's tests do. */
abstract class BackendTest {

    /**
     * What the test seeds or reads of the stand-in's store (BackendServer.coll, find, AppRun.waitUntil's looks) it does
     * holding the store, which requests wait for; the hold ends at the app's next turn: its main thread running or one
     * of its screens starting. So the test's work on the store never meets the stand-in's.
     */
    @Before
    fun storeGivenBackAtTheAppsTurn() {
        BackendServer.onHold = Runnable { Handler(Looper.getMainLooper()).postAtFrontOfQueue { BackendServer.release() } }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, state: Bundle?) = BackendServer.release()
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * The app's work ends with its test, as with its process: its timers and requests stop, and what they handed to the
     * main thread runs here, not in the next test's start (where the app of this test is gone).
     */
    @After
    fun endTheAppsWork() {
        BackendServer.release()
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
