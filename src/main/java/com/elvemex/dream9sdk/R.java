package com.elvemex.dream9sdk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int sdk_channel_back=0x7f020002;
        public static final int sdk_channel_back_white=0x7f020003;
        public static final int sdk_channel_logo=0x7f020004;
        public static final int sdk_channel_usercenter=0x7f020005;
    }
    public static final class id {
        public static final int sdk_channel_button_container1=0x7f05000c;
        public static final int sdk_channel_dialog_negative=0x7f05000e;
        public static final int sdk_channel_dialog_positive=0x7f05000d;
        public static final int sdk_channel_window_backbtn=0x7f050005;
        public static final int sdk_channel_window_info_1=0x7f050008;
        public static final int sdk_channel_window_info_2=0x7f050009;
        public static final int sdk_channel_window_info_3=0x7f05000a;
        public static final int sdk_channel_window_info_4=0x7f05000b;
        public static final int sdk_channel_window_info_container=0x7f050007;
        public static final int sdk_channel_window_navbar=0x7f050004;
        public static final int sdk_channel_window_title=0x7f050006;
        public static final int sdk_framework_channel_float_back=0x7f050003;
        public static final int sdk_framework_channel_float_close_layout=0x7f050000;
        public static final int sdk_framework_channel_float_open_layout=0x7f050001;
        public static final int sdk_framework_channel_float_usercenter=0x7f050002;
    }
    public static final class layout {
        public static final int sdk_framework_channel_float_close=0x7f030000;
        public static final int sdk_framework_channel_float_open=0x7f030001;
        public static final int sdk_framework_channel_window=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
