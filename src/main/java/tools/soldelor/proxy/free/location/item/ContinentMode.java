/*
 * Holds the data the server list binds: CountryMode for each country row and the nested CityMode
 * for each city row, tied to CountryItem and CityItem through TreeItemClass so the tree list knows
 * which item class to build for each model. A country holds its cities in cityList and may also
 * point at one city through onlyOneCity. Both levels carry a speed in milliseconds that starts at
 * 9999, which CityItem treats as nothing to show.
 */
package tools.soldelor.proxy.free.location.item;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import tools.soldelor.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;

/**
 * Server list model: countries with their cities, as parsed from the server list.
 */
@Keep
public class ContinentMode {

    /**
     * TreeItemClass names CountryItem as the row built for this model.
     */
    @Keep
    @TreeItemClass(iClass = CountryItem.class)
    public static class CountryMode {
        private String countryName;
        private String countryCode;
        private boolean special;
        private String belongType;
        /**
         * Separate from cityList; setting one does not change the other.
         */
        private CityMode onlyOneCity;
        /**
         * Starts as an empty list, not null, so a country with no cities can be looped over as is;
         * getCityList hands out this same list object, and setCityList replaces it rather than
         * copying into it.
         */
        private List<CityMode> cityList = new ArrayList<>();
        private int nIndex;
        /**
         * Same starting value as CityMode.speedMs, which CityItem shows as a blank speed.
         */
        private int speedMs = 9999;
        /**
         * No starting value, unlike cityList: getTags returns null until setTags is called, and so
         * do the getters of the icon URL fields below.
         */
        private ArrayList<String> tags;
        private String preIconUrl;
        private String postIconUrl;
        private List<String> dirtySpeedList;

        public String getCountryName() { return countryName; }
        public void setCountryName(String countryName) { this.countryName = countryName; }
        public String getCountryCode() { return countryCode; }
        public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
        public boolean isSpecial() { return special; }
        public void setSpecial(boolean special) { this.special = special; }
        public String getBelongType() { return belongType; }
        public void setBelongType(String belongType) { this.belongType = belongType; }
        public CityMode getOnlyOneCity() { return onlyOneCity; }
        public void setOnlyOneCity(CityMode onlyOneCity) { this.onlyOneCity = onlyOneCity; }
        public List<CityMode> getCityList() { return cityList; }
        public void setCityList(List<CityMode> cityList) { this.cityList = cityList; }
        public int getNIndex() { return nIndex; }
        public void setNIndex(int nIndex) { this.nIndex = nIndex; }
        public int getSpeedMs() { return speedMs; }
        public void setSpeedMs(int speedMs) { this.speedMs = speedMs; }
        public ArrayList<String> getTags() { return tags; }
        public void setTags(ArrayList<String> tags) { this.tags = tags; }
        public String getPreIconUrl() { return preIconUrl; }
        public void setPreIconUrl(String preIconUrl) { this.preIconUrl = preIconUrl; }
        public String getPostIconUrl() { return postIconUrl; }
        public void setPostIconUrl(String postIconUrl) { this.postIconUrl = postIconUrl; }
        public List<String> getDirtySpeedList() { return dirtySpeedList; }
        public void setDirtySpeedList(List<String> dirtySpeedList) { this.dirtySpeedList = dirtySpeedList; }

        /**
         * Holds its own countryName, countryCode and belongType; nothing here copies them from the
         * enclosing CountryMode, so they hold whatever was set on this object.
         */
        @Keep
        @TreeItemClass(iClass = CityItem.class)
        public static class CityMode {
            private String cityName;
            private String countryName;
            private String countryCode;
            private boolean smart;
            private boolean special;
            /**
             * Starts non-null, unlike uuid, actionName, ipList and the other strings here, which
             * stay null until set.
             */
            private String tag = "";
            private String uuid;
            private String actionName;
            private String preIconUrl;
            private String postIconUrl;
            private List<String> ipList;
            private String belongType;
            /**
             * CityItem checks 9999 first, so it stays blank even though it is above 600; once
             * speeds are shown, 600 and above (5000 included) shows the slow label, below 300
             * shows green milliseconds, and 300 to 599 shows yellow, so 450 shows "450 ms" in
             * yellow.
             */
            private int speedMs = 9999;
            private List<String> dirtySpeedMs;

            public String getCityName() { return cityName; }
            public void setCityName(String cityName) { this.cityName = cityName; }
            public String getCountryName() { return countryName; }
            public void setCountryName(String countryName) { this.countryName = countryName; }
            public String getCountryCode() { return countryCode; }
            public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
            public boolean isSmart() { return smart; }
            public void setSmart(boolean smart) { this.smart = smart; }
            public boolean isSpecial() { return special; }
            public void setSpecial(boolean special) { this.special = special; }
            public String getTag() { return tag; }
            public void setTag(String tag) { this.tag = tag; }
            public String getUuid() { return uuid; }
            public void setUuid(String uuid) { this.uuid = uuid; }
            public String getActionName() { return actionName; }
            public void setActionName(String actionName) { this.actionName = actionName; }
            public String getPreIconUrl() { return preIconUrl; }
            public void setPreIconUrl(String preIconUrl) { this.preIconUrl = preIconUrl; }
            public String getPostIconUrl() { return postIconUrl; }
            public void setPostIconUrl(String postIconUrl) { this.postIconUrl = postIconUrl; }
            public List<String> getIpList() { return ipList; }
            public void setIpList(List<String> ipList) { this.ipList = ipList; }
            public String getBelongType() { return belongType; }
            public void setBelongType(String belongType) { this.belongType = belongType; }
            public int getSpeedMs() { return speedMs; }
            public void setSpeedMs(int speedMs) { this.speedMs = speedMs; }
            public List<String> getDirtySpeedMs() { return dirtySpeedMs; }
            public void setDirtySpeedMs(List<String> dirtySpeedMs) { this.dirtySpeedMs = dirtySpeedMs; }
        }
    }
}
