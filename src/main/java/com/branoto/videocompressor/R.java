package com.branoto.videocompressor;

/** Automatically generated file. DO NOT MODIFY */
public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a001c;
        public static final int activity_vertical_margin=0x7f0a0050;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200e1;
    }
    public static final class id {
        public static final int editText=0x7f0f0299;

        public static final int progressBar=0x7f0f0137;
    }
    public static final class layout {
        public static final int activity_main=0x7f04003e;

    }
    public static final class menu {
        public static final int main=0x7f100000;
    }
    public static final class string {
        public static final int app_name=0x7f080091;
        public static final int compress_video=0x7f0800b7;
        public static final int please_notice=0x7f080103;
        public static final int select_file=0x7f08014b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;

        public static final int AppTheme=0x7f0b0092;
    }
}
