package com.selmerel;

public final class R {
    public static final class string {
        public static final int app_name = 2131230777;
        public static final int iap_failure = 2131231011;
        public static final int iap_need_amazonsdk = 2131231012;
        public static final int iap_need_googleplay = 2131231013;
        public static final int iap_progressing_transaction = 2131231020;
    }
}
