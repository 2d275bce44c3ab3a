/*
 * Bundles many unrelated behaviors behind one class. The kind byte, fixed at construction, decides
 * what target holds and which interface methods make sense for that instance. Each method casts
 * target to the type it expects, so calling a method built for another kind throws
 * ClassCastException. The largest group writes tagged, length-prefixed, little-endian records into
 * a direct ByteBuffer: reserve writes a short type and a short length, a write method puts the
 * payload, and padToFour aligns byte-sized payloads. Other kinds forward menu callbacks, content
 * info accessors, fragment sender results, listener registration, crash handling and settings
 * cache reads to the object in target.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.hardware.camera2.params.ColorSpaceTransform
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.util.Rational
import android.util.SparseIntArray
import android.view.ContentInfo
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONException
import org.json.JSONObject

class CompositeHelper : ItemCallback, ClipContentPayload, BundleCallback, Operation,
    PermissionCallback, HostLifecycle, ValueProvider<Any> {

    /**
     * Decides the role of the instance: what target holds and which branch runs in canHandle,
     * notifyChanged, apply2 and toString. Values seen here include 0, 2, 6, 7, 8, 9, 12, 14, 17,
     * 20 and 24.
     */
    @JvmField val kind: Byte
    /**
     * Collaborator for the chosen kind. It is set once by a constructor, or left null by the
     * kind-and-flag constructor.
     */
    @JvmField var target: Any? = null

    companion object {
        var instance: CompositeHelper? = null
        val sharedTable = ConverterTable(13.toByte())

        /**
         * Lazily creates the shared instance under the class monitor and builds it from the
         * application context, not the caller's context. The inner synchronized block re-enters
         * the same monitor. A null context throws at the !! before the instance is checked, even
         * when an instance already exists.
         */
        fun getInstance(context: Context?): CompositeHelper {
            synchronized(CompositeHelper::class.java) {
                var helper: CompositeHelper
                val appContext = context!!.applicationContext
                synchronized(CompositeHelper::class.java) {
                    helper = instance ?: CompositeHelper(appContext).also { instance = it }
                }
                return helper
            }
        }

        /**
         * Counts how many times a running counter reaches chunkSize while stepping through
         * totalLength items, resetting the counter at each hit. A trailing partial count adds one
         * more only when one further item would pass chunkSize. Example: totalLength 5 and
         * chunkSize 2 hit 2 at the second and fourth items and leave remainder 1. Since 1+1 is not
         * above 2, the result is 2. A totalLength of 0 returns 0 for any chunkSize of at least 1.
         */
        fun countChunks(totalLength: Int, chunkSize: Int): Int {
            var chunks = 0
            var currentRemainder = 0
            for (i in 0 until totalLength) {
                if (++currentRemainder == chunkSize) {
                    chunks++
                    currentRemainder = 0
                } else if (currentRemainder > chunkSize) {
                    chunks++
                    currentRemainder = 1
                }
            }
            return if (currentRemainder + 1 > chunkSize) chunks + 1 else chunks
        }
    }

    /**
     * This form only fixes kind and leaves target null.
     */
    constructor(kind: Byte, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 0 keeps the settings store as target. When a default account entry is stored, it reads
     * the options JSON stored under a key built from that entry and passes it to
     * GoogleSignInOptions.b. A JSONException there is swallowed, so a bad entry does not stop
     * construction.
     */
    constructor(context: Context) {
        kind = 0
        val store = SettingsStore.getInstance(context)
        target = store

        store.prepare()
        val accountJson = store.readValue("defaultGoogleSignInAccount")
        if (!accountJson.isNullOrEmpty()) {
            val optionsJson = store.readValue(SettingsStore.buildKey("googleSignInOptions", accountJson))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.b(optionsJson)
                } catch (e: JSONException) {
                }
            }
        }
    }

    /**
     * Kind 8 links both ways. The writer's writer field points back here, so writeNested can hand
     * this object to a schema through target.writer.
     */
    constructor(channel: CodedWriter) {
        kind = 8
        target = channel
        channel.writer = this
    }

    constructor(holder: ContentHolder) {
        kind = 24
        target = holder.value
    }

    constructor(text: EditText) {
        kind = 14
        // Kind 14 wraps the field in a BoundFlow tagged 17, and apply2 delegates to it.
        target = BoundFlow(text, 17.toByte())
    }

    constructor(store: StorageRoot) {
        kind = 7
        // Kind 7 points at a fixed JSON file under the store's root directory, which
        // readCachedSettings reads.
        target = File(store.rootDir as File, "com.crashlytics.settings.json")
    }

    constructor(info: ContentInfo) {
        kind = 9
        target = info
    }

    constructor(ref: Any?, kind: Byte) {
        this.kind = kind
        target = ref
    }

    constructor(i: Int) {
        kind = 20
        // Kind 20 holds the record buffer. Because it is little-endian, every putShort, putInt,
        // putFloat and putLong writes the low byte first. Its capacity i bounds all writes,
        // because reserve checks the remaining space before each record.
        target = ByteBuffer.allocateDirect(i).order(ByteOrder.LITTLE_ENDIAN)
    }

    /**
     * Kind 6 gets a counter starting at zero, and kind 17 an empty SparseIntArray. Any other kind
     * gets a ConverterChain over the default converters followed by the shared table.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            6 -> target = AtomicInteger(0)
            17 -> target = SparseIntArray()
            else -> target = ConverterChain(arrayOf<ConverterSource>(DefaultConverters.INSTANCE, sharedTable), 10.toByte())
        }
    }

    /**
     * Sends the bundle as an _ae event with origin clx only when neither is in the excluded sets
     * and the bundle has none of the reserved parameter keys. In that case it adds _r=1 and queues
     * a GenericTask on the host. A null bundle throws once the exclusion checks pass.
     */
    override fun accept(bundle: Bundle?) {
        val ctx = target as AnalyticsBridge
        if (!MeasurementConstants.excludedOrigins.contains("clx") && !MeasurementConstants.excludedEvents.contains("_ae")) {
            val initParams = MeasurementConstants.reservedParams
            var hasInitParam = false
            var i = 0
            val len = initParams.count
            while (true) {
                if (i >= len) break
                if (bundle!!.containsKey(initParams[i] as String)) {
                    hasInitParam = true
                    break
                }
                i++
            }
            if (!hasInitParam) {
                bundle!!.putLong("_r", 1L)
                val host = ctx.sdk.service as TaskHost
                host.enqueue(GenericTask(host, "clx", "_ae", bundle, 1.toByte()))
            }
        }
    }

    /**
     * Kind 2 asks the presenter's callback only for menus other than the presenter's own menu, and
     * returns false when there is no callback. Other kinds tell the window callback that a menu
     * opened with id 108, even when the callback is null, and always return true.
     */
    override fun canHandle(menu: ApiResult): Boolean {
        when (kind.toInt()) {
            2 -> {
                val presenter = target as MenuBarPresenter
                if (menu !== presenter.menu) {
                    val item = (menu as ChildMenu).item
                    val callback = presenter.callback
                    if (callback != null) {
                        return callback.canHandle(menu)
                    }
                }
                return false
            }
            else -> {
                val host = target as MenuWindowHost
                val callback = host.window.callback
                callback?.onMenuOpened(108, menu)
                return true
            }
        }
    }

    override fun getClip2(): ClipData? = (target as ContentInfo).clip

    override fun getFlags2(): Int = (target as ContentInfo).flags

    override fun getSource2(): Int = (target as ContentInfo).source

    /**
     * Builds a new ProvidedFlow around the provider's FlowSource on every call, so nothing is
     * cached.
     */
    override fun get(): Any {
        val source = (target as ValueProvider<*>).get() as FlowSource
        return ProvidedFlow(source)
    }

    /**
     * Clears both flags. resumeSession sets active again and calls refresh.
     */
    override fun onHidden() {
        val host = target as LifecycleHost
        host.active = false
        host.waiting = false
    }

    /**
     * Matches the result with the first queued sender, so results are paired in queue order. An
     * empty queue only logs a warning. When that sender's fragment can no longer be found, the
     * result is logged and dropped.
     */
    override fun onPermissionResult(result: Any?) {
        result as SenderResult
        val host = target as FragmentManagerBase
        val pendingIntent = host.launchedSenders.pollFirst() as LaunchedSender?
        if (pendingIntent == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = pendingIntent.who
        val requestCode = pendingIntent.requestCode
        val fragment = host.fragmentStore.findByWho(who)
        if (fragment != null) {
            fragment.deliverResult(requestCode, result.resultCode, result.data)
        } else {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
        }
    }

    /**
     * Queues a CrashTask stamped with the current time and blocks the calling thread until it
     * finishes. It holds the controller's monitor throughout, so concurrent uncaught exceptions
     * are handled one at a time. A timeout or any other failure is logged rather than thrown.
     */
    fun onUncaughtException(settings: CrashSettings, thread: Thread, e: Throwable) {
        val controller = target as CrashController
        synchronized(controller) {
            Objects.toString(e)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val queue = controller.worker.queue as TaskQueue
            val task = CrashTask(controller, currentTimeMillis, e, thread, settings)
            val pending = synchronized(queue.lock) {
                // Replaces tail with the step chained after it, under the queue lock so other
                // producers see a consistent tail. The new tail is what gets awaited.
                queue.tail = queue.tail.then(queue.executor, TaskStep(task, 3.toByte()))
                queue.tail
            }
            try {
                TaskAwaiter.await(pending)
            } catch (e1: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e1: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e1)
            }
        }
    }

    /**
     * Registers a listener at most once, comparing it for equality with the first element of each
     * stored pair. The wrapper is created and stored inside the lock. The method then tries the
     * measurement service on the calling thread. If no service is present, or one of the listed
     * exceptions occurs, it queues a ServiceTask on the host instead. Any other exception
     * propagates.
     */
    fun registerEventListener(listener: MeasurementListener?) {
        val host = target as TaskHost
        val list = host.listeners
        lateinit var eventBus: ListenerWrapper
        synchronized(list) {
            var i = 0
            val len = list.size
            while (true) {
                if (i >= len) {
                    eventBus = ListenerWrapper(listener)
                    list.add(Pair(listener, eventBus))
                    break
                }
                if ((listener == (list[i] as Pair<*, *>).first) == true) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
                i++
            }
        }
        if (host.measurementService != null) {
            try {
                host.measurementService.registerOnMeasurementEventListener(eventBus)
                return
            } catch (e: Exception) {
                when (e) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException,
                    is IllegalStateException, is NetworkOnMainThreadException, is NullPointerException,
                    is SecurityException, is UnsupportedOperationException ->
                        Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
                    else -> throw e
                }
            }
        }
        host.enqueue(ServiceTask(host, eventBus, 4.toByte()))
    }

    override fun release() {}
    /**
     * Kinds 12 and 14 delegate to the wrapped BoundFlow. Any other kind runs the FoldOperation in
     * target over a ValueResult built from the collector. The finally block releases that
     * ValueResult even when the fold throws.
     */
    override fun apply2(collector: Combiner, continuation: ContinuationBase): Any? {
        when (kind.toInt()) {
            12, 14 -> return (target as BoundFlow).apply2(collector, continuation)
            else -> {
                val vr = ValueResult(collector, continuation.value)
                try {
                    (target as FoldOperation).invoke(vr, continuation)
                } finally {
                    vr.release()
                }
                return Unit
            }
        }
    }

    /**
     * Clears every stored preference while holding both this object's monitor and the store's
     * lock.
     */
    @Synchronized
    fun clearPreferences() {
        val store = target as SettingsStore
        val lock: ReentrantLock = store.lock
        lock.lock()
        try {
            store.prefs.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun flush() {
        (target as Host).manager.execute()
    }

    /**
     * For kind 2, a submenu first closes its parent's root menu and then reports to the
     * presenter's callback, if any. Other kinds let the window host close the menu.
     */
    override fun notifyChanged(yf: ApiResult, flag: Boolean) {
        when (kind.toInt()) {
            2 -> {
                if (yf is ChildMenu) {
                    val rootMenu = yf.parentMenu
                    rootMenu.rootMenu.close(false)
                }
                val presenter = target as MenuBarPresenter
                presenter.callback?.notifyChanged(yf, flag)
            }
            else -> {
                val session = target as MenuWindowHost
                session.closeMenu(yf)
            }
        }
    }

    // Pads the buffer with zero bytes up to the next 4-byte boundary.
    fun padToFour(bytesWritten: Int) {
        // Negating and masking with 3 gives the distance to the next multiple of four. For
        // example, 5 bytes give 3, and 8 bytes give 0.
        val padding = - bytesWritten and 3
        for (i in padding downTo 1) {
            (target as ByteBuffer).put(0)
        }
    }

    /**
     * Returns null when the file is missing. If opening, reading or parsing throws, it logs the
     * error and returns null. The finally block also runs on the missing-file return, when the
     * stream is still null.
     */
    fun readCachedSettings(): JSONObject? {
        var inputStream: FileInputStream? = null
        Log.isLoggable("FirebaseCrashlytics", 3)
        try {
            val file = target as File
            if (!file.exists()) {
                Log.isLoggable("FirebaseCrashlytics", 2)
                return null
            }
            inputStream = FileInputStream(file)
            val settingsJsonString = ResourceUtils.readFully(inputStream)
            return JSONObject(settingsJsonString!!)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            ResourceUtils.closeQuietly(inputStream, "Error while closing settings cache file.")
        }
    }

    override fun resumeSession() {
        val host = target as LifecycleHost
        host.active = true
        host.refresh()
    }

    override fun toContentInfo(): ContentInfo = target as ContentInfo

    /**
     * Only kind 9 uses the ContentInfoCompat form. Other kinds fall back to the default string.
     */
    override fun toString(): String {
        when (kind.toInt()) {
            9 -> return "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    /**
     * Each int is cut to its low byte, so 0x1FF is written as 0xFF. The length is the element
     * count, and the payload is padded to four bytes. If reserve refuses, nothing is written, not
     * even the header.
     */
    fun writeByteArray(bytes: IntArray, type: Int) {
        if (!reserve(type, bytes.size)) return
        for (b in bytes) {
            (target as ByteBuffer).put(b.toByte())
        }
        padToFour(bytes.size)
    }

    fun writeBytes(bytes: ByteArray?, type: Int) {
        if (bytes == null || !reserve(type, bytes.size)) {
            return
        }
        (target as ByteBuffer).put(bytes)
        padToFour(bytes.size)
    }

    /**
     * Copies the transform's nine rationals and writes them as one 72-byte record through
     * writeRationals. A null transform writes nothing.
     */
    fun writeColorSpace(type: Int, transform: ColorSpaceTransform?) {
        if (transform == null) {
            return
        }
        val rationals = arrayOfNulls<Rational>(9)
        transform.copyElements(rationals, 0)
        writeRationals(type, rationals)
    }

    fun writeFloat(type: Int, value: Float?) {
        if (value == null || !reserve(type, 4)) {
            return
        }
        (target as ByteBuffer).putFloat(value)
    }

    /**
     * A null or empty array writes nothing, not even a header. Each float takes four bytes, so no
     * padding is needed.
     */
    fun writeFloatArray(type: Int, values: FloatArray?) {
        if (values == null || values.isEmpty() || !reserve(type, values.size * 4)) {
            return
        }
        for (f in values) {
            (target as ByteBuffer).putFloat(f)
        }
    }

    fun writeInt(type: Int, value: Int?) {
        if (value == null || !reserve(type, 4)) {
            return
        }
        (target as ByteBuffer).putInt(value)
    }

    /**
     * Unlike writeFloatArray, an empty array still writes a header with length 0, provided 7 bytes
     * remain.
     */
    fun writeIntArray(bytes: IntArray, type: Int) {
        if (!reserve(type, bytes.size * 4)) {
            return
        }
        for (b in bytes) {
            (target as ByteBuffer).putInt(b)
        }
    }

    fun writeLong(type: Int, value: Long?) {
        if (value == null || !reserve(type, 8)) {
            return
        }
        (target as ByteBuffer).putLong(value)
    }

    /**
     * Brackets the nested message between a tag written with 3 and a tag written with 4 for the
     * same field number. The schema writes the message through the writer linked back in the kind
     * 8 constructor.
     */
    fun writeNested(type: Int, value: Any?, ps: MessageSchema) {
        val target = target as CodedWriter
        val msg = value as MessageBase
        target.writeTag(type, 3)
        ps.writeTo(msg, target.writer)
        target.writeTag(type, 4)
    }

    /**
     * Each rational takes eight bytes, numerator then denominator, so nine rationals need 72 bytes
     * of payload.
     */
    fun writeRationals(type: Int, values: Array<Rational?>?) {
        val bb = target as ByteBuffer
        if (values == null || values.isEmpty() || !reserve(type, values.size * 8)) return
        for (r in values) {
            bb.putInt(r!!.numerator)
            bb.putInt(r.denominator)
        }
    }

    /**
     * Each int keeps only its low 16 bits. Padding is based on the byte length, so 3 shorts (6
     * bytes) get 2 zero bytes.
     */
    fun writeShortArray(bytes: IntArray, type: Int) {
        if (!reserve(type, bytes.size * 2)) return
        for (b in bytes) {
            (target as ByteBuffer).putShort(b.toShort())
        }
        padToFour(bytes.size * 2)
    }

    /**
     * Length and padding follow the UTF-8 byte count, not the character count. For example, "é" is
     * one character but 2 bytes, so it is followed by 2 zero bytes.
     */
    fun writeString(type: Int, value: String?) {
        value ?: return
        val bytes = value.toByteArray(StandardCharsets.UTF_8)
        if (reserve(type, bytes.size)) {
            (target as ByteBuffer).put(bytes)
            padToFour(bytes.size)
        }
    }

    // Writes the type/length header when the payload plus header and padding still fit.
    fun reserve(type: Int, bytes: Int): Boolean {
        val target = target as ByteBuffer
        // The length must fit the 16-bit field, at most 65535. The space check allows for the
        // 4-byte header plus up to 3 padding bytes, so a 10-byte payload needs 17 bytes remaining.
        // On false nothing is written, so callers skip the whole record.
        if (bytes > 65535 || target.remaining() < bytes + 7) return false
        target.putShort(type.toShort())
        target.putShort(bytes.toShort())
        return true
    }
}
