package com.dralania.mokeng

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer
import java.io.File
import java.time.Duration
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/** What a person at the screen does here: waits for the app, reads the screen, takes a picture of it. */
object AppRun {

    /** Starts the launcher activity that the manifest names, as a person opening the app. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Runs the main looper, its clock moving on with the real one, until [done] holds (the app's requests
     * answer on other threads), or 15 s pass. [done] looks holding the backend stand-in's store, and a look that holds
     * keeps it until the app's next turn (BackendTest), so what it read can be read on.
     */
    fun waitUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            BackendServer.hold()
            if (done()) return true
            BackendServer.release()
            Thread.sleep(50)
        }
        BackendServer.hold()
        return done()
    }

    /** The first answer to [request] (a call of the app's service that the test makes), waited for as above (not blocked
     *  on: the test may hold the stand-in's store, which the request waits for); its error is thrown. */
    fun <T : Any> answer(request: Observable<T>): T {
        val answer = request.firstOrError().subscribeOn(Schedulers.io()).toFuture()
        waitUntil { answer.isDone }
        return try { answer.get(0, TimeUnit.SECONDS) } catch (e: ExecutionException) { throw e.cause!! }
    }

    /**
     * The dialog shown last of those showing now whose window [holds] (a button, a text), waiting for it; null when
     * none comes. Not merely the latest dialog: a progress dialog or one closing may be that.
     */
    fun dialog(holds: (View) -> Boolean): Dialog? {
        var d: Dialog? = null
        waitUntil { d = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && holds(it.window!!.decorView) }; d != null }
        return d
    }

    /** Whether a request's progress dialog (the app's ProgressSubscriber: an empty box) shows: a page showing none
     *  has what it asked for when it opened. */
    fun loading(): Boolean = ShadowDialog.getShownDialogs().any {
        it.isShowing && (it.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.childCount == 0 }

    /** The texts of the shown TextViews, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The texts of the shown TextViews under [root] (a screen's or a dialog's window, a list), in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Taps the shown text [word] in [activity]'s window as a finger does: down and up at the word's centre, through the
     *  window, to whatever the screen there takes the tap. */
    fun tap(activity: Activity, word: String) = tap(activity.window.decorView, word)

    /** Taps the shown text [word] under [root] (a window's root view: a popup's, a dialog's; or a part of one) as above. */
    fun tap(root: View, word: String) {
        val w = com.dralania.mokeng.module.mine.MineRun.withText(root, word) ?: throw AssertionError("no $word shows: ${texts(root)}")
        tapAt(w, w.width / 2f, w.height / 2f)
    }

    /** Taps [v] at ([x], [y]) of its own, through its window's root view as a finger does (down for 50 ms). */
    fun tapAt(v: View, x: Float, y: Float) {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0))
        Thread.sleep(50)   // the finger stays down the 50 ms the events say: what the press starts on other threads runs meanwhile
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The next start the app asks for (of [cls] when given), waiting for it; null when none comes. An implicit intent
     * (a link) counts when one of the app's activities takes it; a request to another app is passed over.
     */
    fun nextIntent(cls: Class<*>? = null): Intent? {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = null
        waitUntil {
            while (intent == null) {
                val i = shadowOf(app).nextStartedActivity ?: break
                val name = i.component?.className ?: app.packageManager.resolveActivity(i, 0)?.activityInfo?.name ?: continue
                if (cls == null || name == cls.name) intent = Intent(i).setClassName(app, name)
            }
            intent != null
        }
        return intent
    }

    /** Starts the next screen the app asks for (see [nextIntent]) as the system would; null when none comes. */
    fun next(cls: Class<*>? = null): Activity? {
        val i = nextIntent(cls) ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** Follows [path] from [from] as the app does and starts the screen it opens (null when none opens). */
    fun open(from: Activity, path: String, extras: Postcard.() -> Unit = {}): Activity? {
        forgetStarted()
        ARouter.getInstance().build(path).apply(extras).navigation(from)
        return next()
    }

    /** Forgets the screens the app has asked to start so far. */
    fun forgetStarted() { while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit }

    /**
     * Whether [v] shows whole in its window: it has a size and no edge of it is cut off by the window or a parent. With
     * [scrolled], its scrolling parents first bring it in, as a person scrolls to it.
     */
    fun onScreen(v: View, scrolled: Boolean = false): Boolean {
        if (scrolled) v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        val r = Rect()
        return v.isShown && v.width > 0 && v.height > 0 && v.getGlobalVisibleRect(r) && r.width() == v.width && r.height() == v.height
    }

    /** Drags a finger up [dy] px over [v] (a list: it scrolls, a collapsing header above it first). */
    fun dragUp(v: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val (x, y) = v.width / 2f to v.height * 0.8f
        for (i in 0..20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16L,
            if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y - dy * i / 20, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - dy, 0))
    }

    /** The contrast ratio (WCAG: 1 to 21) of [text]'s colour with the plain colour it stands on (its own background or
     *  the nearest parent's; white when none has one); of its colour spans too, the lowest. */
    fun contrast(text: TextView): Double {
        val s = text.text as? Spanned
        val spans = s?.getSpans(0, s.length, ForegroundColorSpan::class.java).orEmpty()
        val bare = text.text.indices.any { i -> !text.text[i].isWhitespace() && spans.none { s!!.getSpanStart(it) <= i && i < s.getSpanEnd(it) } }
        return (spans.map { it.foregroundColor } + listOfNotNull(text.currentTextColor.takeIf { bare || spans.isEmpty() })).minOf { contrast(it, text) }
    }

    /** The contrast ratio of [colour], drawn by [text] (a title a tab strip draws, say), with the plain colour it stands on. */
    fun contrast(colour: Int, text: View): Double {
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
            .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        var back = Color.WHITE
        var v: View? = text
        while (v != null) {
            val c = when (val d = v.background?.current) { is ColorDrawable -> d.color; is GradientDrawable -> d.color?.defaultColor; else -> null }
            if (c != null && Color.alpha(c) > 0) { back = c; break }
            v = v.parent as? View
        }
        val (a, b) = lum(colour) to lum(back)
        return (maxOf(a, b) + 0.05) / (minOf(a, b) + 0.05)
    }

    /** The words the tab strips (MagicIndicator) under [root] show, each with its contrast where no selection covers it. */
    fun stripTitles(root: View): Map<String, Double> {
        val titles = mutableMapOf<String, Double>()
        fun walk(v: View, strip: Boolean) {
            if (strip && v.isShown && v is ClipPagerTitleView) titles[v.text] = contrast(v.textColor, v)
            if (strip && v.isShown && v is TextView) titles[v.text.toString()] = contrast(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), strip || v is MagicIndicator)
        }
        walk(root, false)
        return titles
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
