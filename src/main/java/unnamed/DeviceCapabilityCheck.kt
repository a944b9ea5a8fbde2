/*
 * Answers three yes/no device checks chosen by mode: whether the ABI list lacks both arm64 and
 * x86, whether a network interface named arc0 exists, and whether the kernel supports TCP Fast
 * Open.
 */
package unnamed

import android.os.Build
import java.io.File
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Arrays

class DeviceCapabilityCheck private constructor(private val mode: Int) : () -> Boolean {
    override fun invoke(): Boolean =
        when (mode) {
            0 -> {
                // The joined list is searched by substring, so x86_64 also counts as x86. For
                // example, [armeabi-v7a, armeabi] gives true.
                val abiList = Arrays.toString(Build.SUPPORTED_ABIS)
                // True when the ABI list names neither arm64 nor x86.
                !(abiList.contains("arm64") || abiList.contains("x86"))
            }
            1 -> {
                var hasArc = false
                // Up to five lookups, doubling the delay after each failed one.
                for (attempt in 0..4) {
                    try {
                        hasArc = NetworkInterface.getByName("arc0") != null
                        break
                    } catch (ignored: SocketException) {
                        // The delays run 200, 400, 800, 1600 and 3200 ms, up to 6.2 s of sleep on
                        // the calling thread, and the last one falls after the fifth failure. A
                        // null lookup ends the loop at once with false.
                        Thread.sleep(100L shl (attempt + 1))
                    }
                }
                hasArc
            }
            2 -> {
                val file = File("/proc/sys/net/ipv4/tcp_fastopen")
                when {
                    file.canRead() -> true
                    else -> {
                        // TCP Fast Open needs kernel 3.7.1 or later.
                        val match = Regex("^(\\d+)\\.(\\d+)\\.(\\d+)").find(
                                System.getProperty("os.version") ?: "") ?: return@invoke false
                        // Groups 1 to 3 hold major, minor and patch. For example, 3.7.0 gives
                        // false, 3.7.1-custom gives true and 4.4.0 gives true, while a two-part
                        // version such as 5.10 fails the regex and gives false.
                        val numbers = match.groupValues
                        when (val major = numbers[1].toInt()) {
                            in Int.MIN_VALUE..2 -> false
                            3 -> {
                                when (val minor = numbers[2].toInt()) {
                                    in Int.MIN_VALUE..6 -> false
                                    7 -> numbers[3].toInt() >= 1
                                    else -> true
                                }
                            }
                            else -> true
                        }
                    }
                }
            }
            else -> throw IllegalStateException()
        }
    companion object {
        val ABI_CHECK = DeviceCapabilityCheck(0)
        val INTERFACE_CHECK = DeviceCapabilityCheck(1)
        val TCP_FASTOPEN_CHECK = DeviceCapabilityCheck(2)
    }
}
