package com.obrerex.app;

public final class R {
    private R() {}

    public static final class anim {
        public static final int anim_marquee_in = 2130771980;
        public static final int anim_marquee_out = 2130771981;
        public static final int btn_click = 2130771988;
        public static final int design_bottom_sheet_slide_in = 2130771995;
        public static final int design_bottom_sheet_slide_out = 2130771996;
        public static final int design_left_sheet_slide_in = 2130771997;
        public static final int design_left_sheet_slide_out = 2130771998;
        public static final int design_right_sheet_slide_in = 2130771999;
        public static final int design_right_sheet_slide_out = 2130772000;

        private anim() {}
    }

    public static final class animator {
        public static final int fanz = 2130837507;

        private animator() {}
    }

    public static final class attr {
        public static final int alpha_pressed = 2130903083;
        public static final int boldWidth = 2130903150;
        public static final int color_pressed = 2130903278;
        public static final int contentView = 2130903302;
        public static final int cpb_background_progressbar_color = 2130903323;
        public static final int cpb_background_progressbar_width = 2130903324;
        public static final int cpb_progress = 2130903325;
        public static final int cpb_progressbar_color = 2130903326;
        public static final int cpb_progressbar_width = 2130903327;
        public static final int cropBorderColor = 2130903328;
        public static final int cropBorderWidth = 2130903329;
        public static final int cropFocusHeight = 2130903330;
        public static final int cropFocusWidth = 2130903331;
        public static final int cropMaskColor = 2130903332;
        public static final int cropStyle = 2130903333;
        public static final int emptyView = 2130903387;
        public static final int errorView = 2130903405;
        public static final int item_color = 2130903541;
        public static final int item_selector_color = 2130903542;
        public static final int loadingView = 2130903639;
        public static final int mvAnimDuration = 2130903716;
        public static final int mvInterval = 2130903717;
        public static final int mvTextSize = 2130903718;
        public static final int noNetworkView = 2130903733;
        public static final int shape_type = 2130903852;
        public static final int showLines = 2130903857;
        public static final int view_radius = 2130904157;

        private attr() {}
    }

    public static final class color {
        public static final int app_bg = 2131034142;
        public static final int app_color = 2131034143;
        public static final int background = 2131034144;
        public static final int black = 2131034152;
        public static final int blue = 2131034153;
        public static final int color_018786 = 2131034170;
        public static final int color_03dac5 = 2131034171;
        public static final int color_233fb4 = 2131034172;
        public static final int color_2488FF = 2131034173;
        public static final int color_26FFFFFF = 2131034174;
        public static final int color_2d96f1 = 2131034175;
        public static final int color_3700b3 = 2131034176;
        public static final int color_421009 = 2131034177;
        public static final int color_48d89a = 2131034178;
        public static final int color_5B97FF = 2131034179;
        public static final int color_6200ee = 2131034180;
        public static final int color_633B00 = 2131034181;
        public static final int color_666666 = 2131034182;
        public static final int color_6FA3FE = 2131034183;
        public static final int color_71A4FF = 2131034184;
        public static final int color_802d96f1 = 2131034185;
        public static final int color_858dd3 = 2131034186;
        public static final int color_94c6e6 = 2131034187;
        public static final int color_999999 = 2131034188;
        public static final int color_9ccaf7 = 2131034189;
        public static final int color_BBDAFF = 2131034190;
        public static final int color_CCCCCC = 2131034191;
        public static final int color_E7E8EB = 2131034193;
        public static final int color_EEAA00 = 2131034194;
        public static final int color_EEEEEE = 2131034195;
        public static final int color_EFEFEF = 2131034196;
        public static final int color_F0F1F5 = 2131034197;
        public static final int color_F0F2F5 = 2131034198;
        public static final int color_F2F2F5 = 2131034199;
        public static final int color_FA8C33 = 2131034200;
        public static final int color_ac650d = 2131034201;
        public static final int color_bb86fc = 2131034202;
        public static final int color_c98909 = 2131034203;
        public static final int color_e2dafd = 2131034205;
        public static final int color_eec374 = 2131034206;
        public static final int color_f5f1c4 = 2131034207;
        public static final int color_f6797e = 2131034208;
        public static final int color_fbb11b = 2131034209;
        public static final int color_fbe093 = 2131034210;
        public static final int color_fbe945 = 2131034211;
        public static final int color_fdde34 = 2131034212;
        public static final int color_fe656b = 2131034213;
        public static final int color_ff0a4d87 = 2131034214;
        public static final int color_ff7e83 = 2131034215;
        public static final int color_yellow = 2131034220;
        public static final int green = 2131034267;
        public static final int red = 2131034423;
        public static final int transparent = 2131034445;
        public static final int white = 2131034473;
        public static final int yellow = 2131034474;

        private color() {}
    }

    public static final class dimen {
        public static final int status_bar_height = 2131100057;

        private dimen() {}
    }

    public static final class drawable {
        public static final int bg_bk_black = 2131165274;
        public static final int bg_black = 2131165275;
        public static final int bg_black80 = 2131165276;
        public static final int bg_black_c33_r8 = 2131165277;
        public static final int bg_black_label = 2131165278;
        public static final int bg_black_r8 = 2131165279;
        public static final int bg_black_r8_99 = 2131165280;
        public static final int bg_blue_r100 = 2131165281;
        public static final int bg_blue_r6 = 2131165282;
        public static final int bg_blue_r8_s1 = 2131165283;
        public static final int bg_blue_select = 2131165284;
        public static final int bg_blue_select_r16 = 2131165285;
        public static final int bg_btn_no = 2131165289;
        public static final int bg_btn_no_r16 = 2131165290;
        public static final int bg_btn_ok = 2131165291;
        public static final int bg_btn_select_img = 2131165292;
        public static final int bg_cancel = 2131165293;
        public static final int bg_code_input = 2131165294;
        public static final int bg_dialog = 2131165299;
        public static final int bg_game1 = 2131165308;
        public static final int bg_game2 = 2131165309;
        public static final int bg_game3 = 2131165310;
        public static final int bg_game4 = 2131165311;
        public static final int bg_game_icon1 = 2131165312;
        public static final int bg_game_icon2 = 2131165313;
        public static final int bg_game_log_time_r4 = 2131165314;
        public static final int bg_hui_bottom_r8 = 2131165322;
        public static final int bg_hui_r10 = 2131165323;
        public static final int bg_hui_r24 = 2131165324;
        public static final int bg_hui_r6 = 2131165325;
        public static final int bg_hui_r8 = 2131165326;
        public static final int bg_huiblue_r8 = 2131165327;
        public static final int bg_huih_r8 = 2131165328;
        public static final int bg_input = 2131165329;
        public static final int bg_item_hui = 2131165330;
        public static final int bg_label = 2131165331;
        public static final int bg_login = 2131165332;
        public static final int bg_money = 2131165336;
        public static final int bg_msg = 2131165337;
        public static final int bg_progressbar = 2131165338;
        public static final int bg_progressbar_loading = 2131165339;
        public static final int bg_recharge_default = 2131165340;
        public static final int bg_recharge_item = 2131165341;
        public static final int bg_red = 2131165342;
        public static final int bg_red_r50_w1 = 2131165343;
        public static final int bg_red_r8 = 2131165344;
        public static final int bg_seekbar_experience = 2131165345;
        public static final int bg_select_card_false = 2131165347;
        public static final int bg_select_card_true = 2131165348;
        public static final int bg_square_yuan = 2131165349;
        public static final int bg_submit = 2131165350;
        public static final int bg_task_false = 2131165352;
        public static final int bg_time = 2131165360;
        public static final int bg_toast = 2131165361;
        public static final int bg_top_rank1 = 2131165363;
        public static final int bg_top_rank2 = 2131165364;
        public static final int bg_top_rank3 = 2131165365;
        public static final int bg_top_rank4 = 2131165366;
        public static final int bg_top_rank5 = 2131165367;
        public static final int bg_top_rank6 = 2131165368;
        public static final int bg_vip = 2131165371;
        public static final int bg_vip_r8 = 2131165372;
        public static final int bg_white = 2131165373;
        public static final int bg_white_bottom = 2131165374;
        public static final int bg_white_dowm_to_up = 2131165376;
        public static final int bg_white_r8 = 2131165378;
        public static final int bg_white_top = 2131165379;
        public static final int bg_white_up_to_dowm = 2131165380;
        public static final int bg_white_yuan = 2131165381;
        public static final int bg_yellow_label = 2131165382;
        public static final int bg_yellow_r100 = 2131165383;
        public static final int check_select = 2131165400;
        public static final int ic_lan_down = 2131165460;
        public static final int ic_point = 2131165477;
        public static final int shape_xu_heng = 2131165691;

        private drawable() {}
    }

    public static final class id {
        public static final int back_page = 2131230820;
        public static final int card_name = 2131230851;
        public static final int circle = 2131230884;
        public static final int cl_lay = 2131230920;
        public static final int cl_list = 2131230924;
        public static final int cl_top_lay = 2131230941;
        public static final int empty_view = 2131231006;
        public static final int iv_close = 2131231181;
        public static final int iv_empty_img = 2131231202;
        public static final int iv_log = 2131231270;
        public static final int lay_empty = 2131231355;
        public static final int linearLayout2 = 2131231366;
        public static final int ll_btn = 2131231377;
        public static final int ll_lay_content = 2131231407;
        public static final int logo = 2131231450;
        public static final int mRefreshLayout = 2131231452;
        public static final int nestedScrollView = 2131231520;
        public static final int nsv_content = 2131231529;
        public static final int progressbar = 2131231575;
        public static final int rectangle = 2131231578;
        public static final int round = 2131231594;
        public static final int rv_content = 2131231603;
        public static final int top = 2131231752;
        public static final int tv_cancel = 2131231805;
        public static final int tv_content = 2131231825;
        public static final int tv_empty_title = 2131231853;
        public static final int tv_end_add = 2131231854;
        public static final int tv_pai = 2131231936;
        public static final int tv_phone = 2131231941;
        public static final int tv_submit = 2131231991;
        public static final int tv_title = 2131232011;
        public static final int tv_txt = 2131232020;
        public static final int v_line = 2131232077;
        public static final int wv_content = 2131232124;
        public static final int xframe_loading_message = 2131232125;
        public static final int xframe_loading_progressbar = 2131232126;
        public static final int xframe_loading_view = 2131232127;

        private id() {}
    }

    public static final class layout {
        public static final int activity_public_details = 2131427377;
        public static final int activity_wx_entry = 2131427403;
        public static final int dialog_loading = 2131427460;
        public static final int dialog_public_tip = 2131427471;
        public static final int dialog_select_img = 2131427473;
        public static final int dialog_version_update = 2131427484;
        public static final int item_automeasure_adapter = 2131427510;
        public static final int layout_base_title = 2131427577;
        public static final int layout_empty_view = 2131427579;
        public static final int layout_list = 2131427580;
        public static final int layout_list_no_all = 2131427581;
        public static final int layout_list_no_footer = 2131427582;
        public static final int layout_list_no_footer_new = 2131427583;
        public static final int layout_list_no_header = 2131427584;
        public static final int layout_list_view = 2131427585;
        public static final int layout_marquee = 2131427586;

        private layout() {}
    }

    public static final class mipmap {
        public static final int app_logo = 2131558400;
        public static final int app_user_img = 2131558401;
        public static final int app_welcome = 2131558402;
        public static final int bg_aperture = 2131558403;
        public static final int bg_btn_cancel = 2131558404;
        public static final int bg_code_top = 2131558405;
        public static final int bg_dialog_img = 2131558406;
        public static final int bg_dialog_vip = 2131558407;
        public static final int bg_dialog_vip_btn = 2131558408;
        public static final int bg_dialog_vip_faguang = 2131558409;
        public static final int bg_dui_top = 2131558410;
        public static final int bg_exclusive = 2131558411;
        public static final int bg_exclusive_content = 2131558412;
        public static final int bg_exclusive_dialog = 2131558413;
        public static final int bg_exclusive_top = 2131558414;
        public static final int bg_exp = 2131558415;
        public static final int bg_img_empty = 2131558416;
        public static final int bg_kf_top = 2131558417;
        public static final int bg_shop_top = 2131558418;
        public static final int bg_sign_daka = 2131558419;
        public static final int bg_sign_gift = 2131558420;
        public static final int bg_sign_item = 2131558421;
        public static final int bg_sign_true = 2131558422;
        public static final int bg_signin = 2131558423;
        public static final int bg_signin_coin = 2131558424;
        public static final int bg_task_top = 2131558425;
        public static final int bg_top_achievement = 2131558426;
        public static final int bg_yaoqing_top = 2131558427;
        public static final int bs_go = 2131558428;
        public static final int btn_bg = 2131558429;
        public static final int btn_sign = 2131558430;
        public static final int btn_signed = 2131558431;
        public static final int btn_small = 2131558432;
        public static final int btn_wish = 2131558433;
        public static final int check_false = 2131558434;
        public static final int check_true = 2131558435;
        public static final int game = 2131558436;
        public static final int game_refresh = 2131558437;
        public static final int game_refresh_tou = 2131558438;
        public static final int game_start = 2131558439;
        public static final int game_start_tou = 2131558440;
        public static final int home_game_num = 2131558441;
        public static final int home_notice = 2131558442;
        public static final int home_recharge = 2131558443;
        public static final int home_sign = 2131558444;
        public static final int home_sign_true = 2131558445;
        public static final int home_tab_game = 2131558446;
        public static final int home_tab_game_false = 2131558447;
        public static final int home_tab_me = 2131558448;
        public static final int home_tab_me_false = 2131558449;
        public static final int home_title_function = 2131558450;
        public static final int home_title_game = 2131558451;
        public static final int home_title_wish = 2131558452;
        public static final int home_tuijie_achievement = 2131558453;
        public static final int home_tuijie_help = 2131558454;
        public static final int home_tuijie_list = 2131558455;
        public static final int home_tuijie_vip = 2131558456;
        public static final int home_wishes = 2131558457;
        public static final int ic_add_friend = 2131558458;
        public static final int ic_address = 2131558459;
        public static final int ic_arrow = 2131558460;
        public static final int ic_arrow_down = 2131558461;
        public static final int ic_arrow_up = 2131558462;
        public static final int ic_back = 2131558463;
        public static final int ic_back_white = 2131558464;
        public static final int ic_close = 2131558465;
        public static final int ic_community_comment = 2131558466;
        public static final int ic_community_like = 2131558467;
        public static final int ic_community_like_false = 2131558468;
        public static final int ic_community_more = 2131558469;
        public static final int ic_complaint = 2131558470;
        public static final int ic_cost = 2131558471;
        public static final int ic_delete = 2131558472;
        public static final int ic_delete_friend = 2131558473;
        public static final int ic_dialog_close = 2131558474;
        public static final int ic_dian = 2131558475;
        public static final int ic_down = 2131558476;
        public static final int ic_dui_log = 2131558477;
        public static final int ic_edit = 2131558478;
        public static final int ic_experience = 2131558479;
        public static final int ic_explain = 2131558480;
        public static final int ic_explain_black = 2131558481;
        public static final int ic_explain_white = 2131558482;
        public static final int ic_game_loading = 2131558483;
        public static final int ic_game_loading_heng = 2131558484;
        public static final int ic_img_bk = 2131558485;
        public static final int ic_img_close = 2131558486;
        public static final int ic_implemented = 2131558487;
        public static final int ic_integral = 2131558488;
        public static final int ic_label = 2131558489;
        public static final int ic_label_hui = 2131558490;
        public static final int ic_more = 2131558491;
        public static final int ic_more_he = 2131558492;
        public static final int ic_more_heng = 2131558493;
        public static final int ic_msg = 2131558494;
        public static final int ic_nan = 2131558495;
        public static final int ic_news = 2131558496;
        public static final int ic_nv = 2131558497;
        public static final int ic_pay_ali = 2131558498;
        public static final int ic_pay_wx = 2131558499;
        public static final int ic_problem = 2131558500;
        public static final int ic_qr_frame = 2131558501;
        public static final int ic_rank1 = 2131558502;
        public static final int ic_rank2 = 2131558503;
        public static final int ic_rank3 = 2131558504;
        public static final int ic_rank_pk1 = 2131558505;
        public static final int ic_rank_pk2 = 2131558506;
        public static final int ic_rank_pk3 = 2131558507;
        public static final int ic_rank_pk4 = 2131558508;
        public static final int ic_remarks = 2131558509;
        public static final int ic_report = 2131558510;
        public static final int ic_right = 2131558511;
        public static final int ic_search = 2131558512;
        public static final int ic_setup = 2131558513;
        public static final int ic_shield = 2131558514;
        public static final int ic_speed = 2131558515;
        public static final int ic_ticket1 = 2131558516;
        public static final int ic_ticket2 = 2131558517;
        public static final int ic_upload = 2131558518;
        public static final int ic_user_add = 2131558519;
        public static final int ic_xin = 2131558520;
        public static final int icon1 = 2131558521;
        public static final int icon2 = 2131558522;
        public static final int icon3 = 2131558523;
        public static final int icon4 = 2131558524;
        public static final int icon5 = 2131558525;
        public static final int icon6 = 2131558526;
        public static final int icon7 = 2131558527;
        public static final int icon8 = 2131558528;
        public static final int icon_address = 2131558529;
        public static final int icon_cost = 2131558530;
        public static final int icon_delete = 2131558531;
        public static final int icon_exchange = 2131558532;
        public static final int icon_feedback = 2131558533;
        public static final int icon_game_kxz = 2131558534;
        public static final int icon_game_sjz = 2131558535;
        public static final int icon_game_whz = 2131558536;
        public static final int icon_integral = 2131558537;
        public static final int icon_integral_xiao = 2131558538;
        public static final int icon_jb = 2131558539;
        public static final int icon_kefu = 2131558540;
        public static final int icon_like = 2131558541;
        public static final int icon_like_true = 2131558542;
        public static final int icon_task_active = 2131558543;
        public static final int icon_wish_label = 2131558544;
        public static final int icon_zs = 2131558545;
        public static final int img_default = 2131558546;
        public static final int img_kq_bg = 2131558547;
        public static final int img_white = 2131558548;
        public static final int img_wx_login = 2131558549;
        public static final int ist_ttq = 2131558550;
        public static final int layout_bg = 2131558551;
        public static final int layout_coin_bg = 2131558552;
        public static final int list_bs = 2131558553;
        public static final int list_cion_orange = 2131558554;
        public static final int list_cion_yellow = 2131558555;
        public static final int list_wsy_blue = 2131558556;
        public static final int list_wsy_green = 2131558557;
        public static final int list_wsy_red = 2131558558;
        public static final int mgc_big = 2131558559;
        public static final int mgc_coin = 2131558560;
        public static final int mgc_down = 2131558561;
        public static final int mgc_fapao = 2131558562;
        public static final int mgc_left = 2131558563;
        public static final int mgc_right = 2131558564;
        public static final int mgc_up = 2131558565;
        public static final int pay_card_no = 2131558566;
        public static final int pb_speed = 2131558567;
        public static final int radio_false = 2131558568;
        public static final int radio_gou = 2131558569;
        public static final int radio_kong = 2131558570;
        public static final int radio_true = 2131558571;
        public static final int row_top1 = 2131558572;
        public static final int row_top2 = 2131558573;
        public static final int row_top3 = 2131558574;
        public static final int row_top4 = 2131558575;
        public static final int row_top5 = 2131558576;
        public static final int row_top6 = 2131558577;
        public static final int row_top_pk = 2131558578;
        public static final int speed_btn = 2131558579;
        public static final int switch_false = 2131558580;
        public static final int switch_true = 2131558581;
        public static final int tbj_coin1 = 2131558582;
        public static final int tbj_coin3 = 2131558583;
        public static final int ttq_go = 2131558584;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {}
    }

    public static final class style {
        public static final int BottomDialogAnimation = 2131820777;
        public static final int CustomAppTheme = 2131820781;
        public static final int HomeLoadingDialog = 2131820784;
        public static final int LoadingDialog = 2131820786;
        public static final int StartAppTheme = 2131820860;

        private style() {}
    }

    public static final class styleable {
        public static final int[] BoldTextView = new int[]{2130903150};
        public static final int BoldTextView_boldWidth = 0;
        public static final int[] CircularProgressBar = new int[]{2130903323, 2130903324, 2130903325, 2130903326, 2130903327};
        public static final int CircularProgressBar_cpb_background_progressbar_color = 0;
        public static final int CircularProgressBar_cpb_background_progressbar_width = 1;
        public static final int CircularProgressBar_cpb_progress = 2;
        public static final int CircularProgressBar_cpb_progressbar_color = 3;
        public static final int CircularProgressBar_cpb_progressbar_width = 4;
        public static final int[] CropImageView = new int[]{2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333};
        public static final int CropImageView_cropBorderColor = 0;
        public static final int CropImageView_cropBorderWidth = 1;
        public static final int CropImageView_cropFocusHeight = 2;
        public static final int CropImageView_cropFocusWidth = 3;
        public static final int CropImageView_cropMaskColor = 4;
        public static final int CropImageView_cropStyle = 5;
        public static final int[] ExpandTextView = new int[]{2130903857};
        public static final int ExpandTextView_showLines = 0;
        public static final int[] MarqueeViewStyle = new int[]{2130903716, 2130903717, 2130903718};
        public static final int MarqueeViewStyle_mvAnimDuration = 0;
        public static final int MarqueeViewStyle_mvInterval = 1;
        public static final int MarqueeViewStyle_mvTextSize = 2;
        public static final int[] MaskImageView = new int[]{2130903083, 2130903278, 2130903852, 2130904157};
        public static final int MaskImageView_alpha_pressed = 0;
        public static final int MaskImageView_color_pressed = 1;
        public static final int MaskImageView_shape_type = 2;
        public static final int MaskImageView_view_radius = 3;
        public static final int[] MultipleStatusView = new int[]{2130903302, 2130903387, 2130903405, 2130903639, 2130903733};
        public static final int MultipleStatusView_contentView = 0;
        public static final int MultipleStatusView_emptyView = 1;
        public static final int MultipleStatusView_errorView = 2;
        public static final int MultipleStatusView_loadingView = 3;
        public static final int MultipleStatusView_noNetworkView = 4;
        public static final int[] PraiseListView = new int[]{2130903541, 2130903542};
        public static final int PraiseListView_item_color = 0;
        public static final int PraiseListView_item_selector_color = 1;

        private styleable() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131951618;

        private xml() {}
    }
}
