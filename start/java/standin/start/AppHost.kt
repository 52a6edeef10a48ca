/*
 * The start's host: Robolectric stands in for the phone and the user's finger. It starts StandInServer with a seed,
 * points the app's server_url setting at it, launches the manifest's launcher activity as the launcher does, lets the
 * app run until its screen settles, prints what the user sees, and acts on steps as the user or the system would.
 * No app logic here: the app's own application (from the manifest), activities, services and receivers do the work.
 */
package standin.start

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import me.dm7.barcodescanner.zxing.ZXingScannerView
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.io.File
import java.time.Duration

/** The system creates the manifest's content providers as the process starts; Robolectric only on first use. */
fun startProviders(app: Context) = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
    .providers.orEmpty().forEach { app.contentResolver.acquireContentProviderClient(it.authority.substringBefore(';'))?.close() }

class AppHost(seed: JsonObject = StandInServer.seed(seedDir)) {

    companion object {
        /** The default seed's folder: the `*.json` files beside StandInServer. */
        val seedDir = File(System.getProperty("standin.seed", "../stubs/standin/server"))

        /** The seed of the named areas alone (their `NAME.json` files in [seedDir], merged in the order given). */
        fun seedOf(vararg areas: String): JsonObject = JsonObject().also { seed ->
            areas.forEach { StandInServer.merge(seed, JsonParser.parseString(File(seedDir, "$it.json").readText()).asJsonObject) }
        }
    }

    /** A step that could not be done as written (no such view, nothing to answer). */
    class StepFailed(message: String) : RuntimeException(message)

    val server = StandInServer(seed).start()
    val app get() = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private var toastsShown = 0
    /** Intents the app started that no activity of its own answers (a browser, the dialer, the store): shown as the result. */
    private val outside = mutableListOf<String>()
    private val notificationsShown = mutableSetOf<Int>()

    /** The activity the user sees. */
    val activity: Activity? get() = activities.lastOrNull()?.get()

    /** Points the app at the stand-in server and starts it from the launcher, or from [link] as a link tapped in another app. */
    fun launch(link: Uri? = null): AppHost {
        if (!System.getProperty("start.log").isNullOrEmpty()) {
            org.robolectric.shadows.ShadowLog.stream = System.err
            timber.log.Timber.plant(timber.log.Timber.DebugTree())
        }
        startProviders(app)
        // The user allows each permission the app asks for (camera, location, calendar, …).
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions
            ?.let { shadowOf(app).grantPermissions(*it) }
        // The phone's other apps, which open what the app hands them: a browser, the store, a mail app, the dialler.
        listOf(Intent.ACTION_VIEW to "http", Intent.ACTION_VIEW to "https", Intent.ACTION_VIEW to "market",
            Intent.ACTION_SENDTO to "mailto", Intent.ACTION_DIAL to "tel").forEach { (action, scheme) ->
            val other = android.content.ComponentName("com.android.$scheme", "com.android.$scheme.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(other)
            shadowOf(app.packageManager).addIntentFilterForActivity(other, android.content.IntentFilter(action).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
        }
        // The system's chooser, which offers those apps for what the user shares.
        val chooser = android.content.ComponentName("android", "com.android.internal.app.ChooserActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(app.packageManager).addIntentFilterForActivity(chooser, android.content.IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // The phone's own id, which every phone has and Robolectric leaves unset.
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5ec0ffee5ec0ffee")
        app.getSharedPreferences("server_defaults", Context.MODE_PRIVATE).edit()
            .putString("server_url", server.baseUrl).commit()
        start(link?.let { Intent(Intent.ACTION_VIEW, it).addCategory(Intent.CATEGORY_BROWSABLE) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName) ?: throw StepFailed("no launcher activity"))
        val splash = activity?.javaClass
        settle()
        // On a busy machine the launcher's splash may outlast one settle: it gets a minute to hand on to the next screen.
        val end = System.currentTimeMillis() + 60_000
        while (link == null && activity?.javaClass == splash && shownDialogs().isEmpty() && outside.isEmpty() && System.currentTimeMillis() < end) settle()
        return this
    }

    fun stop() = server.stop()

    // --- the app's run ---

    private fun start(intent: Intent) {
        val name = intent.component?.className?.takeIf { intent.component?.packageName == app.packageName }
            ?: app.packageManager.queryIntentActivities(intent, 0).firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo?.name
            ?: return run {
                @Suppress("DEPRECATION")
                val shared = intent.takeIf { it.action == Intent.ACTION_CHOOSER }?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                outside.add(listOfNotNull(intent.action, intent.dataString, intent.component?.className, shared?.action, shared?.type,
                    shared?.getStringExtra(Intent.EXTRA_TEXT)).joinToString(" "))
            }
        // ProcessPhoenix's activity kills the app's process and starts its intents in a new one. The host can't start a
        // new process: it ends every activity and starts those intents (the app's statics stay).
        if (name == "com.jakewharton.processphoenix.ProcessPhoenix") {
            activities.toList().forEach { finish(it) }
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")?.forEach { start(it) }
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.toList().forEach { finish(it) }
        val existing = activities.lastOrNull { it.get().javaClass.name == name && !it.get().isFinishing }
        val singleTask = app.packageManager.getActivityInfo(android.content.ComponentName(app, name), 0).launchMode !=
            android.content.pm.ActivityInfo.LAUNCH_MULTIPLE
        if (existing != null && (singleTask || intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)) {
            while (activities.last() !== existing) finish(activities.last())
            existing.newIntent(intent).resume()
            return
        }
        activities.lastOrNull()?.let { if (!it.get().isFinishing) it.pause() }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        activities.lastOrNull()?.let { if (!it.get().isFinishing) it.stop() }
        activities.add(controller)
    }

    private fun finish(controller: ActivityController<out Activity>) {
        val top = controller === activities.lastOrNull()
        activities.remove(controller)
        controller.pause().stop().destroy()
        if (top) activities.lastOrNull()?.let { it.restart(); it.resume() }
    }

    /** One round of the app's work: the main looper, activities started or finished. True when something happened. */
    private fun round(): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        var busy = !looper.isIdle
        // The tasks due in the next 100 ms, one at a time. A task that keeps re-posting itself at zero delay (a view
        // waiting to be measured) would hold the clock still: after a run of them the clock moves a millisecond, as a
        // phone's does, so the display's next frame (a layout pass) comes between.
        val end = android.os.SystemClock.uptimeMillis() + 100
        var still = 0
        while (looper.nextScheduledTaskTime.toMillis().let { it != 0L && it <= end }) {
            val before = android.os.SystemClock.uptimeMillis()
            looper.runOneTask()
            still = if (android.os.SystemClock.uptimeMillis() != before) 0 else still + 1
            if (still >= 200) { org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1)); still = 0 }
        }
        (end - android.os.SystemClock.uptimeMillis()).takeIf { it > 0 }?.let { looper.idleFor(Duration.ofMillis(it)) }
        // Robolectric hands out the newest started intent first: the ones of this round start oldest first, as on a phone.
        generateSequence { shadowOf(app).nextStartedActivity ?: activities.firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity } }
            .toList().asReversed().forEach { start(it); busy = true }
        activities.filter { it.get().isFinishing || it.get().isDestroyed }.forEach { finish(it); busy = true }
        if (startJobs()) busy = true
        drawFrame()
        return busy || workersBusy()
    }

    /**
     * The work the app enqueued with the platform JobScheduler (android-job's `startNow()`), as the system runs it: it
     * binds the job's service and starts the job, whose `dequeueWork` hands out the work items ([JobWorkScheduler]).
     */
    private fun startJobs(): Boolean = JobWorkScheduler.due().onEach { job ->
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(job.service.className) as Class<android.app.Service>).create().get()
        android.app.job.IJobService.Stub.asInterface(service.onBind(Intent().setComponent(job.service))).startJob(
            android.app.job.JobParameters(null, null, job.id, job.extras, job.transientExtras, null, 0, false, false, false, null, null, null))
    }.isNotEmpty()

    private var frame: android.graphics.Bitmap? = null

    /** The display draws the screen, as a phone does every frame: what moves on draw (a drawer sliding open) moves on. */
    private fun drawFrame() {
        val view = activity?.window?.decorView?.takeIf { it.width > 0 && it.height > 0 } ?: return
        val bitmap = frame?.takeIf { it.width == view.width && it.height == view.height }
            ?: android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888).also { frame = it }
        view.draw(android.graphics.Canvas(bitmap))
    }

    /** The app's background work (Rx schedulers, OkHttp, executors) still running. */
    private fun workersBusy() = Thread.getAllStackTraces().keys.any { t ->
        t !== Thread.currentThread() && t.state == Thread.State.RUNNABLE && workers.any { t.name.startsWith(it) }
    }

    private val workers = listOf("Rx", "OkHttp", "pool-", "glide-", "AsyncTask", "arch_disk_io", "AndroidJob")

    /** Runs the main looper and the app's background work until nothing has happened for a while. */
    fun settle(quietRounds: Int = 10, maxMillis: Long = 20_000) {
        val end = System.currentTimeMillis() + maxMillis
        var quiet = 0
        while (quiet < quietRounds && System.currentTimeMillis() < end) {
            quiet = if (round()) 0 else quiet + 1
            Thread.sleep(30)
        }
    }

    // --- what the user sees ---

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The screen as lines: the resumed activity, its visible views in tree order, an open dialog, new toasts and notifications. */
    fun screen(): String = buildString {
        val top = activity
        appendLine("== ${top?.javaClass?.simpleName ?: "(no activity)"}")
        top?.window?.decorView?.let { appendViews(it, 0) }
        shownDialogs().forEach { dialog ->
            appendLine("== dialog")
            dialog.window?.decorView?.let { appendViews(it, 0) }
        }
        popups().forEach { appendLine("== popup"); appendViews(it, 0) }
        val toasts = shadowOf(app).shownToasts
        if (toasts.size > toastsShown) appendLine("toast: ${ShadowToast.getTextOfLatestToast()}")
        outside.forEach { appendLine("opens outside the app: $it") }
        outside.clear()
        toastsShown = toasts.size
        val manager = app.getSystemService(NotificationManager::class.java)
        shadowOf(manager).allNotifications.forEach { n ->
            if (notificationsShown.add(System.identityHashCode(n))) {
                appendLine("notification: ${n.extras.getCharSequence("android.title")} | ${n.extras.getCharSequence("android.text")}")
            }
        }
    }

    private fun StringBuilder.appendViews(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val line = describe(view)
        if (line != null) appendLine("  ".repeat(depth) + line)
        if (view is ViewGroup) for (i in 0 until view.childCount) appendViews(view.getChildAt(i), if (line != null) depth + 1 else depth)
    }

    private fun idName(view: View): String? = view.id.takeIf { it != View.NO_ID }
        ?.let { runCatching { view.resources.getResourceEntryName(it) }.getOrNull() }

    /** A view's line, or null for a plain layout that has neither id nor text. */
    private fun describe(view: View): String? {
        val id = idName(view)
        val text = (view as? TextView)?.let { tv -> tv.text?.toString()?.takeIf { it.isNotEmpty() }?.let { "\"$it\"" } ?: tv.hint?.let { "hint \"$it\"" } }
            ?: view.contentDescription?.let { "desc \"$it\"" } ?: iconName(view)?.let { "icon $it" }
        if (view is ViewGroup && id == null && text == null) return null
        return listOfNotNull(
            view.javaClass.simpleName,
            id?.let { "@$it" },
            text,
            (view as? Checkable)?.let { if (it.isChecked) "checked" else "unchecked" },
            "disabled".takeIf { !view.isEnabled },
        ).joinToString(" ")
    }

    private var shots = 0

    /** Saves the screen as PNG into [dir] (with -Drobolectric.graphicsMode=NATIVE, where the machine's native graphics loads). */
    fun savePng(dir: File) {
        val view = shownDialogs().lastOrNull()?.window?.decorView ?: activity?.window?.decorView ?: return
        if (view.width == 0 || view.height == 0) return
        val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
        activity?.window?.decorView?.takeIf { it !== view }?.draw(android.graphics.Canvas(bitmap))
        view.draw(android.graphics.Canvas(bitmap))
        dir.mkdirs()
        File(dir, "screen-%03d.png".format(++shots)).outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    // --- steps ---

    /** Does one line of a steps file, then lets the app settle. */
    fun step(line: String) {
        // "{sent ADDRESS}": the newest code or link the server sent to that address, as its user would read it.
        val words = line.trim().replace(Regex("\\{sent ([^}]+)\\}")) { server.sentCodes[it.groupValues[1]] ?: throw StepFailed("nothing sent to ${it.groupValues[1]}") }
            .split(Regex("\\s+"), limit = 2)
        val arg = words.getOrElse(1) { "" }
        when (words[0]) {
            "tap" -> when {
                arg.startsWith("notification ") -> tapNotification(arg.removePrefix("notification "))
                // A point of a view, as fractions of its width and height: tap @floor_image at 0.3,0.6
                Regex(".+ at [\\d.]+,[\\d.]+").matches(arg) -> arg.substringAfterLast(" at ").let { touchAt(find(arg.substringBeforeLast(" at ")), it, it, 1) }
                else -> tap(arg)
            }
            "hold" -> hold(arg)
            // A field by its id, its text, or its hint in quotes: type "Your e-mail" ann@example.org
            "type" -> if (arg.startsWith("\"")) type(arg.drop(1).substringBefore('"'), arg.drop(1).substringAfter("\" ", ""))
                else type(arg.substringBefore(' '), arg.substringAfter(' ', ""))
            "drag" -> drag(arg.substringBeforeLast(' ').substringBeforeLast(' '), arg.split(' ').takeLast(2))
            "scroll" -> scroll(arg.takeIf { it.isNotEmpty() })
            "back" -> back()
            "open" -> start(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE))
            "push" -> push(arg)
            "away" -> activities.lastOrNull()?.pause()?.stop()
            "return" -> activities.lastOrNull()?.let { it.restart(); it.resume() }
            "alarm" -> alarm()
            "broadcast" -> broadcast(arg.substringBefore(' '), arg.substringAfter(' ', "").takeIf { it.isNotEmpty() })
            "scan" -> scan(arg)
            "pick" -> pick(File(arg))
            "wait" -> if (arg.isEmpty()) settle(quietRounds = 30, maxMillis = 60_000) else pass(arg.toLong())
            "seed" -> StandInServer.merge(server.seed, JsonParser.parseString(arg).asJsonObject)
            "" -> {}
            else -> throw StepFailed("unknown step: $line")
        }
        settle()
    }

    /** The windows a view shows in apart from activities and dialogs: popup menus, a spinner's or a field's drop-down. */
    private fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        fun list(name: String) = (global.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(global) as List<*>).toList()
        val views = list("mViews")
        val params = list("mParams")
        return views.indices.filter { i ->
            (params[i] as WindowManager.LayoutParams).type in WindowManager.LayoutParams.FIRST_SUB_WINDOW..WindowManager.LayoutParams.LAST_SUB_WINDOW &&
                (views[i] as View).let { it.isAttachedToWindow && it.visibility == View.VISIBLE }
        }.map { views[it] as View }
    }

    /** Every visible view on top: an open popup, else the newest open dialog, else the activity. */
    private fun visibleViews(): List<View> {
        val root = popups().lastOrNull() ?: shownDialogs().lastOrNull()?.window?.decorView ?: activity?.window?.decorView ?: return emptyList()
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The picture an image view shows, by its drawable's resource name, as the user tells icons apart. */
    private fun iconName(view: View): String? = (view as? android.widget.ImageView)?.let { image ->
        val id = android.widget.ImageView::class.java.getDeclaredField("mResource").apply { isAccessible = true }.getInt(image)
            .takeIf { it != 0 } ?: image.drawable?.let { runCatching { shadowOf(it).createdFromResId }.getOrNull() }?.takeIf { it > 0 }
        id?.let { runCatching { view.resources.getResourceEntryName(it) }.getOrNull() }
    }

    /**
     * A view by `@id`, `icon NAME` (its picture), its text, description or hint (else a text containing it); `#N` at the
     * end picks the Nth of the views that match, from 1 in the screen's order.
     */
    private fun find(target: String): View = findShown(target) ?: searchLists(target) ?: throw StepFailed("no view \"$target\" on the screen")

    private fun findShown(target: String): View? {
        val nth = Regex("(.*)#(\\d+)").matchEntire(target)
        val name = nth?.groupValues?.get(1) ?: target
        val index = nth?.groupValues?.get(2)?.toInt()?.minus(1) ?: 0
        // What lies within the screen first (a pager keeps its side pages laid out beside it).
        val views = visibleViews().sortedBy { if (it.getGlobalVisibleRect(android.graphics.Rect())) 0 else 1 }
        val matches = when {
            name.startsWith("@") -> views.filter { idName(it) == name.substring(1) }
            name.startsWith("icon ") -> views.filter { iconName(it) == name.removePrefix("icon ") }
            else -> views.filter { v -> listOf((v as? TextView)?.text, v.contentDescription, (v as? TextView)?.hint).any { it?.toString() == name } }
                .ifEmpty { views.filter { (it as? TextView)?.text?.toString()?.contains(name) == true } }
        }
        return matches.getOrNull(index)
    }

    /** As the user looks for what isn't in view: each list on the screen, from its top down, a screen at a time. */
    private fun searchLists(target: String): View? {
        for (list in visibleViews().filterIsInstance<RecyclerView>().filter { it.height > 0 }) {
            while (list.canScrollVertically(-1)) list.scrollBy(0, -list.height)
            var stuck = 0
            while (true) {
                findShown(target)?.let { return it }
                if (!list.canScrollVertically(1)) break
                val offset = list.computeVerticalScrollOffset()
                list.scrollBy(0, list.height)
                // A list that doesn't move (its rows not laid out yet) gets the app's rounds to lay them out, then is left.
                if (list.computeVerticalScrollOffset() != offset) stuck = 0 else if (++stuck > 100) break else round()
            }
        }
        return null
    }

    private fun tap(target: String) {
        var view: View? = find(target)
        // A link inside a text (a clickable span where TEXT stands): the link is followed.
        ((view as? TextView)?.text as? android.text.Spanned)?.let { text ->
            val at = text.indexOf(target.replace(Regex("#\\d+$"), "")).coerceAtLeast(0)
            text.getSpans(at, at + target.length, android.text.style.ClickableSpan::class.java).firstOrNull()?.let { it.onClick(view); return }
        }
        while (view != null && !view.isClickable) {
            // A row of a list view (a dialog's choices): the list takes the tap as an item click.
            (view.parent as? android.widget.AdapterView<*>)?.let { list ->
                val position = list.getPositionForView(view)
                list.performItemClick(view, position, list.getItemIdAtPosition(position))
                return
            }
            view = view.parent as? View
        }
        (view ?: throw StepFailed("\"$target\" can't be tapped")).performClick()
    }

    private fun type(target: String, text: String) {
        val field = find(target) as? EditText ?: throw StepFailed("\"$target\" is no text field")
        field.requestFocus()
        field.setText(text)
    }

    /** A long press: the view, or the nearest one around it that takes long presses (a list's row), is held. */
    private fun hold(target: String) {
        var view: View? = find(target)
        while (view != null && !view.isLongClickable) view = view.parent as? View
        (view ?: throw StepFailed("\"$target\" can't be held")).performLongClick()
    }

    /** A finger drags across [target] from one point to another, each given as fractions of its width and height: "0,0.5". */
    private fun drag(target: String, points: List<String>) = find(target).let { touchAt(it, points[0], points[1], 10) }

    /** A finger goes down at [from] on [view], moves in [moves] steps to [to], and lifts there (fractions "x,y" of the view). */
    private fun touchAt(view: View, from: String, to: String, moves: Int) {
        val (start, end) = listOf(from, to).map { p -> p.split(',').let { it[0].toFloat() * view.width to it[1].toFloat() * view.height } }
        val at = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, y: Float, t: Long) =
            android.view.MotionEvent.obtain(at, at + t, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
        touch(android.view.MotionEvent.ACTION_DOWN, start.first, start.second, 0)
        for (i in 1..moves) touch(android.view.MotionEvent.ACTION_MOVE, start.first + (end.first - start.first) * i / moves,
            start.second + (end.second - start.second) * i / moves, i * 20L)
        touch(android.view.MotionEvent.ACTION_UP, end.first, end.second, moves * 20L + 20)
    }

    /** [seconds] pass, on the app's clock and the machine's, while the app runs. */
    private fun pass(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) { round(); Thread.sleep(30) }
    }

    private fun scroll(target: String?) {
        val view = target?.let { find(it) } ?: visibleViews().firstOrNull { it is RecyclerView || it.canScrollVertically(1) }
            ?: throw StepFailed("nothing to scroll")
        if (view is RecyclerView) view.scrollBy(0, view.height) else view.scrollBy(0, view.height)
    }

    private fun back() {
        val top = activities.lastOrNull() ?: throw StepFailed("no activity")
        val dialog = shownDialogs().lastOrNull()
        val popup = popups().lastOrNull()
        if (popup != null) listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)
            .forEach { popup.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
        else if (dialog != null) dialog.onBackPressed() else top.get().onBackPressed()
    }

    /** A data message, delivered to the app's messaging service as FCM delivers it. */
    private fun push(json: String) {
        val data = Bundle()
        JsonParser.parseString(json).asJsonObject.entrySet().forEach { (k, v) -> data.putString(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
        val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .firstOrNull { it.serviceInfo.name != FirebaseMessagingService::class.java.name } ?: throw StepFailed("no messaging service")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.serviceInfo.name) as Class<FirebaseMessagingService>
        val service = Robolectric.buildService(cls).create().get()
        service.onMessageReceived(RemoteMessage(data))
    }

    private fun tapNotification(text: String) {
        val manager = app.getSystemService(NotificationManager::class.java)
        val n = shadowOf(manager).allNotifications.lastOrNull {
            listOf("android.title", "android.text").any { k -> it.extras.getCharSequence(k)?.toString()?.contains(text) == true }
        } ?: throw StepFailed("no notification \"$text\"")
        send(n.contentIntent ?: throw StepFailed("the notification opens nothing"))
    }

    private fun send(pending: PendingIntent) {
        val shadow = shadowOf(pending)
        val intent = shadow.savedIntent
        when {
            shadow.isActivityIntent -> start(intent)
            shadow.isBroadcastIntent -> deliver(intent)
            else -> pending.send()
        }
    }

    /** A broadcast as the system delivers it: to the manifest's receivers that match it. */
    private fun deliver(intent: Intent) {
        val receivers = if (intent.component != null) listOf(intent.component!!.className)
        else app.packageManager.queryBroadcastReceivers(intent, 0).map { it.activityInfo.name }
        if (receivers.isEmpty()) throw StepFailed("no receiver for $intent")
        receivers.forEach { (Class.forName(it).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent) }
    }

    private fun alarm() {
        val manager = app.getSystemService(AlarmManager::class.java)
        val alarm = shadowOf(manager).nextScheduledAlarm ?: throw StepFailed("no alarm set")
        shadowOf(manager).scheduledAlarms.remove(alarm)
        send(alarm.operation ?: throw StepFailed("the alarm sends nothing"))
    }

    private fun broadcast(action: String, uri: String?) = deliver(Intent(action, uri?.let(Uri::parse)))

    /**
     * The camera shows the scanner a code of [text]. Robolectric's camera carries no frames for the scanner's decoder, so
     * its result handler is given the decoded text, as the decoder hands it on.
     */
    private fun scan(text: String) {
        val scanner = visibleViews().filterIsInstance<ZXingScannerView>().lastOrNull() ?: throw StepFailed("no scanner on the screen")
        val field = ZXingScannerView::class.java.getDeclaredField("mResultHandler").apply { isAccessible = true }
        val handler = field.get(scanner) as? ZXingScannerView.ResultHandler ?: throw StepFailed("the scanner is not running")
        handler.handleResult(Result(text, null, null, BarcodeFormat.QR_CODE))
    }

    /** The gallery or camera the app started answers with [file]. */
    private fun pick(file: File) {
        val top = activity ?: throw StepFailed("no activity")
        val request = shadowOf(top).nextStartedActivityForResult ?: throw StepFailed("nothing asked for a file")
        // A camera writes its photo where the app asked it to (EXTRA_OUTPUT).
        @Suppress("DEPRECATION")
        request.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)?.let { out ->
            app.contentResolver.openOutputStream(out)!!.use { file.inputStream().use { input -> input.copyTo(it) } }
        }
        shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file.absoluteFile)))
    }
}
