package com.torberio;

public final class R {
    public static final class color {
        public static final int xm_color_pay_backgraund=2131165200;
        public static final int xm_color_pay_rmb=2131165202;
        public static final int xm_color_pay_support=2131165203;
        public static final int xm_color_pay_text=2131165201;
    }
    public static final class layout {
        public static final int xm_base_pay=2130903052;
        public static final int xm_float_button=2130903053;
        public static final int xm_layout_base_pay_v2=2130903054;
        public static final int xm_layout_base_pay_v3=2130903055;
        public static final int xm_layout_base_pay_v3_porait=2130903056;
        public static final int xm_layout_proxy_activity=2130903057;
        public static final int xm_pay_item=2130903058;
        public static final int xm_pay_list=2130903059;
    }
    public static final class drawable {

        public static final int actionbar_compat_background=2130837527;
        public static final int detail_function_buy_normal=2130837528;
        public static final int ic_action_search=2130837526;
        public static final int ic_launcher=2130837506;
        public static final int xm_amount_input=2130837517;
        public static final int xm_back_n=2130837539;
        public static final int xm_back_p=2130837540;
        public static final int xm_back_selector=2130837541;
        public static final int xm_charge_button_down=2130837518;
        public static final int xm_charge_button_namol=2130837519;
        public static final int xm_charge_button_selector=2130837520;
        public static final int xm_charge_choose=2130837521;
        public static final int xm_close_down_charge=2130837522;
        public static final int xm_close_nomal_charge=2130837523;
        public static final int xm_close_selector=2130837524;
        public static final int xm_content_bg=2130837542;
        public static final int xm_edit_bg=2130837543;
        public static final int xm_globe_menu=2130837544;
        public static final int xm_logo_1015_charge=2130837525;
        public static final int xm_menu_left=2130837545;
        public static final int xm_menu_middle=2130837546;
        public static final int xm_menu_right=2130837547;
        public static final int xm_pay_btn_bg=2130837548;
        public static final int xm_pay_btn_n=2130837549;
        public static final int xm_pay_btn_p=2130837550;
        public static final int xm_pay_porait_bg=2130837551;
        public static final int xm_welcome=2130837552;
    }
    public static final class id {
        public static final int btn_pay=2131296387;
        public static final int btn_return=2131296388;
        public static final int editText_num=2131296385;
        public static final int list_xm_pay=2131296406;
        public static final int linearLayout1=2131296391;
        public static final int linearLayout2=2131296394;
        public static final int relativeLayout1=2131296390;
        public static final int rl_line1=2131296399;
        public static final int rl_line2=2131296400;
        public static final int rl_line3=2131296401;
        public static final int rl_line4=2131296402;
        public static final int rl_line5=2131296403;
        public static final int textView_itemName=2131296383;
        public static final int textView_rmb=2131296386;
        public static final int textView_title=2131296397;
        public static final int textView_unitPrice=2131296384;
        public static final int tv_pay_item_buy=2131296405;
        public static final int tv_pay_item_name=2131296404;
        public static final int xm_button_float_id=2131296389;
        public static final int xm_choose_pay=2131296398;
        public static final int xm_id_pay_unit_name=2131296396;
        public static final int xm_id_you_should_poy=2131296395;
        public static final int xm_tx_num=2131296392;
        public static final int xm_tx_num_follow_text=2131296393;
    }
    public static final class dimen {
        public static final int padding_large=2131230724;
        public static final int padding_medium=2131230723;
        public static final int padding_small=2131230722;
    }
    public static final class string {
        public static final int app_name=2131034113;
        public static final int hello_world=2131034170;
        public static final int menu_settings=2131034171;
        public static final int title_activity_main=2131034172;
        public static final int xm_cancel=2131034192;
        public static final int xm_check_login_failed=2131034177;
        public static final int xm_check_login_loading=2131034176;
        public static final int xm_check_update_failed=2131034179;
        public static final int xm_check_update_loading=2131034178;
        public static final int xm_confirm=2131034191;
        public static final int xm_create_xm_order_failed=2131034175;
        public static final int xm_create_xm_order_loading=2131034173;
        public static final int xm_download_cancel=2131034185;
        public static final int xm_download_error_retry=2131034188;
        public static final int xm_download_error_title=2131034187;
        public static final int xm_force_update_cancle=2131034183;
        public static final int xm_pay_notice_money=2131034174;
        public static final int xm_string_currency_rmb_name=2131034209;
        public static final int xm_string_currency_rmb_unitname=2131034210;
        public static final int xm_string_ge=2131034200;
        public static final int xm_string_input_num=2131034199;
        public static final int xm_string_pay_btn=2131034201;
        public static final int xm_string_pay_item_name=2131034193;
        public static final int xm_string_pay_item_price_in_rmb=2131034196;
        public static final int xm_string_pay_item_unit=2131034195;
        public static final int xm_string_pay_title=2131034198;
        public static final int xm_string_pay_total_title=2131034197;
        public static final int xm_update_download_complete_notify=2131034186;
        public static final int xm_update_downloading=2131034184;
        public static final int xm_update_nexttime=2131034181;
        public static final int xm_update_ok=2131034180;
        public static final int xm_update_title=2131034182;
        public static final int xm_waiting_download=2131034220;
        public static final int xm_download_error_no_space=2131034190;
        public static final int xm_download_error_no_space111=2131034189;
        public static final int goodsname=2131034213;
        public static final int xm_string_pay_item_num=2131034194;
        public static final int xm_string_pay_total_unit=2131034202;
        public static final int xm_string_pay_failed=2131034203;
        public static final int xm_string_pay_support=2131034204;
        public static final int xm_string_relogin_noneed=2131034205;
        public static final int buy=2131034214;
        public static final int xm_string_login_info_getting=2131034206;
        public static final int xm_string_login_info_failed=2131034207;
        public static final int xm_string_sure=2131034208;
        public static final int xm_string_check_download_file=2131034211;
        public static final int xm_receive_chargePoint_loding=2131034215;
        public static final int xm_receive_chargePoint_failed=2131034216;
        public static final int xm_network_error=2131034217;
        public static final int xm_phone_nospace=2131034218;
        public static final int xm_start_download=2131034219;
        public static final int xm_string_patching=2131034212;
        public static final int xm_update_force_cancle_notice=2131034221;
        public static final int xm_update_force_cancle_notice_message=2131034222;
        public static final int xm_update_force_cancle=2131034223;
        public static final int xm_update_force_continue=2131034224;
    }
    public static final class style {
        public static final int AppBaseTheme=2131099649;
        public static final int AppTheme=2131099650;
        public static final int XMDialogActivity=2131099652;
        public static final int XMPayFont=2131099653;
        public static final int XMPayFontBigger=2131099654;
        public static final int DialogStyle=2131099655;
        public static final int MyDialogStyle=2131099656;
        public static final int AudioFileInfoOverlayText=2131099657;
        public static final int NoticeAudioFileInfoOverlayText=2131099658;
        public static final int LoginAudioFileInfoOverlayButtonText=2131099659;
        public static final int XMNewDialog=2131099660;
    }
}
