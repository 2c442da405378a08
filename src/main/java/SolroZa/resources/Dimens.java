/*
 * Holds int constants, one per named dimension entry, with no methods or state. Each field is a
 * compile-time constant, so javac copies its number into every class that reads it, and a changed
 * value here reaches those classes only after they are recompiled. The numbers rise in the
 * character order of the names, not in declaration order. They also leave gaps, such as 2131165273
 * and 2131165274, so they cannot be treated as a contiguous index.
 */
package SolroZa.resources;

/**
 * <p>
 * EMMLB 클라이언트에서 사용하는 dimens 값을 상수값으로 지정해 두고 사용한다. xml가 아닌 java에서 코딩 시 사용함.
 * </p>
 * 
 */
public final class Dimens {

    /* 일반 dimens 값 */
    public static final int common_1dp = 2131165280;
    /**
     * common_m_1dp holds 2131165289, the highest of the common_ group, because the letter after
     * "common_" sorts after every digit used in the other names.
     */
    public static final int common_m_1dp = 2131165289;
    /**
     * common_3dp (2131165285) falls between common_32dp (2131165284) and common_50dp (2131165286),
     * because after "common_3" the '2' of 32dp sorts before the 'd' of 3dp.
     */
    public static final int common_3dp = 2131165285;
    public static final int common_5dp = 2131165287;
    /**
     * The dp figure in a name is not the stored number: common_10dp holds 2131165279, one below
     * common_1dp's 2131165280, because '0' sorts before 'd' after the shared "common_1".
     */
    public static final int common_10dp = 2131165279;
    public static final int common_20dp = 2131165281;
    public static final int common_25dp = 2131165282;
    public static final int common_30dp = 2131165283;
    public static final int common_32dp = 2131165284;
    public static final int common_50dp = 2131165286;
    public static final int common_60dp = 2131165288;

    /* appAutoInstall */
    public static final int aaiv_required_notice_image_width = 2131165186;
    /**
     * The height entry (2131165185) is one below the width entry declared above it, as "height"
     * sorts before "width".
     */
    public static final int aaiv_required_notice_image_height = 2131165185;

    // 폰트크기
    public static final int aaiv_text_24sp = 2131165191;
    /**
     * These sizes are declared from largest to smallest, but their values run the other way:
     * aaiv_text_16sp is 2131165187 and each larger size adds one, up to 2131165191 for 24sp.
     */
    public static final int aaiv_text_22sp = 2131165190;
    public static final int aaiv_text_20sp = 2131165189;
    public static final int aaiv_text_18sp = 2131165188;
    public static final int aaiv_text_16sp = 2131165187;

    /**
     * aaiv_icon, 2131165184, is the smallest value in the class; the aaiv_ group as a whole
     * occupies 2131165184 to 2131165191, just below the first abc_ value.
     */
    public static final int aaiv_icon = 2131165184;

    /**
     * The abc_ entries span 2131165192 to 2131165272 and are declared out of value order, so an
     * entry's number cannot be inferred from where it is placed in this list.
     */
    public static final int abc_action_bar_content_inset_material = 2131165192;
    public static final int abc_action_bar_content_inset_with_nav = 2131165193;
    public static final int abc_action_bar_default_padding_end_material = 2131165195;
    public static final int abc_action_bar_default_padding_start_material = 2131165196;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165198;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165199;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165200;
    public static final int abc_action_bar_stacked_max_height = 2131165201;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165202;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165203;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165204;
    public static final int abc_action_button_min_height_material = 2131165205;
    public static final int abc_action_button_min_width_material = 2131165206;
    public static final int abc_action_button_min_width_overflow_material = 2131165207;
    /**
     * abc_action_bar_default_height_material (2131165194) lies between content_inset_with_nav and
     * default_padding_end_material in value, though it is declared after the action_button
     * entries.
     */
    public static final int abc_action_bar_default_height_material = 2131165194;
    public static final int abc_action_bar_elevation_material = 2131165197;
    public static final int abc_alert_dialog_button_bar_height = 2131165208;
    public static final int abc_alert_dialog_button_dimen = 2131165209;
    public static final int abc_button_inset_horizontal_material = 2131165210;
    public static final int abc_button_inset_vertical_material = 2131165211;
    public static final int abc_button_padding_horizontal_material = 2131165212;
    public static final int abc_button_padding_vertical_material = 2131165213;
    public static final int abc_cascading_menus_min_smallest_width = 2131165214;
    public static final int abc_config_prefDialogWidth = 2131165215;
    public static final int abc_control_corner_material = 2131165216;
    public static final int abc_control_inset_material = 2131165217;
    public static final int abc_control_padding_material = 2131165218;
    /**
     * abc_floating_window_z (2131165239) is declared among the control and dialog entries, yet its
     * value sits between abc_edit_text_inset_top_material (2131165238) and
     * abc_list_item_height_large_material (2131165240).
     */
    public static final int abc_floating_window_z = 2131165239;
    public static final int abc_dialog_corner_radius_material = 2131165219;
    public static final int abc_dialog_fixed_height_major = 2131165220;
    public static final int abc_dialog_fixed_height_minor = 2131165221;
    public static final int abc_dialog_fixed_width_major = 2131165222;
    public static final int abc_dialog_fixed_width_minor = 2131165223;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165224;
    public static final int abc_dialog_list_padding_top_no_title = 2131165225;
    public static final int abc_dialog_min_width_major = 2131165226;
    public static final int abc_dialog_min_width_minor = 2131165227;
    public static final int abc_dialog_padding_material = 2131165228;
    public static final int abc_dialog_padding_top_material = 2131165229;
    public static final int abc_dialog_title_divider_material = 2131165230;
    public static final int abc_disabled_alpha_material_dark = 2131165231;
    public static final int abc_disabled_alpha_material_light = 2131165232;
    /**
     * The two toolbar text sizes (2131165270 and 2131165272) bracket abc_text_size_title_material
     * (2131165271), which is declared at the end of the abc_ list; 2131165273 and 2131165274 have
     * no field.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131165270;
    public static final int abc_text_size_title_material_toolbar = 2131165272;
    /**
     * disabled_alpha_material_light has no abc_ prefix, so its value (2131165299) lies outside the
     * abc_ range, one above disabled_alpha_material_dark near the end of the class.
     */
    public static final int disabled_alpha_material_light = 2131165299;
    public static final int abc_dropdownitem_icon_width = 2131165233;
    public static final int abc_dropdownitem_text_padding_left = 2131165234;
    public static final int abc_dropdownitem_text_padding_right = 2131165235;
    public static final int abc_edit_text_inset_bottom_material = 2131165236;
    public static final int abc_edit_text_inset_horizontal_material = 2131165237;
    public static final int abc_edit_text_inset_top_material = 2131165238;
    /**
     * highlight_alpha_material_light (2131165306) ends a run that starts with the colored
     * (2131165304) and dark (2131165305) entries declared further down.
     */
    public static final int highlight_alpha_material_light = 2131165306;
    public static final int abc_list_item_height_large_material = 2131165240;
    public static final int abc_list_item_height_material = 2131165241;
    public static final int abc_list_item_height_small_material = 2131165242;
    public static final int abc_list_item_padding_horizontal_material = 2131165243;
    public static final int abc_panel_menu_list_width = 2131165244;
    public static final int abc_progress_bar_height_material = 2131165245;
    public static final int abc_search_view_preferred_height = 2131165246;
    public static final int abc_search_view_preferred_width = 2131165247;
    public static final int abc_seekbar_track_background_height_material = 2131165248;
    public static final int abc_seekbar_track_progress_height_material = 2131165249;
    public static final int abc_select_dialog_padding_start_material = 2131165250;
    public static final int abc_star_big = 2131165251;
    public static final int abc_star_medium = 2131165252;
    public static final int abc_star_small = 2131165253;
    public static final int abc_switch_padding = 2131165254;
    /**
     * body_2 (2131165256) is declared before body_1 (2131165255); the display sizes below likewise
     * go from 4 down to 1 while their values fall from 2131165262 to 2131165259.
     */
    public static final int abc_text_size_body_2_material = 2131165256;
    public static final int abc_text_size_body_1_material = 2131165255;
    public static final int abc_text_size_button_material = 2131165257;
    public static final int abc_text_size_caption_material = 2131165258;
    public static final int abc_text_size_display_4_material = 2131165262;
    public static final int abc_text_size_display_3_material = 2131165261;
    public static final int abc_text_size_display_2_material = 2131165260;
    public static final int abc_text_size_display_1_material = 2131165259;
    public static final int abc_text_size_headline_material = 2131165263;
    public static final int abc_text_size_large_material = 2131165264;
    public static final int abc_text_size_medium_material = 2131165265;
    /**
     * menu_material (2131165267) is one above menu_header_material (2131165266), as "header" sorts
     * before "material".
     */
    public static final int abc_text_size_menu_material = 2131165267;
    public static final int abc_text_size_menu_header_material = 2131165266;
    public static final int abc_text_size_small_material = 2131165268;
    public static final int abc_text_size_subhead_material = 2131165269;
    public static final int abc_text_size_title_material = 2131165271;

    /**
     * The three item_touch_helper entries are consecutive (2131165311 to 2131165313) and are
     * followed by unused numbers up to the first notification entry.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165311;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165312;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165313;

    /**
     * All fifteen notification entries keep declaration order in value, running from 2131165321 to
     * 2131165335, each one above the previous.
     */
    public static final int notification_action_icon_size = 2131165321;
    public static final int notification_action_text_size = 2131165322;
    public static final int notification_big_circle_margin = 2131165323;
    public static final int notification_content_margin_start = 2131165324;
    public static final int notification_large_icon_height = 2131165325;
    public static final int notification_large_icon_width = 2131165326;
    public static final int notification_main_column_padding_top = 2131165327;
    public static final int notification_media_narrow_margin = 2131165328;
    public static final int notification_right_icon_size = 2131165329;
    public static final int notification_right_side_padding_top = 2131165330;
    public static final int notification_small_icon_background_padding = 2131165331;
    public static final int notification_small_icon_size_as_large = 2131165332;
    public static final int notification_subtext_size = 2131165333;
    public static final int notification_top_pad = 2131165334;
    public static final int notification_top_pad_large_text = 2131165335;

    /**
     * The tooltip entries hold 2131165360 to 2131165367 in declaration order;
     * tooltip_y_offset_touch is the largest value in the class.
     */
    public static final int tooltip_corner_radius = 2131165360;
    public static final int tooltip_horizontal_padding = 2131165361;
    public static final int tooltip_margin = 2131165362;
    public static final int tooltip_precise_anchor_extra_offset = 2131165363;
    public static final int tooltip_precise_anchor_threshold = 2131165364;
    public static final int tooltip_vertical_padding = 2131165365;
    public static final int tooltip_y_offset_non_touch = 2131165366;
    public static final int tooltip_y_offset_touch = 2131165367;

    /**
     * The fastscroll values (2131165301 to 2131165303) sit between error_btn_radius (2131165300)
     * and highlight_alpha_material_colored (2131165304).
     */
    public static final int fastscroll_default_thickness = 2131165301;
    public static final int fastscroll_margin = 2131165302;
    public static final int fastscroll_minimum_range = 2131165303;


    /**
     * The cardview entries are 2131165275 to 2131165277, followed directly by close_button
     * (2131165278) and then common_10dp (2131165279).
     */
    public static final int cardview_compat_inset_shadow = 2131165275;
    public static final int cardview_default_elevation = 2131165276;
    public static final int cardview_default_radius = 2131165277;

    /**
     * dialButton_text (2131165297) comes right after the compat_ run and one below
     * disabled_alpha_material_dark, since "dia" sorts before "dis".
     */
    public static final int dialButton_text = 2131165297;
    public static final int close_button = 2131165278;
    public static final int error_btn_radius = 2131165300;

    /* supportView */
    public static final int supportView_header_title = 2131165344;
    /**
     * Every supportView_ value (2131165340 to 2131165346) is below every support_view_ value
     * (2131165347 to 2131165359), because a capital 'V' sorts before '_'.
     */
    public static final int supportView_header_sub_title = 2131165343;
    public static final int supportView_header_under_title = 2131165345;
    public static final int supportView_header_buttonSearch = 2131165341;
    public static final int supportView_header_edit_text = 2131165342;
    public static final int supportView_content_descView = 2131165340;
    public static final int supportView_item_title = 2131165346;

    /**
     * support_view_move (2131165352) is declared first, but its value falls between
     * support_view_button_width (2131165351) and support_view_popup_btn_text (2131165353).
     */
    public static final int support_view_move = 2131165352;
    public static final int support_view_bottom_footer_height = 2131165347;
    public static final int support_view_btn_call_text_size = 2131165348;
    public static final int support_view_button_close_text = 2131165349;
    public static final int support_view_button_height = 2131165350;
    public static final int support_view_button_width = 2131165351;
    public static final int support_view_recycler_header_height = 2131165357;
    public static final int support_view_recycler_item_height = 2131165358;
    public static final int support_view_root_radius = 2131165359;

    /* supportView Popup */
    public static final int support_view_popup_text = 2131165356;
    /**
     * The popup entries hold 2131165353 to 2131165356, with popup_text last, so they sit inside
     * the support_view_ range; support_view_recycler_header_height follows at 2131165357.
     */
    public static final int support_view_popup_btn_text = 2131165353;
    public static final int support_view_popup_button_height = 2131165354;
    public static final int support_view_popup_button_width = 2131165355;
    /**
     * The seven compat_ entries run from 2131165290 to 2131165296 in declaration order, starting
     * right after common_m_1dp (2131165289).
     */
    public static final int compat_button_inset_horizontal_material = 2131165290;
    public static final int compat_button_inset_vertical_material = 2131165291;
    public static final int compat_button_padding_horizontal_material = 2131165292;
    public static final int compat_button_padding_vertical_material = 2131165293;
    public static final int compat_control_corner_material = 2131165294;
    public static final int compat_notification_large_icon_max_height = 2131165295;
    public static final int compat_notification_large_icon_max_width = 2131165296;

    /**
     * The hint alpha entries run from 2131165307 to 2131165310, between
     * highlight_alpha_material_light and the item_touch_helper group.
     */
    public static final int hint_alpha_material_dark = 2131165307;
    public static final int hint_alpha_material_light = 2131165308;
    public static final int hint_pressed_alpha_material_dark = 2131165309;
    public static final int hint_pressed_alpha_material_light = 2131165310;
    public static final int highlight_alpha_material_colored = 2131165304;
    public static final int highlight_alpha_material_dark = 2131165305;
    /**
     * disabled_alpha_material_dark (2131165298) is one below the light variant declared in the
     * abc_ section.
     */
    public static final int disabled_alpha_material_dark = 2131165298;
}
