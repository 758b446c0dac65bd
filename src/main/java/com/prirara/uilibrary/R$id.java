/*
 * Holds named int identifier constants in one holder class that cannot be instantiated; other code
 * reads them as static fields. Most fields carry their value in the declaration, which makes them
 * compile-time constants. The rest are blank finals that get their value once, in the static
 * initializer at the end, when the class is first initialized. Both kinds read the same to
 * callers, but constants are copied into each reading class when that class is compiled, while
 * blank finals are fetched from this class at run time. In each case traced below, values rise
 * with the sorted order of the names, not with their order in the source.
 */
package com.prirara.uilibrary;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated. Callers reach the values as R$id.NAME. The dollar sign is an ordinary identifier
 * character in Java. Fields can be moved around inside the body freely: for the constant fields,
 * source position affects neither value nor initialization order.
 */
public final class R$id {
    /**
     * Source order here differs from value order. ALT is listed first but holds 2131296257, which
     * lies between AFRIKAANS (2131296256) and ARABIC (2131296258) further down. That position
     * matches where ALT falls when the names are sorted character by character. A new field's
     * value cannot be inferred from the field it is placed next to.
     */
    public static final int ALT = 2131296257;
    public static final int CTRL = 2131296271;
    public static final int FUNCTION = 2131296286;
    public static final int META = 2131296308;
    public static final int SHIFT = 2131296328;
    public static final int SYM = 2131296338;
    /**
     * The 32 accessibility_custom_action fields use the consecutive values 2131296359 to
     * 2131296390, but in string order of their names, not numeric order of the suffix. So _1 is
     * 2131296360, _10 is 2131296361, and _2 is 2131296371, not 2131296361. Code that needs the id
     * for action n must name the field; adding n to the _0 value gives the wrong field for any n
     * above 1.
     */
    public static final int accessibility_action_clickable_span = 2131296358;
    public static final int accessibility_custom_action_0 = 2131296359;
    public static final int accessibility_custom_action_1 = 2131296360;
    public static final int accessibility_custom_action_10 = 2131296361;
    public static final int accessibility_custom_action_11 = 2131296362;
    public static final int accessibility_custom_action_12 = 2131296363;
    public static final int accessibility_custom_action_13 = 2131296364;
    public static final int accessibility_custom_action_14 = 2131296365;
    public static final int accessibility_custom_action_15 = 2131296366;
    public static final int accessibility_custom_action_16 = 2131296367;
    public static final int accessibility_custom_action_17 = 2131296368;
    public static final int accessibility_custom_action_18 = 2131296369;
    public static final int accessibility_custom_action_19 = 2131296370;
    public static final int accessibility_custom_action_2 = 2131296371;
    public static final int accessibility_custom_action_20 = 2131296372;
    public static final int accessibility_custom_action_21 = 2131296373;
    public static final int accessibility_custom_action_22 = 2131296374;
    public static final int accessibility_custom_action_23 = 2131296375;
    public static final int accessibility_custom_action_24 = 2131296376;
    public static final int accessibility_custom_action_25 = 2131296377;
    public static final int accessibility_custom_action_26 = 2131296378;
    public static final int accessibility_custom_action_27 = 2131296379;
    public static final int accessibility_custom_action_28 = 2131296380;
    public static final int accessibility_custom_action_29 = 2131296381;
    public static final int accessibility_custom_action_3 = 2131296382;
    public static final int accessibility_custom_action_30 = 2131296383;
    public static final int accessibility_custom_action_31 = 2131296384;
    public static final int accessibility_custom_action_4 = 2131296385;
    public static final int accessibility_custom_action_5 = 2131296386;
    public static final int accessibility_custom_action_6 = 2131296387;
    public static final int accessibility_custom_action_7 = 2131296388;
    public static final int accessibility_custom_action_8 = 2131296389;
    public static final int accessibility_custom_action_9 = 2131296390;
    /**
     * Consecutive names do not always have consecutive values. action_bar_title is 2131296400 and
     * action_container is 2131296403, and action_text is 2131296413 while actions is 2131296419.
     * Values in such gaps are not declared in this class, so no field should be assumed to exist
     * for them.
     */
    public static final int action0 = 2131296393;
    public static final int action_bar = 2131296394;
    public static final int action_bar_activity_content = 2131296395;
    public static final int action_bar_container = 2131296396;
    public static final int action_bar_root = 2131296397;
    public static final int action_bar_spinner = 2131296398;
    public static final int action_bar_subtitle = 2131296399;
    public static final int action_bar_title = 2131296400;
    public static final int action_container = 2131296403;
    public static final int action_context_bar = 2131296404;
    public static final int action_divider = 2131296405;
    public static final int action_image = 2131296406;
    public static final int action_menu_divider = 2131296407;
    public static final int action_menu_presenter = 2131296408;
    public static final int action_mode_bar = 2131296409;
    public static final int action_mode_bar_stub = 2131296410;
    public static final int action_mode_close_button = 2131296411;
    public static final int action_text = 2131296413;
    public static final int actions = 2131296419;
    public static final int activity_chooser_view_content = 2131296422;
    public static final int add = 2131296425;
    public static final int age = 2131296434;
    /**
     * age_label_view is a blank final. It has no initializer here and gets 2131296435 in the
     * static block, one above age (2131296434). The language requires every blank static final to
     * be assigned exactly once in a static initializer. Leaving out its assignment, or assigning
     * it twice, is a compile error.
     */
    public static final int age_label_view;
    public static final int agentweb_webview_id = 2131296436;
    public static final int alertTitle = 2131296437;
    public static final int all = 2131296440;
    public static final int always = 2131296444;
    public static final int anchorLevel = 2131296447;
    public static final int anchor_level_label_view;
    public static final int async = 2131296463;
    public static final int auth = 2131296477;
    public static final int auto = 2131296492;
    /**
     * avi is assigned 2131296496 in the static block. That places it between auto (2131296492) and
     * bannerContainer (2131296501), consistent with name order even though those fields are
     * declared far apart. Because avi is not a constant variable, it cannot appear as a case label
     * in a switch or as an annotation element value.
     */
    public static final int avi;
    /**
     * This run of upper-case and capitalised names holds the lowest values in the class, starting
     * at 2131296256, although it is declared after fields such as auth (2131296477). Upper-case
     * letters sort before lower-case ones, which matches the values.
     */
    public static final int AFRIKAANS = 2131296256;
    public static final int ARABIC = 2131296258;
    public static final int BENGALI = 2131296260;
    public static final int BOTTOM_END = 2131296261;
    public static final int BOTTOM_START = 2131296262;
    public static final int BaseQuickAdapter_databinding_support = 2131296264;
    public static final int BaseQuickAdapter_dragging_support = 2131296265;
    public static final int BaseQuickAdapter_swiping_support = 2131296266;
    public static final int BaseQuickAdapter_viewholder_support = 2131296267;
    /**
     * CENTER (2131296268) and center (2131296695) are different fields because Java names are
     * case-sensitive. Writing one where the other is meant still compiles but yields a different
     * number. The same holds for LEFT and left, RIGHT and right, and Scale and scale.
     */
    public static final int CENTER = 2131296268;
    public static final int CHINESE_SIMPLIFIED = 2131296269;
    public static final int CHINESE_TRADITIONAL = 2131296270;
    public static final int CZECH = 2131296274;
    public static final int DANISH = 2131296276;
    public static final int DUTCH = 2131296277;
    public static final int ENGLISH = 2131296280;
    public static final int FARSI = 2131296281;
    public static final int FIXED_LINE = 2131296283;
    public static final int FIXED_LINE_OR_MOBILE = 2131296284;
    public static final int FRENCH = 2131296285;
    public static final int FixedBehind = 2131296288;
    public static final int FixedFront = 2131296289;
    public static final int GERMAN = 2131296293;
    public static final int GREEK = 2131296294;
    public static final int GUJARATI = 2131296295;
    public static final int HEBREW = 2131296296;
    public static final int HINDI = 2131296297;
    public static final int INDONESIA = 2131296298;
    public static final int ITALIAN = 2131296299;
    public static final int JAPANESE = 2131296300;
    public static final int KOREAN = 2131296301;
    public static final int LEFT = 2131296302;
    /**
     * Each ordering of the words LOCALE, NETWORK and SIM is a separate field with its own value.
     * For example, LOCALE_NETWORK_SIM is 2131296304 and LOCALE_SIM_NETWORK is 2131296307. Code
     * comparing against these must use the exact ordering; values cannot be matched by the set of
     * words.
     */
    public static final int LOCALE_NETWORK = 2131296303;
    public static final int LOCALE_NETWORK_SIM = 2131296304;
    public static final int LOCALE_ONLY = 2131296305;
    public static final int LOCALE_SIM = 2131296306;
    public static final int LOCALE_SIM_NETWORK = 2131296307;
    public static final int MOBILE = 2131296309;
    public static final int MatchLayout = 2131296310;
    public static final int NETWORK_LOCALE = 2131296311;
    public static final int NETWORK_LOCALE_SIM = 2131296312;
    public static final int NETWORK_ONLY = 2131296313;
    public static final int NETWORK_SIM = 2131296314;
    public static final int NETWORK_SIM_LOCALE = 2131296315;
    public static final int PAGER = 2131296316;
    public static final int PERSONAL_NUMBER = 2131296317;
    public static final int POLISH = 2131296318;
    public static final int PORTUGUESE = 2131296319;
    public static final int PREMIUM_RATE = 2131296320;
    public static final int PUNJABI = 2131296321;
    public static final int RIGHT = 2131296322;
    public static final int RUSSIAN = 2131296323;
    public static final int SHARED_COST = 2131296327;
    public static final int SIM_LOCALE = 2131296329;
    public static final int SIM_LOCALE_NETWORK = 2131296330;
    public static final int SIM_NETWORK = 2131296331;
    public static final int SIM_NETWORK_LOCALE = 2131296332;
    public static final int SIM_ONLY = 2131296333;
    public static final int SLOVAK = 2131296334;
    public static final int SPANISH = 2131296335;
    public static final int SWEDISH = 2131296337;
    public static final int Scale = 2131296339;
    public static final int TOLL_FREE = 2131296341;
    public static final int TOP_END = 2131296342;
    public static final int TOP_START = 2131296343;
    public static final int TURKISH = 2131296344;
    public static final int Translate = 2131296346;
    public static final int UAN = 2131296347;
    public static final int UKRAINIAN = 2131296348;
    public static final int UNKNOWN = 2131296349;
    public static final int URDU = 2131296350;
    public static final int UZBEK = 2131296351;
    public static final int VIETNAMESE = 2131296352;
    public static final int VOICEMAIL = 2131296353;
    public static final int VOIP = 2131296354;
    /**
     * From beginning onward the declarations return to lower-case names in roughly ascending value
     * order, interleaved with blank finals whose values sit in the static block.
     */
    public static final int beginning = 2131296528;
    public static final int bind = 2131296531;
    public static final int blocking = 2131296537;
    public static final int bottom = 2131296540;

    /*
     * Button
     */

    public static final int btnCancel = 2131296552;
    /**
     * btnCancel (2131296552) and btnSubmit (2131296553) are distinct from btn_cancel, a blank
     * final assigned 2131296558 in the static block. The camel-case names sort before the
     * underscore ones because 'C' and 'S' come before '_' in character order.
     */
    public static final int btnSubmit = 2131296553;
    public static final int btn_commit = 2131296563;


    public static final int buttonPanel = 2131296642;
    public static final int camera = 2131296643;
    public static final int cancel_action = 2131296650;
    public static final int cancel_button = 2131296651;
    public static final int card_view = 2131296653;
    public static final int card_view_left_red_packet = 2131296654;
    public static final int card_view_right_red_packet = 2131296655;
    public static final int center = 2131296695;
    public static final int center_crop = 2131296696;
    public static final int center_horizontal = 2131296697;
    public static final int center_inside = 2131296698;
    public static final int center_vertical = 2131296699;
    public static final int check = 2131296722;
    public static final int checkbox = 2131296725;
    public static final int checked = 2131296726;
    public static final int chip = 2131296727;
    public static final int chip_group = 2131296728;
    public static final int chronometer = 2131296729;
    public static final int circleIndicator = 2131296731;
    /**
     * circle_image_view gets 2131296732 in the static block. Reading it forces this class to be
     * initialized if it has not been yet; reading a constant field such as clear_text does not,
     * because that value was already copied into the caller.
     */
    public static final int circle_image_view;
    public static final int clear_text = 2131296742;
    public static final int clip_horizontal = 2131296744;
    public static final int clip_vertical = 2131296745;
    public static final int code = 2131296747;
    public static final int collapseActionView = 2131296749;
    public static final int confirm_button = 2131296766;
    public static final int constellation = 2131296767;
    public static final int constellation_label_view;
    public static final int container = 2131296770;
    public static final int content = 2131296778;
    public static final int contentPanel = 2131296779;
    public static final int content_container = 2131296781;
    /**
     * contributor_list_1 to _3 are 2131296784, 2131296785 and 2131296786. With single-digit
     * suffixes, string order and numeric order agree, so here the suffix does line up with the
     * value.
     */
    public static final int contributor_list_1;
    public static final int contributor_list_2;
    public static final int contributor_list_3;
    public static final int coordinator = 2131296791;
    public static final int countryCodeHolder = 2131296793;
    public static final int custom = 2131296810;
    public static final int customPanel = 2131296811;
    public static final int cut = 2131296813;
    public static final int date_picker_actions = 2131296819;
    public static final int day = 2131296821;
    public static final int decor_content_parent = 2131296822;
    public static final int default_activity_button = 2131296823;
    public static final int design_bottom_sheet = 2131296839;
    public static final int design_menu_item_action_area = 2131296840;
    public static final int design_menu_item_action_area_stub = 2131296841;
    public static final int design_menu_item_text = 2131296842;
    public static final int design_navigation_view = 2131296843;
    public static final int dialog_button = 2131296846;
    public static final int disableHome = 2131296852;
    public static final int dropdown_menu = 2131296868;
    public static final int editText_search = 2131296883;
    public static final int edit_query = 2131296885;
    /**
     * edit_text is 2131296886, one above edit_query (2131296885), and is assigned in the static
     * block. The two names differ only in their last word, so picking the wrong one compiles
     * without complaint.
     */
    public static final int edit_text;
    public static final int email = 2131296893;
    public static final int end = 2131296906;
    public static final int end_padder = 2131296907;
    public static final int enterAlways = 2131296908;
    public static final int enterAlwaysCollapsed = 2131296909;
    public static final int et_content;
    public static final int et_message;
    public static final int exitUntilCollapsed = 2131296937;
    public static final int expand_activities_button = 2131296938;
    public static final int expanded_menu = 2131296940;
    public static final int fade = 2131296942;
    public static final int fastscroll = 2131296945;
    public static final int fill = 2131296948;
    public static final int fill_horizontal = 2131296949;
    public static final int fill_vertical = 2131296950;
    public static final int filled = 2131296951;
    public static final int filter_chip = 2131296952;
    public static final int first_image = 2131296954;
    public static final int fit_center = 2131296956;
    public static final int fit_end = 2131296957;
    public static final int fit_start = 2131296958;
    public static final int fit_xy = 2131296959;
    public static final int fixed = 2131296960;
    public static final int fl = 2131296961;
    public static final int fl_content = 2131296969;
    public static final int folder_list = 2131297009;
    /**
     * A bare name sorts before its own suffixed forms. follow_button is 2131297010 and
     * follow_button_1 to _3 follow at 2131297011 to 2131297013. head_portrait_view and
     * vip_level_label_view follow the same pattern.
     */
    public static final int follow_button;
    public static final int follow_button_1;
    public static final int follow_button_2;
    public static final int follow_button_3;
    public static final int forever = 2131297022;
    public static final int forgetPassword = 2131297023;
    public static final int ghost_view = 2131297037;
    public static final int gif_living;
    public static final int glide_custom_view_target_tag = 2131297054;
    public static final int group_divider = 2131297076;
    public static final int guard = 2131297090;
    /*
     * head
     */
    public static final int head_list = 2131297117;
    /**
     * head_portrait_view and its three numbered forms are blank finals with 2131297118 to
     * 2131297121. They can be read anywhere an int is accepted, but not used where Java requires a
     * constant expression.
     */
    public static final int head_portrait_view;
    public static final int head_portrait_view_1;
    public static final int head_portrait_view_2;
    public static final int head_portrait_view_3;
    public static final int home = 2131297129;
    public static final int homeAsUp = 2131297130;
    public static final int hour = 2131297139;
    /**
     * ib_close (2131297145, blank final) and ib_edit (2131297147, constant) sit side by side.
     * Whether a field is constant or blank has no bearing on its value. It only decides where the
     * value is stored and when it is read.
     */
    public static final int ib_close;
    public static final int ib_edit = 2131297147;
    public static final int ib_send;
    public static final int ib_share = 2131297160;
    public static final int ib_toolbar_left_icon;
    public static final int ib_toolbar_right_icon;
    public static final int icon = 2131297170;
    public static final int icon_custom_background;
    public static final int icon_group = 2131297174;
    public static final int icon_left_top;
    public static final int icon_top_crown;
    public static final int id_ll_ok = 2131297178;
    public static final int id_ll_root = 2131297179;
    public static final int id_titleBar = 2131297180;
    public static final int ifRoom = 2131297181;
    public static final int image = 2131297184;
    public static final int imageView_arrow = 2131297218;
    public static final int image_flag = 2131297222;
    public static final int image_num = 2131297224;
    public static final int image_view_crop = 2131297227;
    public static final int image_view_state_aspect_ratio = 2131297228;
    public static final int image_view_state_rotate = 2131297229;
    public static final int image_view_state_scale = 2131297230;
    public static final int img_clear_query = 2131297234;
    public static final int img_dismiss = 2131297235;
    public static final int indicatorInside = 2131297246;
    public static final int info = 2131297248;
    public static final int italic = 2131297258;
    public static final int item_touch_helper_previous_elevation = 2131297287;
    public static final int iv_delete = 2131297361;
    public static final int iv_dot = 2131297362;
    /**
     * iv_empty is 2131297366, one below the constant iv_error (2131297367). That ordering follows
     * from the names, since "em" sorts before "er".
     */
    public static final int iv_empty;
    public static final int iv_error = 2131297367;
    public static final int iv_fg_bottom;

    public static final int iv_head_portrait;
    public static final int iv_icon;
    public static final int iv_item_left_icon;
    public static final int iv_logo = 2131297450;
    public static final int iv_mine_red_point;
    public static final int iv_photo = 2131297492;
    public static final int iv_picture = 2131297497;
    public static final int iv_play = 2131297503;
    public static final int iv_red_point;
    public static final int iv_title;
    public static final int iv_vip = 2131297579;
    public static final int iv_vip_level;
    public static final int label_layout;
    public static final int labeled = 2131297602;
    public static final int largeLabel = 2131297603;
    public static final int layout_aspect_ratio = 2131297606;
    public static final int layout_rotate_wheel = 2131297609;
    public static final int layout_scale_wheel = 2131297610;
    public static final int left = 2131297613;
    public static final int leftTopImage = 2131297614;
    public static final int left_back = 2131297615;
    public static final int line1 = 2131297637;
    public static final int line3 = 2131297638;
    public static final int linear_flag_border = 2131297641;
    public static final int linear_flag_holder = 2131297642;
    public static final int listMode = 2131297644;
    public static final int list_item = 2131297645;
    public static final int living = 2131297756;
    /**
     * ll_auth (2131297775) and ll_head_list (2131297830) are blank finals, while their neighbours
     * ll_check and ll_root are constants. A switch over these ids would accept ll_check and
     * ll_root as case labels but reject the other two.
     */
    public static final int ll_auth;
    public static final int ll_check = 2131297791;
    public static final int ll_head_list;
    public static final int ll_root = 2131297859;

    /**
     * The three load_more fields take 2131297888 to 2131297890, directly before loading
     * (2131297891). The shared prefix "load" keeps them in one contiguous block.
     */
    public static final int load_more_load_end_view;
    public static final int load_more_load_fail_view;
    public static final int load_more_loading_view;
    public static final int loading = 2131297891;
    public static final int loading_progress = 2131297898;
    public static final int loading_text = 2131297899;
    public static final int longImg = 2131297907;
    public static final int mainframe_error_container_id = 2131297940;
    public static final int mainframe_error_viewsub_id = 2131297941;
    public static final int masked = 2131297957;
    public static final int matrix = 2131297958;
    public static final int media_actions = 2131297959;
    public static final int menu_crop = 2131297973;
    public static final int menu_loader = 2131297976;
    public static final int message = 2131298000;
    public static final int middle = 2131298007;
    public static final int min = 2131298008;
    public static final int mini = 2131298026;
    public static final int month = 2131298030;
    public static final int month_grid = 2131298031;
    public static final int month_navigation_bar = 2131298032;
    public static final int month_navigation_fragment_toggle = 2131298033;
    public static final int month_navigation_next = 2131298034;
    public static final int month_navigation_previous = 2131298035;
    public static final int month_title = 2131298036;
    /**
     * The mtrl_ fields from mtrl_calendar_day_selector_frame through mtrl_picker_title_text take
     * the 20 consecutive values 2131298049 to 2131298068, with none skipped.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131298049;
    public static final int mtrl_calendar_days_of_week = 2131298050;
    public static final int mtrl_calendar_frame = 2131298051;
    public static final int mtrl_calendar_main_pane = 2131298052;
    public static final int mtrl_calendar_months = 2131298053;
    public static final int mtrl_calendar_selection_frame = 2131298054;
    public static final int mtrl_calendar_text_input_frame = 2131298055;
    public static final int mtrl_calendar_year_selector_frame = 2131298056;
    public static final int mtrl_card_checked_layer_id = 2131298057;
    public static final int mtrl_child_content_container = 2131298058;
    public static final int mtrl_internal_children_alpha_tag = 2131298059;
    public static final int mtrl_picker_fullscreen = 2131298060;
    public static final int mtrl_picker_header = 2131298061;
    public static final int mtrl_picker_header_selection_text = 2131298062;
    public static final int mtrl_picker_header_title_and_selection = 2131298063;
    public static final int mtrl_picker_header_toggle = 2131298064;
    public static final int mtrl_picker_text_input_date = 2131298065;
    public static final int mtrl_picker_text_input_range_end = 2131298066;
    public static final int mtrl_picker_text_input_range_start = 2131298067;
    public static final int mtrl_picker_title_text = 2131298068;
    public static final int multiply = 2131298070;



    public static final int musicSeekBar = 2131298071;
    public static final int navigation_header_container = 2131298103;
    public static final int never = 2131298110;
    public static final int none = 2131298120;
    public static final int normal = 2131298121;
    public static final int notification_background = 2131298122;
    public static final int notification_main_column = 2131298123;
    public static final int notification_main_column_container = 2131298124;
    public static final int numIndicator = 2131298130;
    public static final int numIndicatorInside = 2131298131;
    public static final int off = 2131298132;
    public static final int officialCertification = 2131298133;
    /**
     * official_certification_label_view is 2131298136, while officialCertification is 2131298133.
     * The values 2131298134 and 2131298135 between them are not declared here.
     */
    public static final int official_certification_label_view;
    public static final int on = 2131298137;
    public static final int only_subtitle = 2131298138;
    public static final int only_switch = 2131298139;
    public static final int options1 = 2131298143;
    public static final int options2 = 2131298144;
    public static final int options3 = 2131298145;
    public static final int optionspicker = 2131298146;
    public static final int outline = 2131298148;
    public static final int outmost_container = 2131298149;
    public static final int parallax = 2131298164;
    public static final int parentPanel = 2131298166;
    public static final int parent_matrix = 2131298167;
    public static final int password = 2131298168;
    /*
     * picture 相关
     */
    public static final int password_toggle = 2131298174;
    public static final int phone = 2131298198;
    public static final int picture_id_preview = 2131298203;
    public static final int picture_left_back = 2131298204;
    public static final int picture_recycler = 2131298205;
    public static final int picture_right = 2131298206;
    public static final int picture_title = 2131298207;
    public static final int picture_tv_cancel = 2131298208;
    public static final int picture_tv_img_num = 2131298209;
    public static final int picture_tv_ok = 2131298210;
    public static final int picture_tv_photo = 2131298211;
    public static final int picture_tv_video = 2131298212;
    public static final int pin = 2131298214;
    public static final int preferenceDivider = 2131298278;
    public static final int preview_image = 2131298279;
    public static final int preview_pager = 2131298280;
    public static final int progress_bar = 2131298289;

    public static final int progress_bar_loading = 2131298290;
    public static final int progress_circular = 2131298291;
    public static final int progress_horizontal = 2131298292;

    public static final int radio = 2131298338;
    /**
     * radioGroup is 2131298339 and radio_group is 2131298340. An upper-case 'G' sorts before '_',
     * so the camel-case name comes first. Both names exist, and they are not interchangeable.
     */
    public static final int radioGroup = 2131298339;
    /**
     * Three similar names hold three values. recyclerView is 2131298405, recycler_countryDialog is
     * 2131298406, and recycler_view is 2131298407, the last assigned in the static block. 'V'
     * sorts before '_', which places recyclerView first.
     */
    public static final int recyclerView = 2131298405;

    public static final int recycler_countryDialog = 2131298406;
    public static final int red = 2131298414;


    public static final int register = 2131298471;
    public static final int right = 2131298488;
    public static final int right_icon = 2131298489;
    public static final int right_side = 2131298490;
    public static final int rl = 2131298497;
    public static final int rlClickConsumer = 2131298499;
    public static final int rl_bottom = 2131298507;
    /**
     * rl_extra_view (2131298517), rl_loading (2131298536) and rl_status (2131298556) are blank
     * finals spread among constant rl_ fields. Their values fit into the same ascending sequence
     * as those constants.
     */
    public static final int rl_extra_view;
    public static final int rl_first_image = 2131298519;
    public static final int rl_holder = 2131298527;

    public static final int rl_loading;
    public static final int rl_picture_title = 2131298544;
    public static final int rl_query_holder = 2131298545;
    public static final int rl_status;
    public static final int rl_subtitle_and_right_icon = 2131298557;
    public static final int rl_title = 2131298559;
    public static final int rotate_scroll_wheel = 2131298570;
    public static final int rounded = 2131298572;
    public static final int save_image_matrix = 2131298589;
    public static final int save_non_transition_alpha = 2131298590;
    public static final int save_scale_type = 2131298591;
    public static final int scale = 2131298594;
    public static final int scale_scroll_wheel = 2131298596;
    public static final int screen = 2131298598;
    public static final int scroll = 2131298599;
    public static final int scrollIndicatorDown = 2131298600;
    public static final int scrollIndicatorUp = 2131298601;
    public static final int scrollView = 2131298602;
    public static final int scrollable = 2131298604;
    public static final int search_badge = 2131298606;
    public static final int search_bar = 2131298607;
    public static final int search_button = 2131298608;
    public static final int search_close_btn = 2131298610;
    public static final int search_edit_frame = 2131298611;
    public static final int search_go_btn = 2131298615;
    public static final int search_mag_icon = 2131298620;
    public static final int search_plate = 2131298625;
    public static final int search_src_text = 2131298626;
    public static final int search_voice_btn = 2131298627;
    public static final int second = 2131298630;
    public static final int select_bar_layout = 2131298636;
    public static final int select_dialog_listview = 2131298639;
    public static final int selected = 2131298644;
    public static final int sex = 2131298670;
    public static final int shortcut = 2131298679;
    public static final int showCustom = 2131298680;
    public static final int showHome = 2131298681;
    public static final int showTitle = 2131298682;
    public static final int slide = 2131298700;
    public static final int smallLabel = 2131298701;
    public static final int snackbar_action = 2131298707;
    public static final int snackbar_text = 2131298708;
    public static final int snap = 2131298709;
    public static final int spacer = 2131298714;
    public static final int split_action_bar = 2131298716;
    public static final int src_atop = 2131298723;
    public static final int src_in = 2131298724;
    public static final int src_over = 2131298725;
    public static final int start = 2131298734;

    public static final int state_aspect_ratio = 2131298736;
    public static final int state_rotate = 2131298737;
    public static final int state_scale = 2131298738;
    public static final int status_bar_latest_event_content = 2131298739;
    public static final int statusbarutil_fake_status_bar_view = 2131298741;
    public static final int statusbarutil_translucent_view = 2131298742;
    public static final int stretch = 2131298746;
    public static final int submenuarrow = 2131298752;
    public static final int submit_area = 2131298753;
    public static final int subtitle_arrow = 2131298754;
    public static final int swipe_content = 2131298761;
    public static final int swipe_left = 2131298762;
    public static final int swipe_refresh_layout;
    public static final int swipe_right = 2131298766;
    public static final int switch_compat;
    public static final int tabMode = 2131298769;
    public static final int tag_accessibility_actions = 2131298785;
    public static final int tag_accessibility_clickable_spans = 2131298786;
    public static final int tag_accessibility_heading = 2131298787;
    public static final int tag_accessibility_pane_title = 2131298788;
    public static final int tag_screen_reader_focusable = 2131298796;
    public static final int tag_transition_group = 2131298800;
    public static final int tag_unhandled_key_event_manager = 2131298805;
    public static final int tag_unhandled_key_listeners = 2131298806;
    public static final int test_checkbox_android_button_tint = 2131298815;
    public static final int test_checkbox_app_button_tint = 2131298816;
    public static final int text = 2131298817;
    public static final int text2 = 2131298818;
    public static final int textSpacerNoButtons = 2131298820;
    public static final int textSpacerNoTitle = 2131298821;
    public static final int textView_code = 2131298824;
    public static final int textView_countryName = 2131298825;
    public static final int textView_noresult = 2131298826;
    public static final int textView_selectedCountry = 2131298827;
    public static final int textView_title = 2131298828;
    public static final int text_input_end_icon = 2131298829;
    public static final int text_input_start_icon = 2131298830;
    public static final int text_view_rotate = 2131298835;
    public static final int text_view_scale = 2131298836;
    public static final int textinput_counter = 2131298838;
    public static final int textinput_error = 2131298839;
    public static final int textinput_helper_text = 2131298840;
    public static final int time = 2131298844;
    public static final int timepicker = 2131298848;
    public static final int title = 2131298860;
    public static final int titleDividerNoCustom = 2131298861;
    public static final int titleView = 2131298862;
    public static final int title_template = 2131298873;
    public static final int toolbar = 2131298883;
    public static final int toolbar_title = 2131298885;
    public static final int top = 2131298886;
    public static final int topImage = 2131298887;
    public static final int topPanel = 2131298889;
    public static final int touch_outside = 2131298910;
    public static final int transition_current_scene = 2131298913;
    public static final int transition_layout_save = 2131298914;
    public static final int transition_position = 2131298915;
    public static final int transition_scene_layoutid_cache = 2131298916;
    public static final int transition_transform = 2131298917;

    public static final int tvTitle = 2131298922;

    public static final int tv_PlayPause = 2131298923;
    public static final int tv_Quit = 2131298924;
    public static final int tv_Stop = 2131298925;
    /**
     * From here most tv_ fields are blank finals. Their numbers, from tv_age at 2131298933 onward,
     * appear only in the static block, so a value has to be looked up there rather than beside the
     * declaration.
     */
    public static final int tv_age;
    public static final int tv_app_name;

    public static final int tv_chose_topic;
    public static final int tv_constellation;
    public static final int tv_count;

    public static final int tv_duration = 2131299012;
    public static final int tv_empty;

    public static final int tv_folder_name = 2131299027;

    public static final int tv_follow;

    public static final int tv_hot_search_word;
    public static final int tv_img_num = 2131299053;
    public static final int tv_isGif = 2131299057;
    public static final int tv_item_subtitle;
    public static final int tv_item_title;
    public static final int tv_label;
    public static final int tv_live_room = 2131299076;
    public static final int tv_load_more_message = 2131299083;
    public static final int tv_location;

    public static final int tv_long_chart = 2131299090;
    public static final int tv_message_count;
    public static final int tv_musicStatus = 2131299103;

    public static final int tv_musicTime = 2131299104;
    public static final int tv_musicTotal = 2131299105;
    public static final int tv_next;
    /**
     * tv_nick_name (2131299110), tv_nickname (2131299111) and tv_nike_name (2131299112) are three
     * separate fields. '_' sorts before 'n', and 'c' before 'k', which gives this order. A slip
     * between them still compiles but refers to a different value.
     */
    public static final int tv_nick_name;
    public static final int tv_nickname;
    public static final int tv_nike_name = 2131299112;
    public static final int tv_nike_name_1;
    public static final int tv_nike_name_2;
    public static final int tv_nike_name_3;
    public static final int tv_official_certification;
    public static final int tv_ok = 2131299127;
    public static final int tv_opened_nickname;
    public static final int tv_opened_value;
    public static final int tv_prompt = 2131299151;
    public static final int tv_red_packet_tip = 2131299168;
    public static final int tv_sign = 2131299188;
    public static final int tv_signature;

    public static final int tv_text;
    public static final int tv_time = 2131299211;
    public static final int tv_tip;
    public static final int tv_title;
    public static final int tv_title_camera = 2131299218;
    public static final int tv_toolbar_right_text;
    public static final int tv_toolbar_title;
    public static final int tv_user_id = 2131299248;
    public static final int tv_version_name;
    public static final int tv_views;
    public static final int tv_wealth_1;
    public static final int tv_wealth_2;
    public static final int tv_wealth_3;

    public static final int ucrop = 2131299292;
    public static final int ucrop_frame = 2131299293;
    public static final int ucrop_mulit_photobox = 2131299294;
    public static final int ucrop_photobox = 2131299295;
    public static final int unchecked = 2131299296;
    public static final int uniform = 2131299299;
    public static final int unlabeled = 2131299301;
    public static final int up = 2131299304;
    public static final int useLogo = 2131299309;
    public static final int userLevel = 2131299311;
    public static final int user_level_label_view;
    public static final int vertical_view_pager;
    public static final int video_view = 2131299418;
    public static final int view_line = 2131299435;
    public static final int view_offset_helper = 2131299438;
    public static final int view_overlay = 2131299439;
    public static final int view_pager;
    public static final int vip = 2131299450;
    public static final int vipLevel = 2131299451;
    public static final int vip_label_view;

    public static final int visible = 2131299467;
    public static final int web_parent_layout_id = 2131299486;
    public static final int white = 2131299490;
    public static final int withText = 2131299493;
    public static final int wrap_content = 2131299496;
    public static final int wrapper_controls = 2131299497;
    public static final int wrapper_reset_rotate = 2131299498;
    public static final int wrapper_rotate_by_angle = 2131299499;
    public static final int wrapper_states = 2131299500;
    public static final int year = 2131299503;
    /**
     * The four mRadioButton fields and mRadioGroup are blank finals with 2131297920 to 2131297924.
     * Although they are declared near the end of the class, their values fall in the m range, next
     * to names sorting just before them.
     */
    public static final int mRadioButtonFollow;
    public static final int mRadioButtonHome;
    public static final int mRadioButtonMe;
    public static final int mRadioButtonNearby;

    public static final int mRadioGroup;
    public static final int iv_cover;

    public static final int iv_anchor_level;
    public static final int iv_sex;
    public static final int iv_user_level;

    public static final int tv_user_level;

    public static final int radio_group;

    public static final int rb_image_of_life;

    public static final int tv_image_of_life;

    public static final int rb_video;
    public static final int tv_video;
    public static final int rb_fans;

    public static final int tv_fans;
    public static final int rb_follow;


    /**
     * cb_auth_phone_number, cb_auth_qq, cb_auth_wechat and cb_auth_weibo hold 2131296675 to
     * 2131296678 in that order, one apart. Each one still needs its own assignment in the static
     * block.
     */
    public static final int cb_auth_phone_number;
    public static final int cb_auth_qq;

    public static final int cb_auth_wechat;
    public static final int cb_auth_weibo;
    public static final int ll;
    public static final int cb_chose_tag;

    /**
     * rv_topbar is the only field in this trailing group that has an initializer, so it is a
     * compile-time constant (2131298588). Changing its value has no effect on already compiled
     * callers until they are recompiled. A change to the blank finals around it takes effect as
     * soon as this class is rebuilt.
     */
    public static final int rv_topbar=2131298588;


    public static final int rl_bg;


    public static final int rl_user_level_bg;

    public static final int cb_cate;


    public static final int iv_item_right_icon;


    public static final int tv_search_more;


    public static final int rl_cate_list;

    public static final int cb_switch_view;


    public static final int recycler_view;


    /**
     * btn_cancel through btn_skip are blank finals, with values from 2131296558 to 2131296629
     * given in the static block. They sort after the camel-case btnCancel and btnSubmit.
     */
    public static final int btn_cancel;
    public static final int btn_right;


    public static final int btn_live;
    public static final int btn_left;

    public static final int btn_open;

    public static final int btn_set_remarks_information;

    public static final  int btn_update;


    public static final int btn_skip;


    public static final int ib_red_packets;
    public static final int iv_thumb;


    /**
     * vip_level_label_view and its three numbered forms are 2131299456 to 2131299459, right after
     * vip_label_view (2131299455).
     */
    public static final int vip_level_label_view;
    public static final int vip_level_label_view_1;
    public static final int vip_level_label_view_2;
    public static final int vip_level_label_view_3;


    public static final int tv_count_down_time;


    //轮播图
    public static final int bannerContainer=2131296501;
    public static final int bannerTitle=2131296503;
    public static final int bannerViewPager=2131296504;
    public static final int bannerDefaultImage=2131296502;


    /**
     * iv_avatar (2131297328), iv_fg_top (2131297370) and tv_content (2131298991) are blank finals
     * declared last. Their assignments in the static block are what make the class compile.
     */
    public static final int iv_avatar;

    public static final int iv_fg_top;
    public static final int tv_content;

    static {
        // Runs once, when the class is first initialized. That happens on the first read of any
        // blank final here, not on a read of a constant field. Each blank final declared above is
        // assigned exactly once, and the order of the assignments has no effect on the results.
        // Under the JVM's class-initialization lock, any other thread that triggers initialization
        // waits until the block finishes. A new blank final must get its line here, or compilation
        // fails.
        age_label_view = 2131296435;
        anchor_level_label_view = 2131296449;
        avi = 2131296496;
        btn_cancel = 2131296558;
        btn_left = 2131296580;
        btn_live = 2131296581;
        btn_open = 2131296594;
        btn_right = 2131296608;
        btn_set_remarks_information = 2131296614;
        btn_skip = 2131296619;
        btn_update = 2131296629;
        cb_auth_phone_number = 2131296675;
        cb_auth_qq = 2131296676;
        cb_auth_wechat = 2131296677;
        cb_auth_weibo = 2131296678;
        cb_cate = 2131296683;
        cb_chose_tag = 2131296684;
        cb_switch_view = 2131296693;
        circle_image_view = 2131296732;
        constellation_label_view = 2131296768;
        contributor_list_1 = 2131296784;
        contributor_list_2 = 2131296785;
        contributor_list_3 = 2131296786;
        edit_text = 2131296886;
        et_content = 2131296917;
        et_message = 2131296924;
        follow_button = 2131297010;
        follow_button_1 = 2131297011;
        follow_button_2 = 2131297012;
        follow_button_3 = 2131297013;
        gif_living = 2131297038;
        head_portrait_view = 2131297118;
        head_portrait_view_1 = 2131297119;
        head_portrait_view_2 = 2131297120;
        head_portrait_view_3 = 2131297121;
        ib_close = 2131297145;
        ib_red_packets = 2131297156;
        ib_send = 2131297158;
        ib_toolbar_left_icon = 2131297163;
        ib_toolbar_right_icon = 2131297164;
        icon_custom_background = 2131297173;
        icon_left_top = 2131297175;
        icon_top_crown = 2131297176;
        iv_anchor_level = 2131297317;
        iv_avatar = 2131297328;
        iv_cover = 2131297359;
        iv_empty = 2131297366;
        iv_fg_bottom = 2131297369;
        iv_fg_top = 2131297370;
        iv_head_portrait = 2131297404;
        iv_icon = 2131297409;
        iv_item_left_icon = 2131297418;
        iv_item_right_icon = 2131297419;
        iv_mine_red_point = 2131297464;
        iv_red_point = 2131297514;
        iv_sex = 2131297540;
        iv_thumb = 2131297558;
        iv_title = 2131297559;
        iv_user_level = 2131297572;
        iv_vip_level = 2131297580;
        label_layout = 2131297599;
        ll = 2131297768;
        ll_auth = 2131297775;
        ll_head_list = 2131297830;
        load_more_load_end_view = 2131297888;
        load_more_load_fail_view = 2131297889;
        load_more_loading_view = 2131297890;
        mRadioButtonFollow = 2131297920;
        mRadioButtonHome = 2131297921;
        mRadioButtonMe = 2131297922;
        mRadioButtonNearby = 2131297923;
        mRadioGroup = 2131297924;
        official_certification_label_view = 2131298136;
        radio_group = 2131298340;
        rb_fans = 2131298370;
        rb_follow = 2131298371;
        rb_image_of_life = 2131298372;
        rb_video = 2131298378;
        recycler_view = 2131298407;
        rl_bg = 2131298506;
        rl_cate_list = 2131298510;
        rl_extra_view = 2131298517;
        rl_loading = 2131298536;
        rl_status = 2131298556;
        rl_user_level_bg = 2131298563;
        swipe_refresh_layout = 2131298765;
        switch_compat = 2131298768;
        tv_age = 2131298933;
        tv_app_name = 2131298938;
        tv_chose_topic = 2131298977;
        tv_constellation = 2131298990;
        tv_content = 2131298991;
        tv_count = 2131298996;
        tv_count_down_time = 2131298997;
        tv_empty = 2131299015;
        tv_fans = 2131299020;
        tv_follow = 2131299028;
        tv_hot_search_word = 2131299050;
        tv_image_of_life = 2131299052;
        tv_item_subtitle = 2131299059;
        tv_item_title = 2131299060;
        tv_label = 2131299063;
        tv_location = 2131299084;
        tv_message_count = 2131299097;
        tv_next = 2131299107;
        tv_nick_name = 2131299110;
        tv_nickname = 2131299111;
        tv_nike_name_1 = 2131299113;
        tv_nike_name_2 = 2131299114;
        tv_nike_name_3 = 2131299115;
        tv_official_certification = 2131299126;
        tv_opened_nickname = 2131299131;
        tv_opened_value = 2131299132;
        tv_search_more = 2131299180;
        tv_signature = 2131299195;
        tv_text = 2131299210;
        tv_tip = 2131299213;
        tv_title = 2131299215;
        tv_toolbar_right_text = 2131299229;
        tv_toolbar_title = 2131299230;
        tv_user_level = 2131299250;
        tv_version_name = 2131299259;
        tv_video = 2131299260;
        tv_views = 2131299274;
        tv_wealth_1 = 2131299283;
        tv_wealth_2 = 2131299284;
        tv_wealth_3 = 2131299285;
        user_level_label_view = 2131299353;
        vertical_view_pager = 2131299398;
        view_pager = 2131299440;
        vip_label_view = 2131299455;
        vip_level_label_view = 2131299456;
        vip_level_label_view_1 = 2131299457;
        vip_level_label_view_2 = 2131299458;
        vip_level_label_view_3 = 2131299459;
    }

    /**
     * Private and empty, so no instance can be created from outside the class. The class only
     * serves as a namespace for the static values.
     */
    private R$id() {}
}
