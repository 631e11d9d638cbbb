package com.calvora.androidapp;

public final class R {
    public static final class drawable {
        public static int capture=0x7f020000;
        public static int ic_launcher=0x7f020001;
        public static int icon=0x7f020002;
        public static int scan_line=0x7f020003;
        public static int scan_mask=0x7f020004;
    }
    public static final class id {
        public static int auto_focus=0x7f050000;
        public static int bottom_mask=0x7f05000c;
        public static int capture_containter=0x7f050007;
        public static int capture_crop_layout=0x7f05000a;
        public static int capture_preview=0x7f050008;
        public static int capture_scan_line=0x7f05000b;
        public static int continue1=0x7f050006;
        public static int decode=0x7f050001;
        public static int decode_failed=0x7f050002;
        public static int decode_succeeded=0x7f050003;
        public static int left_mask=0x7f05000d;
        public static int quit=0x7f050005;
        public static int restart_preview=0x7f050004;
        public static int right_mask=0x7f05000e;
        public static int top_mask=0x7f050009;
    }
    public static final class layout {
        public static int activity_qr_scan=0x7f030000;
    }
    public static final class raw {
        public static int beep=0x7f040000;
    }
    public static final class string {
        public static int app_name=0x7f060000;
        public static int continue1=0x7f060002;
        public static int scan_tips=0x7f060001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f070000;
        public static int AppTheme=0x7f070001;
    }
}
