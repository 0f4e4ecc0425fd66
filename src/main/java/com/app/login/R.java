package com.app.login;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_login = 2131427368;
        public static final int dialog_login_tip = 2131427462;

        private layout() {
        }
    }

    public static final class id {
        public static final int iv_logo = 2131231271;
        public static final int iv_select = 2131231312;
        public static final int ll_btn = 2131231377;
        public static final int ll_login = 2131231415;
        public static final int tv_cancel = 2131231805;
        public static final int tv_content = 2131231825;
        public static final int tv_protocol = 2131231948;
        public static final int tv_submit = 2131231991;
        public static final int tv_title = 2131232011;
        public static final int tv_wx_login = 2131232049;

        private id() {
        }
    }
}
