/*
 * Turns a server-list JSON string into CountryMode entries, each holding CityMode entries,
 * filtered by two flags. parseCountries reads the array under the given key in one of two layouts
 * and builds cities with parseCity. It drops cities with isExcludedTag and countries with
 * isExcludedTags, and it keeps only countries with at least one city. Any parse error, such as a
 * JSONException, reaches the caller unchecked through rethrow.
 */
package app.location.choice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.splash.CountryNameResolver;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import tools.soldelor.proxy.free.base.APP;
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode;
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode.CityMode;

public abstract class ServerListParser {
    /**
     * Returns a new list in input order. A missing or non-array value under key gives an empty
     * list, while a null or malformed jsonStr throws.
     */
    @NotNull
    public static final ArrayList<CountryMode> parseCountries(@NotNull String key, @NotNull String jsonStr, boolean showOnlyFree, boolean pay_mode_to_advertise) {
        boolean special;
        boolean only;
        try {
            if (jsonStr == null) {
                Intrinsics.checkNotNullParameter(null, "jsonStr");
                throw null;
            }
            JSONObject json = new JSONObject(jsonStr);
            // The keys fatima and tells select the grouped layout, and any other key selects the
            // flat layout in the else branch.
            if (Intrinsics.areEqual(key, "fatima") || Intrinsics.areEqual(key, "tells")) {
                special = true;
            } else {
                special = false;
            }
            if (special) {
                // Each entry maps group names to blocks of cities; every group becomes one country.
                JSONArray array = json.optJSONArray(key);
                if (array != null) {
                    int length = array.length();
                    ArrayList<CountryMode> countryList = new ArrayList<>();

                    for (int j = 0; j < length; ++j) {
                        Object item = array.get(j);
                        // Entries that are not JSON objects become null here and are skipped, as
                        // are objects with no names.
                        if (!(item instanceof JSONObject)) {
                            item = null;
                        }
                        JSONObject jsonObject = (JSONObject) item;
                        if (jsonObject != null) {
                            JSONArray names = jsonObject.names();
                            if (names != null) {
                                int namesLength = names.length();

                                for (int n = 0; n < namesLength; ++n) {
                                    String countryCode = names.optString(n);
                                    Intrinsics.checkNotNullExpressionValue(countryCode, "name");
                                    // Each group's value must be an array; otherwise the null
                                    // check below throws and ends the whole parse.
                                    JSONArray nestedArray = jsonObject.optJSONArray(countryCode);
                                    Intrinsics.checkNotNullExpressionValue(nestedArray, "json.optJSONArray(name)");
                                    CountryMode model = new CountryMode();
                                    model.setSpecial(true);
                                    ArrayList<CityMode> cities = new ArrayList<>();
                                    int nestedLength = nestedArray.length();

                                    for (int a = 0; a < nestedLength; ++a) {
                                        JSONObject nestedObject = nestedArray.optJSONObject(a);
                                        if (nestedObject != null) {
                                            JSONArray citiesArray = nestedObject.optJSONArray("cities");
                                            // Blocks without a cities array add neither cities nor
                                            // tags to the group.
                                            if (citiesArray != null) {
                                                Locale theLocale = Locale.ENGLISH;
                                                Intrinsics.checkNotNullExpressionValue(theLocale, "Locale.ENGLISH");
                                                // Locale.ENGLISH keeps the lower-casing independent
                                                // of the device locale. howes and Howes both become
                                                // GAME, cajuns becomes MUSIC, and any other name is
                                                // kept with its original case.
                                                String locale = countryCode.toLowerCase(theLocale);
                                                Intrinsics.checkNotNullExpressionValue(locale, "(this as java.lang.String).toLowerCase(locale)");
                                                switch (locale) {
                                                    case "howes":
                                                        model.setCountryCode("GAME");
                                                        break;
                                                    case "cajuns":
                                                        model.setCountryCode("MUSIC");
                                                        break;
                                                    default:
                                                        model.setCountryCode(countryCode);
                                                        break;
                                                }
                                                // The same code and name are set again for each
                                                // block that has cities. If no block has cities,
                                                // neither is set, but the empty group is dropped
                                                // below anyway.
                                                model.setCountryName(CountryNameResolver.INSTANCE.getCountryName(APP.getAppContext(), model.getCountryCode()));

                                                String hURL = nestedObject.optString("name");
                                                JSONArray tagsArray = nestedObject.optJSONArray("payoff");
                                                String any = nestedObject.optString("anyhow");
                                                int citiesLength = citiesArray.length();

                                                for (int b = 0; b < citiesLength; ++b) {
                                                    JSONObject cityBlock = citiesArray.optJSONObject(b);
                                                    if (cityBlock != null) {
                                                        CityMode city = parseCity(cityBlock);
                                                        // A kept city's parsed name moves into its country
                                                        // name, and its city name becomes the block's name,
                                                        // so all cities of a block carry the same name. Its
                                                        // country code comes from the block's anyhow field.
                                                        if (!ServerListParser.isExcludedTag(showOnlyFree, pay_mode_to_advertise, city.getTag())) {
                                                            city.setCountryName(city.getCityName());
                                                            Intrinsics.checkNotNullExpressionValue(hURL, "specialName");
                                                            city.setCityName(hURL);
                                                            city.setBelongType(key);
                                                            city.setSpecial(true);
                                                            Intrinsics.checkNotNullExpressionValue(any, "countryCode");
                                                            city.setCountryCode(any);
                                                            cities.add(city);
                                                        }
                                                    }
                                                }

                                                // Tags of all blocks in a group are appended into
                                                // one list. If getTags() is still null at the final
                                                // check, isExcludedTags drops the group.
                                                if (tagsArray != null) {
                                                    ArrayList<String> lists = new ArrayList<>();
                                                    int tagsLength = tagsArray.length();

                                                    for (int element = 0; element < tagsLength; ++element) {
                                                        lists.add(tagsArray.optString(element));
                                                    }

                                                    // remove drops only the first limit entry, so with
                                                    // both flags set up to two are removed: [limit,
                                                    // limit, free] becomes [free].
                                                    if (showOnlyFree) {
                                                        lists.remove("limit");
                                                    }

                                                    if (pay_mode_to_advertise) {
                                                        lists.remove("limit");
                                                    }

                                                    if (model.getTags() == null) {
                                                        model.setTags(lists);
                                                    } else {
                                                        ArrayList<String> theList = model.getTags();
                                                        if (theList == null) {
                                                            Intrinsics.throwNpe();
                                                            throw null;
                                                        }

                                                        theList.addAll(lists);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // only is true when the group ended with no cities, and such
                                    // groups are never added.
                                    model.setCityList(cities);
                                    List<CityMode> cityList = model.getCityList();
                                    if (cityList != null) {
                                        only = cityList.isEmpty();
                                    } else {
                                        only = true;
                                    }

                                    if (!isExcludedTags(showOnlyFree, pay_mode_to_advertise, model.getTags()) && !only) {
                                        countryList.add(model);
                                    }
                                }
                            }
                        }
                    }

                    return countryList;
                } else {
                    return new ArrayList<>();
                }
            } else {
                // In the flat layout each entry is one country with its own name, code and icons.
                // Entries that are not objects, or that have no cities array, are skipped.
                JSONArray array = json.optJSONArray(key);
                if (array != null) {
                    ArrayList<CountryMode> countryList = new ArrayList<>();
                    int length = array.length();

                    for (int j = 0; j < length; ++j) {
                        JSONObject jsonObject = array.optJSONObject(j);
                        if (jsonObject != null) {
                            CountryMode model = new CountryMode();
                            model.setBelongType(key);
                            String countryCode = jsonObject.optString("anyhow");
                            String countryName = jsonObject.optString("name");
                            String preIcon = jsonObject.optString("anna");
                            String postIcon = jsonObject.optString("killer");
                            JSONArray tagsArray = jsonObject.optJSONArray("payoff");
                            JSONArray cityArray = jsonObject.optJSONArray("cities");
                            if (cityArray != null) {
                                ArrayList<CityMode> cities = new ArrayList<>();
                                int length2 = cityArray.length();

                                for (int a = 0; a < length2; ++a) {
                                    JSONObject cityObject = cityArray.optJSONObject(a);
                                    if (cityObject != null) {
                                        CityMode city = parseCity(cityObject);
                                        // Kept cities take the country's name and code from their
                                        // parent and are marked as not special.
                                        if (!ServerListParser.isExcludedTag(showOnlyFree, pay_mode_to_advertise, city.getTag())) {
                                            Intrinsics.checkNotNullExpressionValue(countryName, "countryName");
                                            city.setCountryName(countryName);
                                            city.setBelongType(key);
                                            city.setSpecial(false);
                                            Intrinsics.checkNotNullExpressionValue(countryCode, "countryCode");
                                            city.setCountryCode(countryCode);
                                            cities.add(city);
                                        }
                                    }
                                }

                                Intrinsics.checkNotNullExpressionValue(countryCode, "countryCode");
                                model.setCountryCode(countryCode);
                                Intrinsics.checkNotNullExpressionValue(countryName, "countryName");
                                model.setCountryName(countryName);
                                Intrinsics.checkNotNullExpressionValue(preIcon, "preIcon");
                                model.setPreIconUrl(preIcon);
                                Intrinsics.checkNotNullExpressionValue(postIcon, "postIcon");
                                model.setPostIconUrl(postIcon);
                                model.setCityList(cities);
                                model.setSpecial(false);
                                // With zero or several kept cities, setOnlyOneCity is not called.
                                if (cities.size() == 1) {
                                    model.setOnlyOneCity(cities.get(0));
                                }

                                if (tagsArray != null) {
                                    ArrayList<String> tagsList = new ArrayList<>();
                                    int tagsLength = tagsArray.length();

                                    for (int k = 0; k < tagsLength; ++k) {
                                        tagsList.add(tagsArray.optString(k));
                                    }

                                    // As in the grouped layout, each flag removes at most one
                                    // limit entry.
                                    if (showOnlyFree) {
                                        tagsList.remove("limit");
                                    }

                                    if (pay_mode_to_advertise) {
                                        tagsList.remove("limit");
                                    }

                                    model.setTags(tagsList);
                                }

                                // Countries whose cities were all filtered out are left out. For
                                // example, a country whose cities are all tagged free disappears
                                // when pay_mode_to_advertise is set.
                                if (!isExcludedTags(showOnlyFree, pay_mode_to_advertise, model.getTags()) && !cities.isEmpty()) {
                                    countryList.add(model);
                                }
                            }
                        }
                    }

                    return countryList;
                } else {
                    return new ArrayList<>();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds one CityMode from a city object: the uuid from purana, the name, the action name from
     * origin_name, icons from anna and killer, the ip array as a list, and one tag from payoff.
     */
    public static final CityMode parseCity(JSONObject cityObject) {
        CityMode city = new CityMode();
        JSONArray ips = cityObject.optJSONArray("ip");
        JSONArray tags = cityObject.optJSONArray("payoff");
        String uuid = cityObject.optString("purana");
        Intrinsics.checkNotNullExpressionValue(uuid, "cityObject.optString(\"purana\")");
        city.setUuid(uuid);
        String cityName = cityObject.optString("name");
        Intrinsics.checkNotNullExpressionValue(cityName, "cityObject.optString(\"name\")");
        city.setCityName(cityName);
        String gyro = cityObject.optString("origin_name");
        Intrinsics.checkNotNullExpressionValue(gyro, "cityObject.optString(\"origin_name\")");
        city.setActionName(gyro);
        String autoCloser = cityObject.optString("anna");
        Intrinsics.checkNotNullExpressionValue(autoCloser, "cityObject.optString(\"anna\")");
        city.setPreIconUrl(autoCloser);
        String look = cityObject.optString("killer");
        Intrinsics.checkNotNullExpressionValue(look, "cityObject.optString(\"killer\")");
        city.setPostIconUrl(look);
        // Without an ip array setIpList is not called, and likewise without a payoff array setTag
        // is not called.
        if (ips != null) {
            ArrayList<String> ipList = new ArrayList<>();
            int ipCount = ips.length();

            for (int i = 0; i < ipCount; ++i) {
                ipList.add(ips.optString(i));
            }

            city.setIpList(ipList);
        }

        if (tags != null) {
            ArrayList<String> theList = new ArrayList<>();
            int ipTag = tags.length();

            for (int onlyTag = 0; onlyTag < ipTag; ++onlyTag) {
                theList.add(tags.optString(onlyTag));
            }

            // A single tag is used as is; several tags mean a premium city.
            String tag;
            // An empty payoff array also takes the else branch: [] and [free, limit] both give
            // premium, while [free] gives free.
            if (theList.size() == 1) {
                Object firstTag = theList.get(0);
                Intrinsics.checkNotNullExpressionValue(firstTag, "tags[0]");
                tag = (String) firstTag;
            } else {
                tag = "premium";
            }

            city.setTag(tag);
        }

        return city;
    }

    /**
     * Decides whether one city is dropped. With both flags off nothing is dropped; otherwise an
     * empty tag is dropped, pay_mode_to_advertise drops free and showOnlyFree drops limit. So
     * showOnlyFree keeps a premium city and drops a limit one. The tag must be non-null whenever a
     * flag is set.
     */
    public static final boolean isExcludedTag(boolean showOnlyFree, boolean pay_mode_to_advertise, String tag) {
        if (!showOnlyFree && !pay_mode_to_advertise) {
            return false;
        }
        if (tag.length() == 0) {
            return true;
        }
        return pay_mode_to_advertise && Intrinsics.areEqual(tag, "free") || showOnlyFree && Intrinsics.areEqual(tag, "limit");
    }

    /**
     * Decides whether a country is dropped. A null list is always dropped, even with both flags
     * off. Otherwise only a one-entry list can be dropped: [limit] under showOnlyFree and [free]
     * under pay_mode_to_advertise. Because the limit removal runs first, [limit, free] with both
     * flags becomes [free] and is dropped.
     */
    public static final boolean isExcludedTags(boolean showOnlyFree, boolean pay_mode_to_advertise, ArrayList<String> tags) {
        if (tags == null) {
            return true;
        }
        return showOnlyFree && tags.size() == 1 && Intrinsics.areEqual(tags.get(0), "limit")
                || pay_mode_to_advertise && tags.size() == 1 && Intrinsics.areEqual(tags.get(0), "free");
    }

    // Throws checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(...), and the method never
        // returns.
        throw (T) thrown;
    }
}
