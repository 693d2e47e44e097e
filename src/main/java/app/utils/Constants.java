/*
 * Holds shared constants for text encoding, notification IDs, a streaming protocol, MIME types,
 * HLS, playlist file extensions and a store page URL; the class carries no state or behavior
 * beyond these values.
 */
package app.utils;

public final class Constants {

    /**
     * The private constructor keeps this final class from being instantiated, so its values are
     * reached only statically.
     */
    private Constants() { }

    // Encoding
    public static final String UTF8 = "UTF-8";

    // Notifications
    public static final int NOTIFICATION_ID_PLAYER = 1;
    /**
     * The three notification IDs are distinct values.
     */
    public static final int NOTIFICATION_ID_CHANNEL_UPDATER = 2;
    public static final int NOTIFICATION_ID_PODCAST_UPDATER = 3;

    // Protocols
    public static final String PROTOCOL_MMS = "mms";

    // Mime Types
    public static final String MEDIA_FORMAT_PLS_MIME_TYPE = "audio/x-scpls";
    public static final String MIME_TEXT_PLAIN = "text/plain";

    // HLS Streaming
    public static final String MEDIA_FORMAT_HLS = "HLS";

    // File Extensions
    public static final String FILE_EXT_M3U8 = "m3u8";
    /**
     * Extensions are stored without a leading dot.
     */
    public static final String FILE_EXT_PLS = "pls";

    // Public Urls
    public static final String URL_GOOGLE_PLAY_STORE_APP = "https://play.google.com/store/apps/details?id=fm.stations.Indonesia";

}
