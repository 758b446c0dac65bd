/*
 * Holds one int constant per image in the library's mipmap resource set, so other code can name an
 * image by a symbol instead of a literal number, following Android's convention of passing such
 * ids to resource-loading calls. Nothing here runs or holds state; the class is a flat table of
 * unique values read statically. Related images share a name stem with a numeric or state suffix,
 * and callers that pick one by level, rank or pressed state must map each case to its own
 * constant, because the numbers do not follow the suffixes in every family.
 */
package com.prirara.uilibrary;

/**
 * Final with only static members, it acts as a namespace; because every field is a constant
 * variable of primitive type, Java copies each value into referencing classes when they compile,
 * so changing a number here does not reach already-compiled callers until they are rebuilt.
 */
public final class R$mipmap {
    /**
     * Each value must match the id of the same-named image in the packaged resources; under
     * Android's convention a number that names no resource makes the lookup throw
     * Resources.NotFoundException rather than return null.
     */
    public static final int bg_ranking_list_top = 2131623937;

    public static final int bg_red_packet_dialog = 2131623938;

    public static final int dialog_update_top_bg = 2131623939;

    public static final int fg_bottom_red_packet_dialog = 2131623940;

    public static final int fg_top_red_packet_dialog = 2131623941;

    public static final int ic_launcher = 2131623942;

    public static final int ic_launcher_round = 2131623943;

    public static final int icon_about_logo = 2131623944;

    /**
     * The anchor level icons run from 1 to 9 with values 2131623945 to 2131623953, one apart, so
     * level 5 is 2131623949; nothing in the class enforces this spacing, and a caller that
     * computes level n as 2131623944 plus n still needs its own check that n lies within 1 to 9,
     * since n equal to 10 gives 2131623954, the black back-arrow icon.
     */
    public static final int icon_anchor_level_1 = 2131623945;

    public static final int icon_anchor_level_2 = 2131623946;

    public static final int icon_anchor_level_3 = 2131623947;

    public static final int icon_anchor_level_4 = 2131623948;

    public static final int icon_anchor_level_5 = 2131623949;

    public static final int icon_anchor_level_6 = 2131623950;

    public static final int icon_anchor_level_7 = 2131623951;

    public static final int icon_anchor_level_8 = 2131623952;

    public static final int icon_anchor_level_9 = 2131623953;

    public static final int icon_arrow_back_black = 2131623954;

    public static final int icon_arrow_right_black = 2131623955;

    /**
     * Each sign-in option comes as a check and normal pair, with the check id one below its normal
     * id, for example 2131623956 and 2131623957; code toggling between them should pick the named
     * constant for each state.
     */
    public static final int icon_auth_phone_book_check = 2131623956;

    public static final int icon_auth_phone_book_normal = 2131623957;

    public static final int icon_auth_qq_check = 2131623958;

    public static final int icon_auth_qq_normal = 2131623959;

    public static final int icon_auth_wechat_check = 2131623960;

    public static final int icon_auth_wechat_normal = 2131623961;

    public static final int icon_auth_weibo_check = 2131623962;

    public static final int icon_auth_weibo_normal = 2131623963;

    public static final int icon_back_arrow_black = 2131623964;

    public static final int icon_back_arrow_white = 2131623965;

    /**
     * Bottom navigation states are uneven: follow, home, me and nearby have click, normal and
     * pressed ids, while live and message have only click and normal, so a lookup that expects a
     * pressed image for every tab has no constant to return for those two; home also has a
     * stateless icon_bottom_navigation_home.
     */
    public static final int icon_bottom_navigation_follow_click = 2131623966;

    public static final int icon_bottom_navigation_follow_normal = 2131623967;

    public static final int icon_bottom_navigation_follow_pressed = 2131623968;

    public static final int icon_bottom_navigation_home = 2131623969;

    public static final int icon_bottom_navigation_home_click = 2131623970;

    public static final int icon_bottom_navigation_home_normal = 2131623971;

    public static final int icon_bottom_navigation_home_pressed = 2131623972;

    public static final int icon_bottom_navigation_live_click = 2131623973;

    public static final int icon_bottom_navigation_live_normal = 2131623974;

    public static final int icon_bottom_navigation_me_click = 2131623975;

    public static final int icon_bottom_navigation_me_normal = 2131623976;

    public static final int icon_bottom_navigation_me_pressed = 2131623977;

    public static final int icon_bottom_navigation_message_click = 2131623978;

    public static final int icon_bottom_navigation_message_normal = 2131623979;

    public static final int icon_bottom_navigation_nearby_click = 2131623980;

    public static final int icon_bottom_navigation_nearby_normal = 2131623981;

    public static final int icon_bottom_navigation_nearby_pressed = 2131623982;

    public static final int icon_cancel_solo_wait = 2131623983;

    public static final int icon_chat_room_message_send_error = 2131623984;

    public static final int icon_chat_room_personal_information = 2131623985;

    public static final int icon_chat_room_red_packet_bg = 2131623986;

    public static final int icon_chat_room_red_packets = 2131623987;

    public static final int icon_chat_room_send = 2131623988;

    /**
     * Values are not contiguous across the table: after 2131623989 the next field is icon_clean at
     * 2131623991, and icon_close_page at 2131623992 is followed by icon_cny at 2131623994, so no
     * field here holds 2131623990 or 2131623993 and no id can be derived from a neighbour by
     * adding one.
     */
    public static final int icon_chose_image_view_bg = 2131623989;

    public static final int icon_clean = 2131623991;

    public static final int icon_close_page = 2131623992;

    public static final int icon_cny = 2131623994;

    /**
     * The three contributor crowns, like the three ranking-list crowns, the three rank
     * placeholders and the three guard head backgrounds, are numbered 1 to 3; a rank outside that
     * range has no matching constant and must be handled by the caller.
     */
    public static final int icon_contributor_crown_1 = 2131623995;

    public static final int icon_contributor_crown_2 = 2131623996;

    public static final int icon_contributor_crown_3 = 2131623997;

    public static final int icon_follow_drawable_start = 2131623998;

    public static final int icon_game_center = 2131623999;

    public static final int icon_guard_head_bg_1 = 2131624000;

    public static final int icon_guard_head_bg_2 = 2131624001;

    public static final int icon_guard_head_bg_3 = 2131624002;

    public static final int icon_head_portrait_placeholder = 2131624003;

    public static final int icon_history_search_word = 2131624004;

    public static final int icon_hot_search_word = 2131624005;

    public static final int icon_invite_qq = 2131624006;

    public static final int icon_invite_telephone_book = 2131624007;

    public static final int icon_invite_wechat = 2131624008;

    public static final int icon_invite_weibo = 2131624009;

    public static final int icon_label_man = 2131624010;

    public static final int icon_label_man_with_bg = 2131624011;

    public static final int icon_label_official_certification_left = 2131624012;

    /**
     * User level labels stop at 6, while anchor levels go to 9 and VIP levels to 10, so a single
     * level-to-icon routine cannot use the same upper bound for all three families.
     */
    public static final int icon_label_user_level_1 = 2131624013;

    public static final int icon_label_user_level_2 = 2131624014;

    public static final int icon_label_user_level_3 = 2131624015;

    public static final int icon_label_user_level_4 = 2131624016;

    public static final int icon_label_user_level_5 = 2131624017;

    public static final int icon_label_user_level_6 = 2131624018;

    public static final int icon_label_vip = 2131624019;

    public static final int icon_label_woman = 2131624020;

    public static final int icon_label_woman_with_bg = 2131624021;

    /**
     * The plain live gif items number four and the white variants five, so a loop that walks both
     * sets in step must stop the plain set at 4.
     */
    public static final int icon_live_gif_item_1 = 2131624022;

    public static final int icon_live_gif_item_2 = 2131624023;

    public static final int icon_live_gif_item_3 = 2131624024;

    public static final int icon_live_gif_item_4 = 2131624025;

    public static final int icon_live_gif_item_white_1 = 2131624026;

    public static final int icon_live_gif_item_white_2 = 2131624027;

    public static final int icon_live_gif_item_white_3 = 2131624028;

    public static final int icon_live_gif_item_white_4 = 2131624029;

    public static final int icon_live_gif_item_white_5 = 2131624030;

    public static final int icon_live_herald = 2131624031;

    public static final int icon_live_paid = 2131624032;

    public static final int icon_live_pay_mode_free = 2131624033;

    public static final int icon_live_pay_mode_paid = 2131624034;

    /**
     * icon_live_playback jumps from 2131624034 to 2131624041, another break in the sequence that
     * rules out offset arithmetic across this boundary.
     */
    public static final int icon_live_playback = 2131624041;

    public static final int icon_living_room_diamonds = 2131624042;

    public static final int icon_location = 2131624043;

    public static final int icon_logo_gray = 2131624044;

    public static final int icon_magic_watermark = 2131624045;

    public static final int icon_man_check = 2131624046;

    public static final int icon_man_normal = 2131624047;

    public static final int icon_message_friends = 2131624048;

    public static final int icon_message_invite_friends = 2131624049;

    public static final int icon_message_normal = 2131624050;

    public static final int icon_message_press = 2131624051;

    public static final int icon_no_data = 2131624052;

    public static final int icon_no_follow = 2131624053;

    public static final int icon_no_follow_living_data = 2131624054;

    public static final int icon_no_guard = 2131624055;

    public static final int icon_no_network = 2131624056;

    public static final int icon_no_search_data = 2131624057;

    public static final int icon_open_red_packet_bg = 2131624058;

    public static final int icon_password_invisible = 2131624059;

    public static final int icon_password_visible = 2131624060;

    public static final int icon_payment_alipay = 2131624061;

    public static final int icon_payment_wechat_pay = 2131624062;

    public static final int icon_personal_information_back = 2131624063;

    public static final int icon_personal_information_coin_recharge = 2131624064;

    public static final int icon_personal_information_edit = 2131624065;

    public static final int icon_personal_information_image_manager = 2131624066;

    public static final int icon_personal_information_image_video = 2131624067;

    public static final int icon_personal_information_live_room = 2131624068;

    public static final int icon_personal_information_make_profit = 2131624069;

    public static final int icon_personal_information_message = 2131624070;

    public static final int icon_personal_information_my_level = 2131624071;

    public static final int icon_personal_information_my_profit = 2131624072;

    public static final int icon_personal_information_noble_center = 2131624073;

    public static final int icon_personal_information_real_name_authentication = 2131624074;

    public static final int icon_personal_information_setting = 2131624075;

    public static final int icon_personal_information_share = 2131624076;

    public static final int icon_place_holder_rank_list_1 = 2131624077;

    public static final int icon_place_holder_rank_list_2 = 2131624078;

    public static final int icon_place_holder_rank_list_3 = 2131624079;

    public static final int icon_placeholder_logo = 2131624080;

    public static final int icon_private_live = 2131624081;

    public static final int icon_private_message_drawable_start = 2131624082;

    public static final int icon_qq = 2131624083;

    public static final int icon_question = 2131624084;

    public static final int icon_ranking_list = 2131624085;

    public static final int icon_ranking_list_crown_1 = 2131624086;

    public static final int icon_ranking_list_crown_2 = 2131624087;

    public static final int icon_ranking_list_crown_3 = 2131624088;

    public static final int icon_recharge_item_marker = 2131624089;

    public static final int icon_recommend_user_follow_normal_bg = 2131624090;

    public static final int icon_recommend_user_follow_press_bg = 2131624091;

    public static final int icon_search = 2131624092;

    public static final int icon_search_gray = 2131624093;

    public static final int icon_search_more_arrow = 2131624094;

    public static final int icon_server_error = 2131624095;

    public static final int icon_share_copy_link = 2131624096;

    public static final int icon_share_qq = 2131624097;

    public static final int icon_share_qq_zone = 2131624098;

    public static final int icon_share_wechat = 2131624099;

    public static final int icon_share_wechat_friends_circle = 2131624100;

    public static final int icon_share_weibo = 2131624101;

    public static final int icon_share_white = 2131624102;

    public static final int icon_splash_logo = 2131624103;

    public static final int icon_tab_all_list = 2131624104;

    public static final int icon_un_follow_drawable_start = 2131624105;

    public static final int icon_unread_message_red_point = 2131624106;

    public static final int icon_update_close = 2131624107;

    public static final int icon_upload_button_image = 2131624108;

    public static final int icon_video_item_setting = 2131624109;

    public static final int icon_video_label_1 = 2131624110;

    public static final int icon_video_label_2 = 2131624111;

    public static final int icon_video_label_3 = 2131624112;

    public static final int icon_video_label_4 = 2131624113;

    /**
     * VIP levels follow text order rather than numeric order: level 1 is 2131624114, level 10 is
     * 2131624115 and level 2 is 2131624116, so computing level n as 2131624113 plus n returns
     * level 10's icon for n equal to 2 and a wrong icon for every level from 2 through 10; each
     * level has to be mapped to its named constant.
     */
    public static final int icon_vip_level_1 = 2131624114;

    public static final int icon_vip_level_10 = 2131624115;

    public static final int icon_vip_level_2 = 2131624116;

    public static final int icon_vip_level_3 = 2131624117;

    public static final int icon_vip_level_4 = 2131624118;

    public static final int icon_vip_level_5 = 2131624119;

    public static final int icon_vip_level_6 = 2131624120;

    public static final int icon_vip_level_7 = 2131624121;

    public static final int icon_vip_level_8 = 2131624122;

    public static final int icon_vip_level_9 = 2131624123;

    public static final int icon_wechat = 2131624124;

    public static final int icon_weibo = 2131624125;

    public static final int icon_woman_check = 2131624126;

    public static final int icon_woman_normal = 2131624127;

    /**
     * The private constructor means no instance of the class can be created from outside it, so
     * the constants are read through the class name.
     */
    private R$mipmap() {
    }
}
