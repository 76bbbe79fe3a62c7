package com.raldavik.mkenin.cardgames;

/** The app's Android resource ids; they must match the packaged resource table. */
public final class R {
    public static final class color {
        /**
         * Android resource ID constant; it must match the packaged resource table.
         */
        public static final int ic_background_color = 0x7f0600ef;
    }

    public static final class dimen {
        /**
         * Android resource IDs; they must match the packaged resource table.
         */
        public static final int input_margin = 0x7f070183;
        public static final int input_padding = 0x7f070184;
    }

    public static final class drawable {
        /**
         * Android resource IDs for drawables; they must match the packaged resource table.
         */
        public static final int cursor = 0x7f0801d1;
        public static final int edittext_bg = 0x7f0801e5;
        public static final int ic_launcher = 0x7f080314;
        public static final int ic_launcher_foreground = 0x7f080316;
        public static final int icon = 0x7f0803b2;
        public static final int send_icon = 0x7f080582;
    }

    public static final class id {
        /**
         * Android view IDs; they must match the IDs declared in packaged layouts.
         */
        public static final int gdxDialogsEditTextInput = 0x7f0a0258;
        public static final int gdxDialogsEnterMessage = 0x7f0a0259;
        public static final int gdxDialogsEnterTitle = 0x7f0a025a;
        public static final int input_text = 0x7f0a02ec;
        public static final int layout_root = 0x7f0a0405;
        public static final int tv = 0x7f0a0791;
    }

    public static final class layout {
        /**
         * Android layout IDs; they must match the packaged resource table.
         */
        public static final int gdxdialogs_inputtext = 0x7f0d0111;
        public static final int prompt = 0x7f0d0206;
    }

    public static final class raw {
        /**
         * Android raw resource ID; it must match the packaged resource table.
         */
        public static final int cas_settings322 = 0x7f130005;
    }

    public static final class string {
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

    public static final class style {
        /**
         * Android style IDs; they must match the packaged resource table.
         */
        public static final int EditTextCursorColor = 0x7f15015e;
        public static final int GdxTheme = 0x7f150189;
    }

    public static final class xml {
        /**
         * Android XML resource ID; it must match the packaged resource table.
         */
        public static final int network_security_config = 0x7f170005;
    }
}
