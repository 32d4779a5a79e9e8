package com.pridatra.rtd;

public final class R {

    public static final class mipmap {
        public static final int applogo = 0x7f0c0000;
        private mipmap() {}
    }
    public static final class raw {
        public static final int beep = 0x7f0e0000;
        public static final int mute_wave = 0x7f0e0001;
        private raw() {}
    }
    private R() {}
}
