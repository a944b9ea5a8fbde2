/*
 * Builds the ad settings for one placement from a JSON text. The text comes from one of two stored
 * keys in MainConfig, picked by comparing the "sad" threshold with the days since first use. When
 * that key holds nothing, the text comes from one of two embedded Base64 strings, picked by the
 * same test. The chosen text is parsed once per call: top-level limits are read, a tracking flag
 * is written back into MainConfig, and then the block named by the AdPosition is turned into an
 * AdConfig with one AdRequestInfo per readable source entry. Any exception outside the per-entry
 * parsing reaches the caller unchanged through sneakyThrow.
 */
package ads.config;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;

import app.ad.model.AdChoicesModel;
import app.ad.model.AdConfig;
import app.ad.model.AdRequestInfo;

import app.feedback.config.MainConfig;

import app.config.CommonConfigHolder;

import app.version.AppPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;

/**
 * Holds only static members, and being abstract it cannot be instantiated, so callers use
 * loadConfig directly.
 */
public abstract class AdConfigLoader {
    /**
     * Returns an AdConfig for the given position, or null when no JSON text is found, the
     * "content" object is missing, it has no block under the position's name, or that block has no
     * "trap" array. Malformed top-level JSON does not give null: the JSONException is rethrown to
     * the caller.
     */
    @Nullable
    public static final AdConfig loadConfig(@NotNull AdPosition adPosition) {
        // Every step runs inside this try so that any Throwable, checked or not, is passed to
        // sneakyThrow and rethrown as itself.
        try {
            // Declared outside the loop and shared by all iterations, which is why each iteration
            // assigns it before use.
            AdChoicesModel adChoicesModel = null;
            // checkNotNullParameter throws when handed null, so a null position stops the call
            // here with an exception naming "adPosition", before any store or config is read.
            if (adPosition == null) {
                Intrinsics.checkNotNullParameter(null, "adPosition");
                throw null;
            }
            // The same MainConfig instance supplies the stored JSON keys, the day count and the
            // target of the tracking flag written later.
            MainConfig mainConfig = MainConfig.Companion.getInstance();
            String str = null;
            // Picks the remote config key by the days since first use
            int i = CommonConfigHolder.provider.getStore().getInt("sad", 0);
            // With "sad" at 0 the key is always "ao_ads". With "sad" at 3, a user on day 1 gets
            // "an_ads" and a user on day 3 or later gets "ao_ads", because the test is strictly
            // less-than.
            if (i == 0) {
                // The $default bridge gets null plus a mask, so the function's own default applies
                // to the omitted argument.
                str = AppPrefs.getStringWithDefault$default(mainConfig, "ao_ads", null, 2, null);
            } else if (mainConfig.getDaysSinceFirstUse() < i) {
                str = AppPrefs.getStringWithDefault$default(mainConfig, "an_ads", null, 2, null);
            } else {
                str = AppPrefs.getStringWithDefault$default(mainConfig, "ao_ads", null, 2, null);
            }
            // Both null and an empty stored value fall back to the embedded strings, so a cleared
            // key behaves like a key that was never set.
            if (str == null || str.length() == 0) {
                // The threshold and day count are read again here rather than reusing i. For the
                // same values this branch pairs with the selection above: the "ao_ads" condition
                // chooses the first embedded string, and the "an_ads" condition chooses the
                // second.
                int i2 = CommonConfigHolder.provider.getStore().getInt("sad", 0);
                if (i2 == 0 || MainConfig.Companion.getInstance().getDaysSinceFirstUse() >= i2) {
                    // Fallback for the "ao_ads" case, used when "sad" is 0 or the day count has
                    // reached it.
                    String config = "ewslew0KICAibWFuZ29zIjogMzAsDQogICJhc2giOiA1LA0KICAiYWxjZWRvIjogdHJ1ZSwNCiAgImNvbnRlbnQiOiB7DQogICAgIm1obyI6IHsNCiAgICAgICJzcXVpYnMiOiAyMCwNCiAgICAgICJzaHVtYWMiOiA1LA0KICAgICAgInJlbG9hZF9sZXYiOiAzLA0KICAgICAgInRyYXAiOiBbDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDIsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNTc3MTM3NDYxOSIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMA0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImdpbmtnbyI6IHRydWUsDQogICAgICAgICAgImVub2xzIjogImFkbW9iIiwNCiAgICAgICAgICAidXJnZXMiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAzLA0KICAgICAgICAgICJpbmsiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzMzMzY3ODI5NjkiLA0KICAgICAgICAgICJzYXciOiAzMDAwLA0KICAgICAgICAgICJsaW5nIjogMTANCiAgICAgICAgfQ0KICAgICAgXQ0KICAgIH0sDQogICAgInNld2VycyI6IHsNCiAgICAgICJzcXVpYnMiOiAyMCwNCiAgICAgICJzaHVtYWMiOiA1LA0KICAgICAgInRyYXAiOiBbDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDMsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvMzQ1ODgyMzExNCIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMA0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImdpbmtnbyI6IHRydWUsDQogICAgICAgICAgImVub2xzIjogImFkbW9iIiwNCiAgICAgICAgICAidXJnZXMiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJpbmsiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzIxMzcxODQzNDIiLA0KICAgICAgICAgICJzYXciOiAzMDAwLA0KICAgICAgICAgICJsaW5nIjogMTANCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJnaW5rZ28iOiB0cnVlLA0KICAgICAgICAgICJlbm9scyI6ICJhZG1vYiIsDQogICAgICAgICAgInVyZ2VzIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMSwNCiAgICAgICAgICAiaW5rIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC85NTY1MDY2NDY2IiwNCiAgICAgICAgICAic2F3IjogMzAwMCwNCiAgICAgICAgICAibGluZyI6IDEwDQogICAgICAgIH0NCiAgICAgIF0NCiAgICB9LA0KICAgICJ0ZXJtIjogew0KICAgICAgInNxdWlicyI6IDIwLA0KICAgICAgInNodW1hYyI6IDUsDQogICAgICAidHJhcCI6IFsNCiAgICAgICAgew0KICAgICAgICAgICJnaW5rZ28iOiB0cnVlLA0KICAgICAgICAgICJlbm9scyI6ICJhZG1vYiIsDQogICAgICAgICAgInVyZ2VzIjogImludGVyc3RpdGlhbCIsDQogICAgICAgICAgInByaW9yaXR5IjogMSwNCiAgICAgICAgICAiaW5rIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC84MjY5NjE5NDgxIiwNCiAgICAgICAgICAic2F3IjogMzAwMCwNCiAgICAgICAgICAibGluZyI6IDEwDQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJpbnRlcnN0aXRpYWwiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDMsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNjk1MTM2MTQ3OSIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMA0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImdpbmtnbyI6IHRydWUsDQogICAgICAgICAgImVub2xzIjogImFkbW9iIiwNCiAgICAgICAgICAidXJnZXMiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJpbmsiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzkxNDY0NTc1ODIiLA0KICAgICAgICAgICJzYXciOiAzMDAwLA0KICAgICAgICAgICJsaW5nIjogMTAsDQogICAgICAgICAgImFkX2NvbnRyb2wiOiB7DQogICAgICAgICAgICAicmVuZHMiOiA1LA0KICAgICAgICAgICAgImdyYWNlIjogMzUsDQogICAgICAgICAgICAibGV1IjogMCwNCiAgICAgICAgICAgICJ0YW0iOiAxLA0KICAgICAgICAgICAgIm1vdmVkIjogdHJ1ZSwNCiAgICAgICAgICAgICJteW5hIjogdHJ1ZSwNCiAgICAgICAgICAgICJmb29kIjogdHJ1ZSwNCiAgICAgICAgICAgICJydWJpZXMiOiB0cnVlLA0KICAgICAgICAgICAgImFhYSI6IHRydWUsDQogICAgICAgICAgICAicXVpcmEiOiBmYWxzZSwNCiAgICAgICAgICAgICJhdXRvX3NraXAiOiBmYWxzZQ0KICAgICAgICAgIH0NCiAgICAgICAgfQ0KICAgICAgXQ0KICAgIH0sDQogICAgInNsaXZlciI6IHsNCiAgICAgICJzcXVpYnMiOiAyMCwNCiAgICAgICJzaHVtYWMiOiA1LA0KICAgICAgInRyYXAiOiBbDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDEsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvODM1MzM3OTk2NCIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMCwNCiAgICAgICAgICAiYWRfY29udHJvbCI6IHsNCiAgICAgICAgICAgICJyZW5kcyI6IDUsDQogICAgICAgICAgICAiZ3JhY2UiOiAzMiwNCiAgICAgICAgICAgICJsZXUiOiAwLA0KICAgICAgICAgICAgInRhbSI6IDEsDQogICAgICAgICAgICAibW92ZWQiOiB0cnVlLA0KICAgICAgICAgICAgIm15bmEiOiB0cnVlLA0KICAgICAgICAgICAgImZvb2QiOiB0cnVlLA0KICAgICAgICAgICAgInJ1YmllcyI6IHRydWUsDQogICAgICAgICAgICAiYWFhIjogdHJ1ZSwNCiAgICAgICAgICAgICJxdWlyYSI6IGZhbHNlLA0KICAgICAgICAgICAgImF1dG9fc2tpcCI6IGZhbHNlDQogICAgICAgICAgfQ0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImdpbmtnbyI6IHRydWUsDQogICAgICAgICAgImVub2xzIjogImFkbW9iIiwNCiAgICAgICAgICAidXJnZXMiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiA0LA0KICAgICAgICAgICJpbmsiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0Lzc2OTc0NjY5MzciLA0KICAgICAgICAgICJzYXciOiAzMDAwLA0KICAgICAgICAgICJsaW5nIjogMTANCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJnaW5rZ28iOiB0cnVlLA0KICAgICAgICAgICJlbm9scyI6ICJhZG1vYiIsDQogICAgICAgICAgInVyZ2VzIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMywNCiAgICAgICAgICAiaW5rIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC84MTQzMzM5NDMzIiwNCiAgICAgICAgICAic2F3IjogMzAwMCwNCiAgICAgICAgICAibGluZyI6IDEwLA0KICAgICAgICAgICJhZF9jb250cm9sIjogew0KICAgICAgICAgICAgInJlbmRzIjogNSwNCiAgICAgICAgICAgICJncmFjZSI6IDM1LA0KICAgICAgICAgICAgImxldSI6IDAsDQogICAgICAgICAgICAidGFtIjogMSwNCiAgICAgICAgICAgICJtb3ZlZCI6IHRydWUsDQogICAgICAgICAgICAibXluYSI6IHRydWUsDQogICAgICAgICAgICAiZm9vZCI6IHRydWUsDQogICAgICAgICAgICAicnViaWVzIjogdHJ1ZSwNCiAgICAgICAgICAgICJhYWEiOiB0cnVlLA0KICAgICAgICAgICAgInF1aXJhIjogZmFsc2UsDQogICAgICAgICAgICAiYXV0b19za2lwIjogZmFsc2UNCiAgICAgICAgICB9DQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJpbnRlcnN0aXRpYWwiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDIsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNzUyMjM4NDcyNSIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMA0KICAgICAgICB9DQogICAgICBdDQogICAgfSwNCiAgICAiaGFnZ2xlIjogew0KICAgICAgInNxdWlicyI6IDMwLA0KICAgICAgInNodW1hYyI6IDUsDQogICAgICAidHJhcCI6IFsNCiAgICAgICAgew0KICAgICAgICAgICJnaW5rZ28iOiB0cnVlLA0KICAgICAgICAgICJlbm9scyI6ICJhZG1vYiIsDQogICAgICAgICAgInVyZ2VzIjogImludGVyc3RpdGlhbCIsDQogICAgICAgICAgInByaW9yaXR5IjogNCwNCiAgICAgICAgICAiaW5rIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC84NjgzMjQ1NTQ0IiwNCiAgICAgICAgICAic2F3IjogMzAwMCwNCiAgICAgICAgICAibGluZyI6IDEwDQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiZ2lua2dvIjogdHJ1ZSwNCiAgICAgICAgICAiZW5vbHMiOiAiYWRtb2IiLA0KICAgICAgICAgICJ1cmdlcyI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDMsDQogICAgICAgICAgImluayI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNTI3MDYxNDE0OSIsDQogICAgICAgICAgInNhdyI6IDMwMDAsDQogICAgICAgICAgImxpbmciOiAxMCwNCiAgICAgICAgICAiYWRfY29udHJvbCI6IHsNCiAgICAgICAgICAgICJyZW5kcyI6IDUsDQogICAgICAgICAgICAiZ3JhY2UiOiAzNSwNCiAgICAgICAgICAgICJsZXUiOiAwLA0KICAgICAgICAgICAgInRhbSI6IDEsDQogICAgICAgICAgICAibW92ZWQiOiB0cnVlLA0KICAgICAgICAgICAgIm15bmEiOiB0cnVlLA0KICAgICAgICAgICAgImZvb2QiOiB0cnVlLA0KICAgICAgICAgICAgInJ1YmllcyI6IHRydWUsDQogICAgICAgICAgICAiYWFhIjogdHJ1ZSwNCiAgICAgICAgICAgICJxdWlyYSI6IGZhbHNlLA0KICAgICAgICAgICAgImF1dG9fc2tpcCI6IGZhbHNlDQogICAgICAgICAgfQ0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImdpbmtnbyI6IHRydWUsDQogICAgICAgICAgImVub2xzIjogImFkbW9iIiwNCiAgICAgICAgICAidXJnZXMiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJpbmsiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzYxNDc5MjUwMDMiLA0KICAgICAgICAgICJzYXciOiAzMDAwLA0KICAgICAgICAgICJsaW5nIjogMTANCiAgICAgICAgfQ0KICAgICAgXQ0KICAgIH0NCiAgfQ0KfQ==zizi";
                    // The stored value carries 4 extra characters at each end
                    String substring = config.substring(4, config.length() - 4);
                    // substring never returns null, so this Kotlin guard only fails if that
                    // contract breaks.
                    Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    // Flag 2 is Base64.NO_WRAP. Input that is not valid Base64 throws
                    // IllegalArgumentException, which goes to the outer catch and is rethrown to
                    // the caller.
                    byte[] decode = Base64.decode(substring, 2);
                    Intrinsics.checkNotNullExpressionValue(decode, "Base64.decode(config, Base64.NO_WRAP)");
                    // The decoded bytes are read as UTF-8 text, giving the JSON string parsed
                    // below.
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    str = new String(decode, charset);
                } else {
                    // Fallback for the "an_ads" case, used when "sad" is positive and the day
                    // count is still below it. It is unwrapped the same way: the four characters
                    // at each end are cut, then the rest is Base64-decoded and read as UTF-8.
                    String config2 = "ewslew0KICAiYWxsX3Nob3dfdGltZXNfbGltaXQiOiAzMCwNCiAgImFsbF9jbGlja190aW1lc19saW1pdCI6IDUsDQogICJ0cmFja19lbmFibGUiOiB0cnVlLA0KICAiY29udGVudCI6IHsNCiAgICAiaG9tZV9uYXRpdmVfYWQiOiB7DQogICAgICAic2hvd190aW1lc19saW1pdCI6IDIwLA0KICAgICAgImNsaWNrX3RpbWVzX2xpbWl0IjogNSwNCiAgICAgICJyZWxvYWRfbGV2IjogMywNCiAgICAgICJhZF9zb3VyY2VzIjogWw0KICAgICAgICB7DQogICAgICAgICAgImlzX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgInNvdXJjZV9uYW1lIjogImFkbW9iIiwNCiAgICAgICAgICAiYWRfdHlwZSI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDIsDQogICAgICAgICAgImFkX2lkIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC82NzAxMzEyOTAxIiwNCiAgICAgICAgICAiZXhwaXJlX3RpbWUiOiAzMDAwLA0KICAgICAgICAgICJhZHJlcV90aW1lb3V0IjogMTANCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAzLA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNDI2NjcyMTI1MSIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0NCiAgICAgIF0NCiAgICB9LA0KICAgICJyZXN1bHRfbmF0aXZlX2FkIjogew0KICAgICAgInNob3dfdGltZXNfbGltaXQiOiAyMCwNCiAgICAgICJjbGlja190aW1lc19saW1pdCI6IDUsDQogICAgICAiYWRfc291cmNlcyI6IFsNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAzLA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvMTE1Mzc5MTYxNSIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiaXNfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAic291cmNlX25hbWUiOiAiYWRtb2IiLA0KICAgICAgICAgICJhZF90eXBlIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMiwNCiAgICAgICAgICAiYWRfaWQiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0Lzk5NjIyMTk5MjQiLA0KICAgICAgICAgICJleHBpcmVfdGltZSI6IDMwMDAsDQogICAgICAgICAgImFkcmVxX3RpbWVvdXQiOiAxMA0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImlzX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgInNvdXJjZV9uYW1lIjogImFkbW9iIiwNCiAgICAgICAgICAiYWRfdHlwZSI6ICJuYXRpdmUiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDEsDQogICAgICAgICAgImFkX2lkIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC83NDUxNjA2NjU3IiwNCiAgICAgICAgICAiZXhwaXJlX3RpbWUiOiAzMDAwLA0KICAgICAgICAgICJhZHJlcV90aW1lb3V0IjogMTANCiAgICAgICAgfQ0KICAgICAgXQ0KICAgIH0sDQogICAgIm1haW5fYmFja19hZCI6IHsNCiAgICAgICJzaG93X3RpbWVzX2xpbWl0IjogMjAsDQogICAgICAiY2xpY2tfdGltZXNfbGltaXQiOiA1LA0KICAgICAgImFkX3NvdXJjZXMiOiBbDQogICAgICAgIHsNCiAgICAgICAgICAiaXNfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAic291cmNlX25hbWUiOiAiYWRtb2IiLA0KICAgICAgICAgICJhZF90eXBlIjogImludGVyc3RpdGlhbCIsDQogICAgICAgICAgInByaW9yaXR5IjogMSwNCiAgICAgICAgICAiYWRfaWQiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzQ3NDI4NzIyMDYiLA0KICAgICAgICAgICJleHBpcmVfdGltZSI6IDMwMDAsDQogICAgICAgICAgImFkcmVxX3RpbWVvdXQiOiAxMA0KICAgICAgICB9LA0KICAgICAgICB7DQogICAgICAgICAgImlzX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgInNvdXJjZV9uYW1lIjogImFkbW9iIiwNCiAgICAgICAgICAiYWRfdHlwZSI6ICJpbnRlcnN0aXRpYWwiLA0KICAgICAgICAgICJwcmlvcml0eSI6IDMsDQogICAgICAgICAgImFkX2lkIjogImNhLWFwcC1wdWItNzA2ODA0MzI2MzQ0MDcxNC8xNTA5MDE0ODM5IiwNCiAgICAgICAgICAiZXhwaXJlX3RpbWUiOiAzMDAwLA0KICAgICAgICAgICJhZHJlcV90aW1lb3V0IjogMTANCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAibmF0aXZlIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvMjAwNzcwODI4MyIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwLA0KICAgICAgICAgICJhZF9jb250cm9sIjogew0KICAgICAgICAgICAgInNraXBfYWRfdGltZSI6IDUsDQogICAgICAgICAgICAiY2xvc2Vfc2l6ZSI6IDM1LA0KICAgICAgICAgICAgInN0eWxlLTIiOiAwLA0KICAgICAgICAgICAgInNraXBfcmFuZ2UiOiAxLA0KICAgICAgICAgICAgImljb25fZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJ0aXRsZV9lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICAgImRlc2NfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJpbWdfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJjdGFfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJza2lwX2FkcyI6IGZhbHNlLA0KICAgICAgICAgICAgImF1dG9fc2tpcCI6IGZhbHNlDQogICAgICAgICAgfQ0KICAgICAgICB9DQogICAgICBdDQogICAgfSwNCiAgICAiY29ubmVjdF9hZCI6IHsNCiAgICAgICJzaG93X3RpbWVzX2xpbWl0IjogMjAsDQogICAgICAiY2xpY2tfdGltZXNfbGltaXQiOiA1LA0KICAgICAgImFkX3NvdXJjZXMiOiBbDQogICAgICAgIHsNCiAgICAgICAgICAiaXNfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAic291cmNlX25hbWUiOiAiYWRtb2IiLA0KICAgICAgICAgICJhZF90eXBlIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMSwNCiAgICAgICAgICAiYWRfaWQiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzI4NTAwMTY2NjAiLA0KICAgICAgICAgICJleHBpcmVfdGltZSI6IDMwMDAsDQogICAgICAgICAgImFkcmVxX3RpbWVvdXQiOiAxMCwNCiAgICAgICAgICAiYWRfY29udHJvbCI6IHsNCiAgICAgICAgICAgICJza2lwX2FkX3RpbWUiOiA1LA0KICAgICAgICAgICAgImNsb3NlX3NpemUiOiAzMiwNCiAgICAgICAgICAgICJzdHlsZS0yIjogMCwNCiAgICAgICAgICAgICJza2lwX3JhbmdlIjogMSwNCiAgICAgICAgICAgICJpY29uX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAidGl0bGVfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJkZXNjX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiaW1nX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiY3RhX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAic2tpcF9hZHMiOiBmYWxzZSwNCiAgICAgICAgICAgICJhdXRvX3NraXAiOiBmYWxzZQ0KICAgICAgICAgIH0NCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiA0LA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNzIwMDMyNTIxMSIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiaXNfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAic291cmNlX25hbWUiOiAiYWRtb2IiLA0KICAgICAgICAgICJhZF90eXBlIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMywNCiAgICAgICAgICAiYWRfaWQiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzkyODExNjg0MjQiLA0KICAgICAgICAgICJleHBpcmVfdGltZSI6IDMwMDAsDQogICAgICAgICAgImFkcmVxX3RpbWVvdXQiOiAxMCwNCiAgICAgICAgICAiYWRfY29udHJvbCI6IHsNCiAgICAgICAgICAgICJza2lwX2FkX3RpbWUiOiA1LA0KICAgICAgICAgICAgImNsb3NlX3NpemUiOiAzNSwNCiAgICAgICAgICAgICJzdHlsZS0yIjogMCwNCiAgICAgICAgICAgICJza2lwX3JhbmdlIjogMSwNCiAgICAgICAgICAgICJpY29uX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAidGl0bGVfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJkZXNjX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiaW1nX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiY3RhX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAic2tpcF9hZHMiOiBmYWxzZSwNCiAgICAgICAgICAgICJhdXRvX3NraXAiOiBmYWxzZQ0KICAgICAgICAgIH0NCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvMjExMTY1MDA2NCIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0NCiAgICAgIF0NCiAgICB9LA0KICAgICJsb2FkaW5nX2FkIjogew0KICAgICAgInNob3dfdGltZXNfbGltaXQiOiAzMCwNCiAgICAgICJjbGlja190aW1lc19saW1pdCI6IDUsDQogICAgICAiYWRfc291cmNlcyI6IFsNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiA0LA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvNTU1MzM5MDk5MSIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0sDQogICAgICAgIHsNCiAgICAgICAgICAiaXNfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAic291cmNlX25hbWUiOiAiYWRtb2IiLA0KICAgICAgICAgICJhZF90eXBlIjogIm5hdGl2ZSIsDQogICAgICAgICAgInByaW9yaXR5IjogMywNCiAgICAgICAgICAiYWRfaWQiOiAiY2EtYXBwLXB1Yi03MDY4MDQzMjYzNDQwNzE0LzIzNTI1MTI1ODUiLA0KICAgICAgICAgICJleHBpcmVfdGltZSI6IDMwMDAsDQogICAgICAgICAgImFkcmVxX3RpbWVvdXQiOiAxMCwNCiAgICAgICAgICAiYWRfY29udHJvbCI6IHsNCiAgICAgICAgICAgICJza2lwX2FkX3RpbWUiOiA1LA0KICAgICAgICAgICAgImNsb3NlX3NpemUiOiAzNSwNCiAgICAgICAgICAgICJzdHlsZS0yIjogMCwNCiAgICAgICAgICAgICJza2lwX3JhbmdlIjogMSwNCiAgICAgICAgICAgICJpY29uX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAidGl0bGVfZW5hYmxlIjogdHJ1ZSwNCiAgICAgICAgICAgICJkZXNjX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiaW1nX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAiY3RhX2VuYWJsZSI6IHRydWUsDQogICAgICAgICAgICAic2tpcF9hZHMiOiBmYWxzZSwNCiAgICAgICAgICAgICJhdXRvX3NraXAiOiBmYWxzZQ0KICAgICAgICAgIH0NCiAgICAgICAgfSwNCiAgICAgICAgew0KICAgICAgICAgICJpc19lbmFibGUiOiB0cnVlLA0KICAgICAgICAgICJzb3VyY2VfbmFtZSI6ICJhZG1vYiIsDQogICAgICAgICAgImFkX3R5cGUiOiAiaW50ZXJzdGl0aWFsIiwNCiAgICAgICAgICAicHJpb3JpdHkiOiAyLA0KICAgICAgICAgICJhZF9pZCI6ICJjYS1hcHAtcHViLTcwNjgwNDMyNjM0NDA3MTQvODU0MTMyNzA0NCIsDQogICAgICAgICAgImV4cGlyZV90aW1lIjogMzAwMCwNCiAgICAgICAgICAiYWRyZXFfdGltZW91dCI6IDEwDQogICAgICAgIH0NCiAgICAgIF0NCiAgICB9DQogIH0NCn0=zizi";
                    // For a string of length L this keeps indices 4 to L-5, so a 20-character
                    // value yields the 12 characters between the trimmed ends.
                    String substring2 = config2.substring(4, config2.length() - 4);
                    Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    // Same NO_WRAP flag as the first fallback, with the same exception path on bad
                    // input.
                    byte[] decode2 = Base64.decode(substring2, 2);
                    Intrinsics.checkNotNullExpressionValue(decode2, "Base64.decode(config, Base64.NO_WRAP)");
                    Charset charset2 = kotlin.text.Charsets.UTF_8;
                    str = new String(decode2, charset2);
                }
            }
            // Reached with an empty value only if the decoded text itself is empty. A missing
            // source gives null rather than an exception.
            if (str == null || str.length() == 0) {
                return null;
            }
            // The JSONObject constructor throws JSONException on malformed text. That exception is
            // outside the per-entry try, so it ends the whole call instead of giving null.
            JSONObject jSONObject = new JSONObject(str);
            // optInt returns -1 when "mangos" or "ash" is absent or not numeric, and those -1
            // values are passed on unchanged as the second and third AdConfig arguments.
            int optInt = jSONObject.optInt("mangos", -1);
            int optInt2 = jSONObject.optInt("ash", -1);
            // optBoolean defaults to false. The flag is stored before the position is looked up,
            // so every successful parse updates "track_ad_enable", even one that ends in a null
            // result.
            boolean optBoolean = jSONObject.optBoolean("bahai", false);
            MainConfig.Companion.getInstance().putBoolean("track_ad_enable", optBoolean);
            JSONObject optJSONObject = jSONObject.optJSONObject("content");
            JSONObject optJSONObject2;
            // The position's name selects the block. If "content" is missing, or has no key with
            // that name, control skips to the final null return.
            if (!(optJSONObject == null || (optJSONObject2 = optJSONObject.optJSONObject(adPosition.getPositionName())) == null)) {
                // Same -1 default as the top-level limits; these become the fourth and fifth
                // AdConfig arguments.
                int optInt3 = optJSONObject2.optInt("squibs", -1);
                int optInt4 = optJSONObject2.optInt("shumac", -1);
                JSONArray optJSONArray = optJSONObject2.optJSONArray("trap");
                // A missing "trap" array yields null, while an empty array yields an AdConfig with
                // an empty list, so callers can tell the two cases apart.
                if (optJSONArray != null) {
                    ArrayList arrayList = new ArrayList();
                    int length = optJSONArray.length();
                    // Entries are added in array order. "priority" is stored on each entry, but
                    // this loop does not sort by it.
                    for (int i3 = 0; i3 < length; i3++) {
                        // This inner try limits a parse failure to one entry: the rest of the
                        // array is still read.
                        try {
                            // getJSONObject throws when the element is not an object, so such an
                            // element is dropped by the catch below.
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i3);
                            // The get* calls throw JSONException when a key is missing or has the
                            // wrong type, so "ginkgo", "enols", "priority", "urges", "ink" and
                            // "saw" are all required for an entry to be kept.
                            boolean z = jSONObject2.getBoolean("ginkgo");
                            String string = jSONObject2.getString("enols");
                            int i4 = jSONObject2.getInt("priority");
                            String string2 = jSONObject2.getString("urges");
                            String string3 = jSONObject2.getString("ink");
                            long j = jSONObject2.getLong("saw");
                            // "ling" is optional and defaults to 10 when absent.
                            int optInt5 = jSONObject2.optInt("ling", 10);
                            JSONObject optJSONObject3 = jSONObject2.optJSONObject("ad_control");
                            // Without this reset, an entry lacking "ad_control" would carry the
                            // previous entry's model, because the variable lives outside the loop.
                            if (optJSONObject3 == null) {
                                adChoicesModel = null;
                            } else {
                                // "leu" and "tam" are read as doubles and narrowed to float.
                                // "rends", "quira", "moved", "myna", "food", "rubies" and "aaa"
                                // are required, so a missing one drops the whole source entry, not
                                // just this model. "auto_skip" defaults to true and "grace" to 35.
                                adChoicesModel = new AdChoicesModel((float) optJSONObject3.getDouble("leu"), (float) optJSONObject3.getDouble("tam"), optJSONObject3.getInt("rends"), optJSONObject3.getBoolean("quira"), optJSONObject3.getBoolean("moved"), optJSONObject3.getBoolean("myna"), optJSONObject3.getBoolean("food"), optJSONObject3.getBoolean("rubies"), optJSONObject3.getBoolean("aaa"), optJSONObject3.optBoolean("auto_skip", true), optJSONObject3.optInt("grace", 35));
                            }
                            // getString on a present key does not return null, so these Kotlin
                            // guards, labelled adSource, adType and adId, pass for any entry that
                            // reached this point.
                            Intrinsics.checkNotNullExpressionValue(string, "adSource");
                            Intrinsics.checkNotNullExpressionValue(string2, "adType");
                            Intrinsics.checkNotNullExpressionValue(string3, "adId");
                            // Argument order matters: flag, "enols" text, priority, "urges" text,
                            // "ink" text, "saw" as a long, "ling", then the optional choices
                            // model.
                            AdRequestInfo adRequestInfo2 = new AdRequestInfo(z, string, i4, string2, string3, j, optInt5, adChoicesModel);
                            arrayList.add(adRequestInfo2);
                        } catch (JSONException e) {
                            adPosition.getPositionName();
                            e.getMessage();
                        }
                    }
                    // Returned as soon as the array has been walked, even when every entry failed
                    // and the list is empty.
                    return new AdConfig(adPosition, optInt, optInt2, optInt3, optInt4, arrayList);
                }
            }
            // Reached when "content", the position block or the "trap" array is missing.
            return null;
        } catch (Throwable throwable) {
            // sneakyThrow never returns. Writing throw here only satisfies the compiler, and the
            // caller receives the original throwable type, such as the NullPointerException from
            // the position check or the JSONException from parsing.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException can occur and the caught
        // object is thrown exactly as it was.
        throw (T) thrown;
    }
}
