/*
 * Holds the player settings a caller fills in before playback, as public fields with defaults, and
 * turns some of them into URL query strings. getMediaQueryString appends only the credential and
 * profile fields that are set, plus a DVR offset for live streams. getAdQueryString appends the
 * custom ad attributes in the order they were added. The nested enums override toString, so they
 * give address or format strings instead of their constant names.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.graphics.Color;

import java.util.ArrayList;

public class MediastreamPlayerConfig {

    public String accountID;
    public String id;

    public String customerID;
    public String accessToken;
    public boolean autoplay = false;
    public boolean showControls = true;
    public boolean castAvailable = false;
    public String maxProfile;
    public Environment environment = Environment.DEV;
    public boolean debug = false;
    public String analyticsCustom;

    public boolean loop;

    public DrmData drmData;

    public VideoTypes type = VideoTypes.VOD; //default VOD
    public VideoFormat videoFormat = VideoFormat.DEFAULT; //default HLS

    public String referer;

    public boolean dvr = false;
    /**
     * Sent as dvrOffset only when type is LIVE, dvr is true and this value is above zero, so the
     * default of 0 never adds it.
     */
    public int windowDvr = 0;

    public boolean mute = false;

    public static class DrmData{

        public DrmData(String _drmURL, String[] _httpHeader){
            drmUrl = _drmURL;
            drmHeaders = _httpHeader;
        }
        public String drmUrl;
        public String[] drmHeaders;
    }

    public int themeColor = Color.WHITE;

    public String adURL;

    private class AdCustomAtributte {
        public AdCustomAtributte(String _key, String _value){
            key = _key;
            value = _value;
        }
        public String key;
        public String value;
    }

    public ArrayList<AdCustomAtributte> adCustomAtributtes = new ArrayList<>();

    // Methods
    public void addAdCustomAttribute(String key, String value){
        // Duplicate keys are kept, so a key added twice appears twice in getAdQueryString.
        this.adCustomAtributtes.add(new AdCustomAtributte(key, value));
    }

    public Boolean hasAds(){
        // Any non-null adURL counts as having ads; its content is not checked.
        if(this.adURL != null){
            return true;
        }

        return false;
    }

    public String getAdQueryString(){
        String queryString = "?mobile=true";
        for (AdCustomAtributte value: this.adCustomAtributtes) {
            // A null value makes concat throw NullPointerException; one attribute (pos, pre) gives
            // ?mobile=true&pos=pre.
            queryString += "&".concat(value.key);
            queryString += "=".concat(value.value);
        }

        return  queryString;
    }

    public String getMediaQueryString(){
        // Each later parameter is appended only when its field is non-null, so setting only
        // accessToken abc gives ?sdk=true&dnt=true&access_token=abc.
        String queryString = "?sdk=true&dnt=true";
        if(this.accessToken != null){
            queryString += "&access_token=".concat(this.accessToken);
        }

        if(this.customerID != null){
            queryString += "&c=".concat(this.customerID);
        }

        if(this.maxProfile != null){
            queryString += "&max_profile=".concat(this.maxProfile);
        }

        // With type LIVE, dvr true and windowDvr 3600, this appends &dvrOffset=3600; for VOD the
        // DVR fields are ignored.
        if(this.type == VideoTypes.LIVE && dvr && windowDvr > 0){
            queryString += "&dvrOffset=" + windowDvr;
        }


        return queryString;
    }

    /**
     * toString returns each environment's base address, so concatenating a constant into a string
     * gives that address rather than DEV or PRODUCTION.
     */
    public enum Environment {
        DEV {
            @Override
            public String toString() {
                return "http://develop.platform.example";
            }
        },
        PRODUCTION {
            @Override
            public String toString() {
                return "https://platform.example";
            }
        }
    }

    /**
     * toString gives strings such as video instead of VOD, while name() still returns the
     * constant's name.
     */
    public enum VideoTypes {
        LIVE {
            @Override
            public String toString() {
                return "live-stream-playlist";
            }
        },
        VOD {
            @Override
            public String toString() {
                return "video";
            }
        }
    }

    /**
     * DEFAULT maps to hls, so the default videoFormat reads as hls through toString.
     */
    public enum VideoFormat {
        DASH {
            @Override
            public String toString(){
                return "mpd";
            }
        },
        MP4 {
            @Override
            public String toString(){
                return "mp4";
            }
        },
        DEFAULT {
            @Override
            public String toString(){
                return "hls";
            }
        }
    }
}
