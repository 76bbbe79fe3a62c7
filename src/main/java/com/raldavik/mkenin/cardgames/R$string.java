package com.raldavik.mkenin.cardgames;

public final class R$string {
    /**
     * Android string resource IDs. These constant ints are inlined into callers at compile time,
     * so changing a value means recompiling every class that uses it.
     */
    public static final int app_name = 0x7f140026;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f140174;
    public static final int com_google_firebase_crashlytics_version_control_info = 0x7f140175;
    public static final int default_web_client_id = 0x7f140197;
    public static final int facebook_app_id = 0x7f1401ed;
    public static final int fb_login_protocol_scheme = 0x7f1401f1;
    public static final int firebase_database_url = 0x7f1401fa;
    public static final int gcm_defaultSenderId = 0x7f1401fb;
    public static final int google_api_key = 0x7f140201;
    public static final int google_app_id = 0x7f140202;
    public static final int google_crash_reporting_api_key = 0x7f140203;
    public static final int google_storage_bucket = 0x7f140204;
    public static final int project_id = 0x7f1403a2;
}
