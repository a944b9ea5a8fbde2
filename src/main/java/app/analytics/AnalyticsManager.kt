/*
 * Keeps one UserAnalytics config and forwards user properties and events to the shared
 * UserAnalytics.analytics object. The property setters change fields on config and then call
 * push(), which reports the whole config again. Each event method cuts the name with
 * config.truncate(..., 40), builds an optional Bundle and skips the call when analytics is null.
 * The companion lazily creates one shared instance and offers several accessors that return it.
 */
package app.analytics

import android.os.Bundle
import app.log.DebugLog
import app.vpn.core.VpnManager

class AnalyticsManager {

  var config = UserAnalytics()

  /**
   * The pair's first value becomes adNation and its second becomes adIp, then every property is
   * reported again.
   */
  fun setUserProperty(pair: Pair<String, String>) {
    val (first, second) = pair
    config.adNation = first
    config.adIp = second
    val it = config.adIp
    push()
  }

  fun setUserIdentity(linked: Boolean) {
    if (linked) {
      // readProfile() runs once per field and must not return null when linked is true, because !!
      // throws in that case.
      config.linkedNation = VpnManager.instance.readProfile()!!.nation
      config.linkedIp = VpnManager.instance.readProfile()!!.ip
    } else {
      // When not linked, both fields get the literal "none" instead of being cleared.
      config.linkedNation = "none"
      config.linkedIp = "none"
    }
    val linkedNation = config.linkedNation
    val linkedIp = config.linkedIp
    push()
  }

  /**
   * Reports the current config values, so calling it twice with no change sends the same
   * properties twice.
   */
  fun push() {
    config.reportUserProperties(UserAnalytics.analytics)
  }

  fun logEvent(action: String) {
    DebugLog.traceCall()
    val fbEvent: String = action
    // Event names longer than 40 characters are cut before sending, and nothing is sent when
    // analytics is null.
    UserAnalytics.analytics?.logEvent(config.truncate(fbEvent, 40), null)
  }

  fun logEventWithBundle(action: String, bundle: Bundle) {
    DebugLog.log(TAG, "$action -> $bundle")
    val fbEvent: String = action
    UserAnalytics.analytics?.logEvent(config.truncate(fbEvent, 40), bundle)
  }

  fun logEventWithInt(action: String, key: String, value: Int) {
    DebugLog.log(TAG, "$action -> $key:$value")
    val fbEvent: String = action
    val b = Bundle()
    b.putInt(key, value)
    UserAnalytics.analytics?.logEvent(config.truncate(fbEvent, 40), b)
  }

  fun logEventWithString(action: String, key: String, value: String) {
    DebugLog.log(TAG, "$action -> $key:$value")
    val fbEvent: String = action
    val b = Bundle()
    b.putString(key, value)
    UserAnalytics.analytics?.logEvent(config.truncate(fbEvent, 40), b)
  }

  /**
   * Both overloads just pass their arguments on to the typed helpers above.
   */
  fun logEventWithValue(action: String, key: String, value: Int) {
    logEventWithInt(action, key, value)
  }

  fun logEvent(action: String, key: String, value: String) {
    logEventWithString(action, key, value)
  }

  /**
   * Run once on the first launch of a day: records the day and logs a usage streak.
   */
  fun onNewDay() {
    // The recorder logs any streak event back through this instance's logEvent.
    StreakRecorder(this).record()
  }

  companion object {
    private const val TAG = "eventLog"

    @set:JvmName("enabledValue")
    var enabled: Boolean = false

    @get:JvmName("instanceValue")
    val instance: AnalyticsManager by lazy { AnalyticsManager() }

    @JvmStatic
    fun getInstance(): AnalyticsManager = instance

    fun instance(): AnalyticsManager = instance

    fun get(): AnalyticsManager = instance

    fun eventTracker(): AnalyticsManager = instance

    fun getTracker(): AnalyticsManager = instance

    fun setEnabled(value: Boolean) {
      enabled = value
    }

    fun isEnabled(): Boolean = enabled
  }
}
