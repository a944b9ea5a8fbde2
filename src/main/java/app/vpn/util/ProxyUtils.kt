/*
 * Gathers top-level helpers that share no state except outputDir. The ProxyHost extensions drive a
 * proxy service's lifecycle: a start command builds a ProxyInstance, registers control broadcasts
 * once and launches the connect coroutine. Toggling and stopping move the shared data object
 * through Stopped, Connecting and Stopping, and writeConfigs starts the main and optional UDP
 * proxy processes. The rest are standalone utilities for reactive request counting, argument
 * checks, stream copying, provider loading, power-of-two rounding, fatal-error rethrowing and
 * image output paths.
 */
package app.vpn.util

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.os.UserManager
import android.util.DisplayMetrics
import android.view.WindowManager
import app.vpn.core.CoreConfigSpHolder
import app.vpn.core.VpnManager
import app.vpn.service.ProxyInstance
import app.vpn.service.ProxyHost
import app.vpn.service.StartProxyBlock
import app.vpn.service.StopServiceBlock
import com.soldelor.proxy.connect.base.BootReceiver
import com.soldelor.proxy.connect.bg.BaseService
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.Objects
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import androidx.core.content.ContextCompat
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@JvmField
var outputDir: File? = null

/**
 * If the window service is unavailable, the metrics stay zero and ScreenSize(0, 0) is returned;
 * getRealMetrics includes system decoration areas.
 */
fun getScreenSize(context: Context): ScreenSize {
    val systemService = context.getSystemService("window") as WindowManager?;
    val d = systemService?.defaultDisplay;
    val dm = DisplayMetrics();
    d?.getRealMetrics(dm);
    return ScreenSize(dm.widthPixels, dm.heightPixels);
}

fun ProxyHost.writeConfigs(): Any? {
    val directBootSupported: Boolean;
    // UserManager.isUserUnlocked exists only from API 24, so older devices always use the normal
    // app storage.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val um = ContextCompat.getSystemService(VpnManager.app, UserManager::class.java);
        directBootSupported = um != null && !um.isUserUnlocked;
    } else {
        directBootSupported = false;
    }
    // While the user is still locked, only device-protected storage is readable, so config files
    // go there; stat files always use deviceStorage.
    val deviceContext: Application = if (directBootSupported) VpnManager.deviceStorage else VpnManager.app;
    val cacheDir = deviceContext.getNoBackupFilesDir();
    val data = data;
    val udp = data.udpFallback;
    // The main process receives "-u" only when no separate UDP fallback exists; otherwise the
    // fallback is started with "-U".
    data.proxy!!.start(this, File(VpnManager.deviceStorage.getNoBackupFilesDir(), "stat_main"), File(cacheDir, "shadowsocks.conf"), if (udp != null) null else "-u");

    if (udp != null) {
        udp.start(this, File(VpnManager.deviceStorage.getNoBackupFilesDir(), "stat_udp"), File(cacheDir, "shadowsocks-udp.conf"), "-U");
    }
    return Unit;
}

fun ProxyHost.binderFor(intent: Intent): IBinder? {
    // Only intents carrying this action get the service binder; every other bind returns null.
    return if (intent.action == "com.github.shadowsocks.SERVICE") data.binder else null;
}

fun ProxyHost.handleStartCommand(): Int {
    val data = data;
    // A start command arriving while the service is not Stopped is ignored, so a running
    // connection is not restarted.
    if (data.state != BaseService.State.Stopped) return Service.START_NOT_STICKY;

    val profile = VpnManager.currentProfile;
    val context = this as Context;
    if (profile == null) {
        // A notification is posted even on failure, before stopRunner is called.
        data.notification = createNotification("");
        stopRunner(false, "profile is null");
        return Service.START_NOT_STICKY;
    }
    val proxy = ProxyInstance(profile);
    data.proxy = proxy;
    BootReceiver.enabled = CoreConfigSpHolder.instance.getBoolean("persist_across_reboot", false);
    // The flag keeps the same receiver from being registered twice across repeated start commands.
    if (!data.closeReceiverRegistered) {
        val receiver = data.closeReceiver;
        val filter = IntentFilter();
        filter.addAction("com.github.shadowsocks.RELOAD");
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction("com.github.shadowsocks.ERROR");
        filter.addAction("com.github.shadowsocks.CLOSE");
        context.registerReceiver(receiver, filter);
        data.closeReceiverRegistered = true;
    }
    data.notification = createNotification(profile.name);
    // The state becomes Connecting before the coroutine launches, so a second start command hits
    // the guard above.
    data.changeState(BaseService.State.Connecting, null);
    data.connectingJob = GlobalScope.launch(Dispatchers.Main, block = StartProxyBlock(this, proxy, data, null));
    return Service.START_NOT_STICKY;
}

fun ProxyHost.stopServiceCompat(restart: Boolean, msg: String?) {
    // Repeated stop requests while already Stopping return early instead of launching a second
    // stop coroutine.
    if (data.state == BaseService.State.Stopping) return;
    data.changeState(BaseService.State.Stopping);
    // Dispatchers.Main.immediate runs the stop block without re-dispatching when the caller is
    // already on the main thread.
    GlobalScope.launch(Dispatchers.Main.immediate, block = StopServiceBlock(this, msg, restart, null));
}

fun ProxyHost.startServiceCompat() {
    val context = this as Context;
    // From API 26, starting a service from the background needs startForegroundService, and the
    // service must then call startForeground promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(Intent(context, this.javaClass));
    } else context.startService(Intent(context, this.javaClass))
}

fun ProxyHost.getActiveProfile(): ProxyInstance? {
    val profile = data.proxy;
    return if (profile != null) {
        if (profile.config != null) {
            profile.profile ?: throw IllegalArgumentException("profile")
        }
        profile;
    } else null;
}

/**
 * Connects when Stopped and calls stopRunner(true, null) when the state allows stopping; a missing
 * profile, host or password goes to stopRunner(false, reason).
 */
fun ProxyHost.toggleConnection() {
    val profile = VpnManager.currentProfile
    if (profile != null) {
        if (profile.host.isNotEmpty() && profile.password.isNotEmpty()) {
            val state = data.state
            if (state == BaseService.State.Stopped) {
                startRunner()
            } else if (state.canStop) {
                stopRunner(true, null)
            } else {
                val message = "Illegal state when invoking use: $state"
            }
            return
        }
        stopRunner(false, "host or password is null")
        return
    }
    stopRunner(false, "profile is null")
}

fun ProxyHost.killProcesses(scope: CoroutineScope) {
    // Nulling the field after closing makes a second call a no-op.
    val processes = data.processes
    if (processes != null) {
        processes.close(scope)
        data.processes = null
    }
}

/**
 * Long.MAX_VALUE means unbounded and is never increased. The previous value is returned: with 5
 * stored and n = 3, 8 is stored and 5 is returned.
 */
fun addRequested(requested: AtomicLong, n: Long): Long {
    var current: Long
    do {
        current = requested.get()
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
    } while (!requested.compareAndSet(current, addCapped(current, n)))
    return current
}

fun addCapped(first: Long, second: Long): Long {
    val sum = first + second
    // For non-negative inputs, a negative sum can only come from overflow, so it saturates at
    // Long.MAX_VALUE.
    return if (sum < 0L) Long.MAX_VALUE else sum
}

/**
 * The new value is returned. With 5 stored and n = 7, the result -2 is reported to
 * RxJavaPlugins.onError, and 0 is stored and returned.
 */
fun produced(requested: AtomicLong, n: Long): Long {
    var current: Long
    var update: Long
    do {
        current = requested.get()
        if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        update = current - n
        if (update < 0L) {
            RxJavaPlugins.onError(IllegalStateException("More produced than requested: $update"))
            update = 0L
        }
    } while (!requested.compareAndSet(current, update))
    return update
}

fun checkArgument(expression: Boolean, errorMessage: Any?) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage.toString())
    }
}

/**
 * Example: template "a %s b %s" with args 1, 2, 3 produces "a 1 b 2 [3]"; leftover "%s" markers
 * stay as written when arguments run out.
 */
fun checkArgumentFormatted(expression: Boolean, template: String, vararg args: Any?) {
    if (!expression) {
        // The capacity is only a size estimate of about 16 characters per argument.
        val builder = StringBuilder(args.size * 16 + template.length)
        var argIndex = 0
        var start = 0
        // Substitute each "%s" with the next argument
        while (argIndex < args.size) {
            val index = template.indexOf("%s", start)
            if (index == -1) {
                break
            }
            builder.append(template, start, index)
            builder.append(args[argIndex])
            start = index + 2
            argIndex++
        }
        builder.append(template, start, template.length)
        // Append the arguments left over in square brackets
        if (argIndex < args.size) {
            builder.append(" [")
            builder.append(args[argIndex])
            for (rest in argIndex + 1 until args.size) {
                builder.append(", ")
                builder.append(args[rest])
            }
            builder.append(']')
        }
        throw IllegalArgumentException(builder.toString())
    }
}

fun <T> ensureNotNull(reference: T?, errorMessage: Any?): T {
    if (reference == null) {
        throw NullPointerException(errorMessage.toString())
    }
    return reference
}

@Throws(IOException::class)
fun copyStream(from: InputStream, to: OutputStream): Long {
    Objects.requireNonNull(from)
    Objects.requireNonNull(to)
    val buffer = ByteArray(16384)
    var total = 0L
    while (true) {
        val read = from.read(buffer)
        if (read == -1) {
            return total
        }
        to.write(buffer, 0, read)
        total += read.toLong()
    }
}

fun createPreferredImpl(): LongCounter {
    // The reflection-based counter is used only when its static initialization recorded no
    // exception; otherwise AtomicLongCounter is returned.
    if (ReflectionLongAdderCounter.initializationException == null) {
        return ReflectionLongAdderCounter()
    }
    return AtomicLongCounter()
}

/**
 * A public no-arg constructor is required; a class that is not a subtype, or a constructor that
 * fails, surfaces as ServiceConfigurationError.
 */
fun <T> createProvider(rawClass: Class<*>, klass: Class<T>): T {
    try {
        return rawClass.asSubclass(klass).getConstructor().newInstance()
    } catch (e: Exception) {
        throw ServiceConfigurationError("Provider " + rawClass.name + " could not be instantiated.", e)
    }
}

fun ensureOutputDir() {
    val dir = outputDir
    // The directory is resolved again only when it is unset or was deleted, and it falls back to
    // the external storage root.
    if (dir == null || !dir.exists()) {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val parent = pictures ?: Environment.getExternalStorageDirectory()
        val created = File(parent, "Background_Eraser")
        outputDir = created
        if (!created.exists()) {
            created.mkdirs()
        }
    }
}

fun newCutoutPath(context: Context): String {
    val dir = outputDir
    if (dir == null || !dir.exists()) {
        ensureOutputDir()
    }
    // Two calls within the same millisecond yield the same path.
    return File(outputDir, "_Cut_" + System.currentTimeMillis() + ".png").absolutePath
}

/**
 * The range is space through tilde inclusive, so tabs and newlines fail; an empty string returns
 * true.
 */
fun isPrintableAscii(text: String): Boolean {
    for (c in text) {
        if (c < ' ' || c > '~') {
            return false
        }
    }
    return true
}

fun <T> loadAll(klass: Class<T>, hardcoded: Iterable<Class<*>>, classLoader: ClassLoader, priorityAccessor: PriorityAccessor<T>): List<T> {
    var isAndroid = false
    try {
        // Passing false for initialization only probes for the class, without running its static
        // initializers.
        Class.forName("android.app.Application", false, classLoader)
        isAndroid = true
    } catch (e: Exception) {
        // Not running on Android
    }
    val candidates: Iterable<T>
    // On Android the hardcoded classes are instantiated directly, and one failure aborts the whole
    // load.
    if (isAndroid) {
        val instances = ArrayList<T>()
        for (rawClass in hardcoded) {
            val instance: T = try {
                rawClass.asSubclass(klass).getConstructor().newInstance()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(String.format("Provider %s could not be instantiated %s",
                        rawClass.name, e), e)
            }
            instances.add(instance)
        }
        candidates = instances
    } else {
        val loader = ServiceLoader.load(klass, classLoader)
        // If the given loader finds nothing, ServiceLoader.load(klass) retries with the thread's
        // context class loader.
        candidates = if (!loader.iterator().hasNext()) ServiceLoader.load(klass) else loader
    }
    val list = ArrayList<T>()
    for (candidate in candidates) {
        if (!priorityAccessor.isAvailable(candidate)) {
            continue
        }
        list.add(candidate)
    }
    // Sorted in the reverse of the PriorityComparator order. The returned list cannot be modified.
    Collections.sort(list, Collections.reverseOrder(PriorityComparator(priorityAccessor)))
    return Collections.unmodifiableList(list)
}

/**
 * Example: 5 gives 4, which has 29 leading zeros, so 1 shl 3 = 8; 8 stays 8 and 1 stays 1. This
 * holds for inputs from 1 up to 2^30.
 */
fun roundToPowerOfTwo(value: Int): Int {
    return 1 shl (32 - Integer.numberOfLeadingZeros(value - 1))
}

/**
 * The VM, thread-stop and linkage errors are rethrown; any other throwable returns normally for
 * the caller to handle.
 */
fun throwIfFatal(e: Throwable) {
    if (e is VirtualMachineError) {
        throw e
    }
    if (e is ThreadDeath) {
        throw e
    }
    if (e is LinkageError) {
        throw e
    }
}
