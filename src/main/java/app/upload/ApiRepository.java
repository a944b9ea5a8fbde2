/*
 * Holds process-wide request state in static fields and builds the header maps used by API calls.
 * The static initializer fixes the base headers from app version, package, platform and device id.
 * buildHeaders layers per-call values over a copy of that base. createAuthHeaders adds the token,
 * fetching one through fetchToken when none is stored. fetchToken and fetchCountryIp run blocking
 * HTTP calls, so they belong off the main thread; queryIp, fetchConnectInfos and fetchUpgradeInfo
 * hand work to background runners. Country and IP results flow into saveCountryAndIp, which
 * updates prefs and the static fields that later headers read.
 */
package app.upload;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import tools.soldelor.proxy.free.base.APP;
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo;
import tools.soldelor.proxy.free.connect.api.entity.UpgradeInfo;

import unlimited.securevpn.freevpn.R;

import app.account.AccountPrefs;
import app.account.AccountPrefsHolder;
import app.account.AccountState;
import app.config.MainConfig;
import app.splash.ServerConfig;
import app.analytics.AnalyticsManager;
import app.util.AppUtils;
import app.config.ProfileConfig;
import app.config.ProfileConfigHolder;
import app.version.AppPrefs;
import app.protocol.ui.IpLookupFallbackCallback;
import app.broadcast.ReceiverRegistry;
import net.jalvovia.client.NetResult;
import net.jalvovia.okhttp.HttpClient;
import app.async.AsyncRunner;

public final class ApiRepository {

    /**
     * Only read and written through getToken and setToken; fetchToken stores its result in prefs,
     * not here.
     */
    public static String token;

    /**
     * Becomes true the first time saveCountryAndIp has a non-empty country while userCountry is
     * set, so the analytics push there happens at most once per process.
     */
    public static boolean ipResolved;
    /**
     * Empty until saveUserIpCode receives a non-empty code; while empty, buildHeaders sends a
     * random 6-character value instead.
     */
    @NotNull
    public static String userIpCode = "";
    /**
     * Starts as the stored user country code, or "" when none is stored; saveCountryAndIp fills it
     * only while it is still empty.
     */
    public static String userCountry;

    public static Job refreshJob;

    public static final String deviceId;

    public static HashMap<String, String> baseHeaders;
    /**
     * Set while a token request is in flight, so fetchToken refuses overlapping requests.
     */
    public static volatile AtomicBoolean tokenFetching;
    public static volatile AtomicBoolean ipFetching;
    /**
     * Serialises saveCountryAndIp calls made from fetchCountryIp.
     */
    public static final Object lock = new Object();

    public static final ApiRepository instance;

    static {
        // userCountry gets "" first so it is never null, even when no stored country code
        // overrides it below.
        userCountry = "";
        instance = new ApiRepository();
        MainConfig mainConfig = MainConfig.Companion.getInstance();
        deviceId = mainConfig.getDeviceId();
        baseHeaders = new HashMap<>();
        // baseHeaders is filled once here; buildHeaders copies it, so per-call headers never leak
        // into the shared map.
        HashMap<String, String> headers = baseHeaders;
        String appVersion = APP.getInstance().getAppVersion();
        headers.put("app-ver", appVersion);
        String packageName = APP.getAppContext().getPackageName();
        headers.put("package", packageName);
        headers.put("scum", ServerConfig.platform);
        headers.put("casket", deviceId);
        headers.put("fleers", "jzi");

        String userCountryCode = ProfileConfig.Companion.get().getUserCountryCode();
        if (!(userCountryCode == null || userCountryCode.length() == 0)) {
            userCountry = userCountryCode;
        }
        tokenFetching = new AtomicBoolean(false);
        ipFetching = new AtomicBoolean(false);
    }

    public static final void checkRelogin(ApiRepository apiRepository, Integer code) {
        // 10013: the server no longer accepts the current login
        if (code != null && code.intValue() == 10013) {
            // The login is cleared before the broadcast, so any receiver already sees a logged-out
            // state. A null code is ignored.
            apiRepository.clearLogin();
            ReceiverRegistry.sendAction("com.darkmagic.android.framework.message.event.ACTION_tip_relogin");
        }
    }

    public static final ArrayList<String> loadDomains(ApiRepository apiRepository) {
        try {
            ArrayList<String> domains = new ArrayList<>();
            MainConfig domainPrefs = MainConfig.getInstance();
            Objects.requireNonNull(domainPrefs);
            ArrayList<String> initDomains = null;
            // A non-empty cached value under "bomber" takes priority over the built-in list from
            // resources.
            String cached = AppPrefs.getStringWithDefault$default(domainPrefs, "bomber", null, 2, null);
            if (cached == null || cached.length() == 0) {
                domains.clear();
                // Built-in list: Base64, padded by 4 chars on each side, reversed, ';'-separated
                String string = APP.getAppContext().getString(R.string.init_domains);
                byte[] decodedBytes;
                if (TextUtils.isEmpty(string)) {
                    decodedBytes = null;
                } else {
                    decodedBytes = Base64.decode(string, 2);
                }
                if (decodedBytes != null && decodedBytes.length != 0) {
                    String decoded = null;
                    try {
                        decoded = new String(decodedBytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // At least 10 chars are needed so that 2 or more remain after 4 are cut from
                    // each end; a 12-char string, for example, keeps indexes 4 through 7.
                    if (decoded != null && decoded.length() >= 10) {
                        String trimmed = decoded.substring(4, decoded.length() - 4);
                        String[] parts = new StringBuilder(trimmed).reverse().toString().split(";");
                        if (parts != null && parts.length >= 1) {
                            List<String> partList = Arrays.asList(parts);
                            initDomains = new ArrayList<>(partList);
                        }
                    }
                }
                domains.addAll(initDomains);
            } else {
                // Cached list: Base64 of a reversed JSON object holding an "ip" array
                JSONArray array = null;
                try {
                    String json;
                    if (TextUtils.isEmpty(cached)) {
                        json = null;
                    } else {
                        byte[] decodedBytes = Base64.decode(cached, 2);
                        String decoded = new String(decodedBytes, Charsets.UTF_8);
                        json = new StringBuilder(decoded).reverse().toString();
                    }
                    // Any decode or parse failure leaves array null, and the method then returns
                    // an empty list.
                    array = new JSONObject(json).optJSONArray("ip");
                } catch (Exception ignored) {
                }
                if (array != null) {
                    int length = array.length();
                    for (int index = 0; index < length; index++) {
                        Object item = array.get(index);
                        // Non-string entries in the "ip" array are skipped.
                        if (item instanceof String) {
                            domains.add((String) item);
                        }
                    }
                }
            }
            return domains;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged rather than wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static final String xorEncode(ApiRepository apiRepository, String input, String key) {
        // XOR the input with the key past its first 5 chars, then Base64 the result
        if (key.length() >= 6) {
            String keyPart = key.substring(5);
            Charset charset = Charsets.UTF_8;
            byte[] bytes = input.getBytes(charset);
            byte[] keyBytes = keyPart.getBytes(charset);
            byte[] xored = new byte[bytes.length];
            int length = bytes.length;
            for (int index = 0; index < length; index++) {
                xored[index] = (byte) (keyBytes[index % keyBytes.length] ^ bytes[index]);
            }
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
            byte[] encoded = Base64.encode(xored, 2);
            input = new String(encoded, charset);
        }
        return input;
    }

    public final ResultInfo parseResultInfo(String str) {
        // Returns null on malformed JSON. A missing "code" becomes 0, a missing "msg" becomes "",
        // and a missing "result" becomes null.
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("code");
            String optString = jSONObject.optString("msg");
            JSONObject resultObject = jSONObject.optJSONObject("result");
            return new ResultInfo(optInt, optString, resultObject);
        } catch (Exception ignored) {
            return null;
        }
    }

    public final boolean isIpAddress(@NotNull String string) {
        return Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))").matcher(string).find();
    }

    public final void fetchConnectInfos(@Nullable JSONArray jSONArray, @NotNull Function4<? super List<ConnectInfo.OptionInfo>, ? super Boolean, ? super Integer, ? super String, Unit> action) {
        // Starts a GlobalScope coroutine that runs SmartConnectJob with the action and array, and
        // returns without waiting for it.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new SmartConnectJob(action, jSONArray).run(scope, cont));
    }

    public final void clearLogin() {
        ProfileConfigHolder userPrefs = ProfileConfig.Companion;
        // The stored token is cleared first, so the next createAuthHeaders call fetches a new one.
        userPrefs.get().putString("token", null);
        AccountPrefsHolder accountPrefsHolder = AccountPrefs.holder;
        Objects.requireNonNull(accountPrefsHolder.get());
        boolean isPaid = Objects.equals("free", "purchase") || Objects.equals("free", "charge");
        AccountPrefs accountPrefs = accountPrefsHolder.get();
        accountPrefs.putString("usr_t", "free");
        accountPrefs.putBoolean("i_p", Objects.equals("free", "purchase") || Objects.equals("free", "charge"));
        if (isPaid) {
            AccountState.profileChanged.set(true);
            userPrefs.get().putString("current_profile_city", null);
            AnalyticsManager.Companion.getInstance().push();
        }
        AccountPrefs loginPrefs = accountPrefsHolder.get();
        // Whatever the branch above did, the login flag, account fields and level are reset to
        // logged-out values.
        loginPrefs.putBoolean("has_logined", false);
        loginPrefs.putString("usr_e", null);
        loginPrefs.putString("up", null);
        loginPrefs.putString("vl", "free");
    }

    public final HashMap<String, String> buildHeaders(HashMap<String, String> hashMap) {
        // Starts from a copy of baseHeaders and adds the level, country, IP code and language.
        HashMap<String, String> hashMap2 = new HashMap<>(baseHeaders);
        hashMap2.put("vip-level", "free");
        String str = userCountry;
        // With no known user country, the device locale's country is sent, which may itself be
        // empty.
        if (TextUtils.isEmpty(str)) {
            Locale locale = Locale.getDefault();
            str = locale.getCountry();
        }
        hashMap2.put("tung", str);

        hashMap2.put("IP-Country", userIpCode.length() == 0 ? UUID.randomUUID().toString().substring(0, 6) : userIpCode);
        String currentLanguage = MainConfig.Companion.getInstance().getCurrentLanguage();
        if (currentLanguage != null) {
            // A current language of "zh" is sent as "zh-TW"; other values pass through unchanged.
            hashMap2.put("Accept-Language", Objects.equals(currentLanguage, "zh") ? "zh-TW" : currentLanguage);
        }
        // Caller entries are applied last, so they override any header set above with the same
        // name.
        hashMap2.putAll(hashMap);
        return hashMap2;
    }

    public static HashMap buildDefaultHeaders$default(ApiRepository apiRepository, HashMap hashMap, int mask) {
        return apiRepository.buildHeaders(new HashMap<>());
    }

    public static HashMap createAuthHeaders$default(ApiRepository apiRepository, boolean withoutToken, HashMap hashMap, int mask) {
        // Bit 1 of mask selects the default withoutToken = false. The passed map is ignored; a
        // fresh one is always used.
        if ((mask & 1) != 0) {
            withoutToken = false;
        }
        HashMap<String, String> headers = new HashMap<>();

        String token = ProfileConfig.Companion.get().getToken();
        if (token == null || token.length() == 0) {
            // When fetchToken calls in here with no token stored, this nested fetchToken finds
            // tokenFetching already set and returns null. Since that call passes withoutToken =
            // true, no token header is added anyway.
            token = apiRepository.fetchToken();
        }
        // A failed fetch still produces "token" and "Authorization" headers, but with an empty
        // value.
        if (token == null) {
            token = "";
        }
        if (!withoutToken) {
            headers.put("token", token);
            headers.put("Authorization", "Bearer " + token);
        }
        headers.put("Content-Type", "application/json");
        String uuid = UUID.randomUUID().toString();
        // A fresh random "whaler" per call; fetchToken also uses it as the XOR key for its body.
        headers.put("whaler", uuid);
        return apiRepository.buildHeaders(headers);
    }

    public final void saveUserIpCode(String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        // Both events below fire only on the first non-empty code, because userIpCode is updated
        // only at the end.
        if (userIpCode.length() == 0) {
            AnalyticsManager.Companion.getInstance().logEvent("first_open_man");
        }
        // Prefs are written only when the code differs from the in-memory value.
        if (!Objects.equals(code, userIpCode)) {
            AppPrefs prefs = ProfileConfig.Companion.get();
            prefs.putString("user_ip_code", code);
        }
        if (userIpCode.length() == 0) {
            AnalyticsManager.Companion.getInstance().logEvent("frist_open_manual");
        }
        userIpCode = code;
    }

    public final void saveCountryAndIp(String str, String str2) {
        ProfileConfigHolder userPrefs = ProfileConfig.Companion;
        String cachedCountry = userPrefs.get().getUserCountryCode();
        // Country is persisted only when none is stored yet; an empty argument falls back to the
        // device locale.
        if (cachedCountry == null || cachedCountry.length() == 0) {
            String country;
            if (str == null || str.length() == 0) {
                Locale locale = Locale.getDefault();
                country = locale.getCountry();
            } else {
                country = str;
            }
            AppPrefs prefs = userPrefs.get();
            prefs.putString("user_country_code", country);
            if (userCountry.length() == 0) {
                userCountry = country;
            }
        }
        // The country argument is also what gets stored as the user IP code.
        saveUserIpCode(str);
        if (str2 != null) {
            userPrefs.get().putString("admin_query_ip", str2);
        }
        if (!ipResolved && !(str == null || str.length() == 0) && userCountry.length() > 0) {
            ipResolved = true;
            AnalyticsManager.Companion.getInstance().push();
        }
    }

    public static void queryIp(ApiRepository apiRepository, boolean ignoreCountry, String ip, Function1 callback, int mask) {
        // Bits 1, 2 and 4 of mask reset ignoreCountry, ip and callback to their defaults. The work
        // then runs as an IpQueryTask in the background.
        if ((mask & 1) != 0) {
            ignoreCountry = false;
        }
        if ((mask & 2) != 0) {
            ip = null;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }
        AppUtils.runOnBackground(false, null, 0, new IpQueryTask(ip, callback, ignoreCountry), 7);
    }

    public static void fetchCountryIp(ApiRepository apiRepository, boolean ignoreCountry, String ip, Function1 callback, int mask) {
        if ((mask & 1) != 0) {
            ignoreCountry = false;
        }
        if ((mask & 2) != 0) {
            ip = null;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }

        String baseUrl;
        if (ip == null || ip.length() == 0) {
            // No ip queries the base URL plus "json"; with an ip, the URL becomes base + ip +
            // "/json".
            baseUrl = ServerConfig.INSTANCE.getBaseUrl() + "json";
        } else {
            baseUrl = ServerConfig.INSTANCE.getBaseUrl() + ip + "/json";
        }
        HttpClient httpClient = ProxyState.httpClient;
        ApiRepository repository = instance;
        // Blocking GET on the calling thread; the outcome is logged to analytics before any
        // handling.
        NetResult result = httpClient.get(baseUrl, buildDefaultHeaders$default(repository, null, 1));
        if (result.isSuccessful()) {
            AnalyticsManager.Companion.getInstance().logEventWithString("access_success", "name", baseUrl);
        } else {
            AnalyticsManager.Companion.getInstance().logEventWithString("access_failed", "name", baseUrl);
        }

        if (result.isSuccessful()) {
            // The callback gets the raw body ("" if null) before parsing, and "" on failure.
            if (callback != null) {
                String str2 = result.body;
                if (str2 == null) {
                    str2 = "";
                }
                callback.invoke(str2);
            }
            try {
                JSONObject jSONObject = new JSONObject(result.body);
                // With ignoreCountry, null is passed as the country. saveCountryAndIp then uses
                // the locale only if no country is stored, and saveUserIpCode ignores the null.
                String country = !ignoreCountry ? jSONObject.optString("country") : null;
                String optString = jSONObject.optString("ip");
                synchronized (lock) {
                    repository.saveCountryAndIp(country, optString);
                }
            } catch (Exception ignored) {
            }
        } else {
            if (callback != null) {
                callback.invoke("");
            }
        }
    }

    public final String fetchToken() {
        try {
            String devId = MainConfig.Companion.getInstance().getDeviceId();
            CharSequence account = AccountPrefs.holder.get().getAccount();
            // An existing account is logged out first, so the new token is issued for the device
            // alone.
            if (account != null && account.length() > 0) {
                clearLogin();
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("dev_id", devId);
            jSONObject.put("scum", "android");
            jSONObject.put("name", Build.MANUFACTURER + " - " + Build.MODEL);
            String str = null;
            // Only one token request at a time; concurrent callers get null
            if (!tokenFetching.getAndSet(true)) try {
                // Mask 2 leaves withoutToken as passed, so this request carries no token header.
                HashMap authHeaders = createAuthHeaders$default(this, true, null, 2);
                ServerConfig serverConfig = ServerConfig.INSTANCE;
                String string = APP.getAppContext().getString(R.string.token_free_url);
                String resolveUrl = serverConfig.resolveUrl(string);
                HttpClient httpClient = ProxyState.httpClient;

                String requestBody = jSONObject.toString();
                String whaler = (String) authHeaders.get("whaler");
                if (whaler == null) {
                    whaler = "";
                }
                // The JSON body is XOR-encoded with this request's own whaler header as the key;
                // the 36-char UUID is long enough for encoding to apply.
                requestBody = xorEncode(this, requestBody, whaler);
                NetResult postJson = httpClient.postJson(resolveUrl, authHeaders, requestBody);
                if (postJson.isSuccessful()) {
                    AnalyticsManager.Companion.getInstance().logEventWithString("access_success", "name", resolveUrl);
                } else {
                    AnalyticsManager.Companion.getInstance().logEventWithString("access_failed", "name", resolveUrl);
                }
                if (postJson.isSuccessful()) {
                    ResultInfo resultInfo = parseResultInfo(postJson.body);
                    if (resultInfo != null) {
                        JSONObject resultObject = resultInfo.result;
                        if (resultObject != null) {
                            // The token is read from result.token. A missing or empty value leaves
                            // prefs untouched, and the method returns that value.
                            str = resultObject.optString("token");
                        }
                    }
                    if (!(str == null || str.length() == 0)) {
                        ProfileConfig.Companion.get().putString("token", str);
                    }
                }
            } finally {
                // Released however the request ends, so a later fetch is not refused.
                tokenFetching.set(false);
            }
            return str;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void fetchUpgradeInfo(@NotNull Function3<? super Boolean, ? super Boolean, ? super UpgradeInfo, Unit> callback) {
        // Runs an UpdateChecker with the callback through AsyncRunner and returns immediately.
        AsyncRunner.submit(this, null, new UpdateChecker<ApiRepository>(callback), 1);
    }

    @NotNull
    public final String encodeBase64Reversed(@NotNull String input) {
        StringBuilder sb = new StringBuilder(input);
        // reverse() changes sb in place, so the next line reads the reversed text even though this
        // result is discarded.
        sb.reverse().toString();
        String reversed = sb.toString();
        byte[] bytes = reversed.getBytes(Charsets.UTF_8);

        // Reverses the text, then encodes it as NO_WRAP Base64.
        return Base64.encodeToString(bytes, 2);
    }

    // Under the names the Kotlin callers use (they call this class SessionManager).

    @NotNull
    public final ApiRepository getInstance() {
        return instance;
    }

    @NotNull
    public final String getUserIpCode() {
        return userIpCode;
    }

    @NotNull
    public final String getReportId() {
        // Returns the same value as getUserIpCode.
        return userIpCode;
    }

    @NotNull
    public final Object getLock() {
        return lock;
    }

    @NotNull
    public final AtomicBoolean getIpFetching() {
        return ipFetching;
    }

    @Nullable
    public final Job getRefreshJob() {
        return refreshJob;
    }

    public final void setRefreshJob(@Nullable Job job) {
        refreshJob = job;
    }

    /** The cached server-list JSON. */
    @Nullable
    public static String getToken() {
        return token;
    }

    public static void setToken(@Nullable String value) {
        token = value;
    }

    @NotNull
    public final HashMap<String, String> buildHeaders() {
        // Same as buildHeaders with no extra entries: base headers plus country, IP code and
        // language.
        return buildHeaders(new HashMap<>());
    }

    @NotNull
    public static HashMap<String, String> fillHeaders(@NotNull HashMap<String, String> headers) {
        return instance.buildHeaders(headers);
    }

    @NotNull
    public final HashMap<String, String> requestHeaders() {
        return buildHeaders();
    }

    @NotNull
    public final HashMap<String, String> buildBaseParams() {
        return buildHeaders();
    }

    @NotNull
    public final HashMap<String, String> buildRequestParams() {
        // Token headers included; a token is fetched if none is stored.
        return createAuthHeaders$default(this, false, null, 1);
    }

    @NotNull
    public final HashMap<String, String> getSessionHeaders(boolean withoutToken) {
        // Mask 0 keeps the given withoutToken value.
        return createAuthHeaders$default(this, withoutToken, null, 0);
    }

    @NotNull
    public final String signJson(@NotNull String input, @NotNull String key) {
        return xorEncode(this, input, key);
    }

    @NotNull
    public final String encodeXor(@NotNull String input, @NotNull String key) {
        return xorEncode(this, input, key);
    }

    public final void handleReloginCode(@Nullable Integer code) {
        checkRelogin(this, code);
    }

    public static void handleReloginCode(@NotNull ApiRepository repository, @Nullable Integer code) {
        checkRelogin(repository, code);
    }

    public final void saveCountryAndIp(@Nullable String code) {
        // Despite the name, this stores only the IP code; country prefs are untouched.
        saveUserIpCode(code);
    }

    @NotNull
    public final ArrayList<String> loadDomains() {
        return loadDomains(this);
    }

    public final void fetchCountry(boolean ignoreCountry, @Nullable String ip, @Nullable Function1 callback) {
        queryIp(this, ignoreCountry, ip, callback, 0);
    }

    public final void fetchCountryIp(boolean ignoreCountry, @Nullable String ip, @Nullable Function1 callback) {
        fetchCountryIp(this, ignoreCountry, ip, callback, 0);
    }

    /** The host race (ServerConfig.load): the host that worked last time. */
    public static void fetchPrimary(boolean vpnActive) {
        // Delegates directly to DomainCheckLauncher.
        DomainCheckLauncher.INSTANCE.fetchPrimary(vpnActive);
    }

    /** The host race: every host of the list at once. */
    public static void fetchSecondary(boolean vpnActive) {
        DomainCheckLauncher.INSTANCE.fetchSecondary(vpnActive);
    }

    /** Ends the host race with the given winner, or with none when the time is up. */
    public static void complete(@Nullable String host, @Nullable Object from) {
        DomainCheckLauncher.INSTANCE.complete(host, from);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
