package com.dratatia;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int detail_webview=0x7f050001;
        public static final int food_type_top_menu=0x7f050002;
        public static final int head_back_button=0x7f050003;
        public static final int loadingText=0x7f050000;
        public static final int update_progress=0x7f050005;
        public static final int word_web_view=0x7f050004;
    }
    public static final class layout {
        public static final int app_detail=0x7f030000;
        public static final int detail_page_top=0x7f030001;
        public static final int main=0x7f030002;
        public static final int softupdate_progress=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
