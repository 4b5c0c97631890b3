package com.torberio.game.proxy;

public final class R {
    public static final class id {
        public static final int btnBound=2131296397;
        public static final int btn_readdone=2131231012;
        public static final int dialog_button_group=2131296379;
        public static final int dialog_divider=2131296376;
        public static final int dialog_message=2131296377;
        public static final int dialog_split_v=2131296381;
        public static final int findPassword=2131230757;
        public static final int left_button=2131296380;
        public static final int list_xm_pay=2131296406;
        public static final int right_button=2131296382;
        public static final int tvGetVerification=2131230756;
        public static final int tv_pay_item_buy=2131296405;
        public static final int tv_pay_item_name=2131296404;
        public static final int xm_id_pay_unit_name=2131296396;
        public static final int xm_id_you_should_poy=2131296395;
    }
}
