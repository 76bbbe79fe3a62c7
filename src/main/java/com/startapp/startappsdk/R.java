package com.startapp.startappsdk;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int io_start_banner_description;
        public static final int io_start_banner_download;
        public static final int io_start_banner_photo;
        public static final int io_start_banner_rating;
        public static final int io_start_banner_title;
        public static final int io_start_fullscreen_info;
        public static final int io_start_fullscreen_main;
        public static final int io_start_list3d_close;
        public static final int io_start_list3d_description;
        public static final int io_start_list3d_download;
        public static final int io_start_list3d_photo;
        public static final int io_start_list3d_rating;
        public static final int io_start_list3d_title;
        public static final int io_start_navigation_bar;
        public static final int io_start_navigation_bar_back;
        public static final int io_start_navigation_bar_close;
        public static final int io_start_navigation_bar_external;
        public static final int io_start_navigation_bar_forward;
        public static final int io_start_navigation_bar_progress;
        public static final int io_start_navigation_bar_title;
        public static final int io_start_navigation_bar_title_url;
        public static final int io_start_video_main;
        public static final int io_start_video_view;

        static {
            io_start_banner_description = 2131362759;
            io_start_banner_download = 2131362760;
            io_start_banner_photo = 2131362761;
            io_start_banner_rating = 2131362762;
            io_start_banner_title = 2131362763;
            io_start_fullscreen_info = 2131362764;
            io_start_fullscreen_main = 2131362765;
            io_start_list3d_close = 2131362766;
            io_start_list3d_description = 2131362767;
            io_start_list3d_download = 2131362768;
            io_start_list3d_photo = 2131362769;
            io_start_list3d_rating = 2131362770;
            io_start_list3d_title = 2131362771;
            io_start_navigation_bar = 2131362772;
            io_start_navigation_bar_back = 2131362773;
            io_start_navigation_bar_close = 2131362774;
            io_start_navigation_bar_external = 2131362775;
            io_start_navigation_bar_forward = 2131362776;
            io_start_navigation_bar_progress = 2131362777;
            io_start_navigation_bar_title = 2131362778;
            io_start_navigation_bar_title_url = 2131362779;
            io_start_video_main = 2131362780;
            io_start_video_view = 2131362781;
        }

        private id() {
        }
    }
}
