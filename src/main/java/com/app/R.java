package com.app;

public final class R {
    private R() {
        //do nothing
    }

    public static final class layout {
        private layout() {
            //do nothing
        }
        public static final int activity_welcome = 2131427401;
    }
}
