/*
 * Holds int constants, one per named string entry, with no methods or state. As with the dimension
 * table, each value is a compile-time constant copied into the classes that read it, and the
 * values rise in the character order of the names rather than in declaration order, with gaps.
 * Every value here (2131689472 to 2131689581) is above every dimension value, so the two tables
 * share no number.
 */
package SolroZa.resources;

/**
 * <p>
 * EMMLB 클라이언트에서 사용하는 string 을 상수값으로 지정해 두고 사용한다. xml가 아닌 java에서 코딩 시 사용함.
 * </p>
 * 
 */
public final class Strings {

    /* appAutoInstall */
    public static final int aaiv_info_text_logo = 2131689482;
    /**
     * The aaiv_ values fill 2131689472 to 2131689489 without a gap; aaiv_info_text_logo
     * (2131689482), declared first, sits mid-range after the info_text_info entries.
     */
    public static final int aaiv_required_text_title = 2131689489;
    public static final int aaiv_required_text_sub_title = 2131689488;
    public static final int aaiv_required_text_content = 2131689487;
    public static final int aaiv_info_text_welcome_hello = 2131689486;
    public static final int aaiv_info_text_welcome_bye = 2131689483;
    public static final int aaiv_info_text_welcome_contents_end = 2131689485;
    public static final int aaiv_info_text_welcome_contents = 2131689484;
    public static final int aaiv_info_text_info_install = 2131689477;
    /**
     * aaiv_info_text_info_p_os2 (2131689481) is one above aaiv_info_text_info_p_os, because the
     * longer name sorts later.
     */
    public static final int aaiv_info_text_info_p_os2 = 2131689481;
    public static final int aaiv_info_text_info_p_os = 2131689480;
    public static final int aaiv_info_text_info_o_os = 2131689479;
    public static final int aaiv_info_text_info_n_os = 2131689478;

    /**
     * The five button texts hold 2131689472 to 2131689476, the lowest values in the class, with
     * cancel first and skip last.
     */
    public static final int aaiv_button_text_skip = 2131689476;
    public static final int aaiv_button_text_cancel = 2131689472;
    public static final int aaiv_button_text_next = 2131689474;
    public static final int aaiv_button_text_install = 2131689473;
    public static final int aaiv_button_text_proceed = 2131689475;

    public static final int abc_action_bar_up_description = 2131689491;
    public static final int abc_action_bar_home_description = 2131689490;
    public static final int abc_action_menu_overflow_description = 2131689492;
    public static final int abc_action_mode_done = 2131689493;
    public static final int abc_activity_chooser_view_see_all = 2131689494;
    public static final int abc_activitychooserview_choose_application = 2131689495;
    /**
     * abc_searchview_description_search (2131689511) lies between query (2131689510) and submit
     * (2131689512), and clear is 2131689509.
     */
    public static final int abc_searchview_description_search = 2131689511;
    public static final int abc_searchview_description_query = 2131689510;
    public static final int abc_searchview_description_clear = 2131689509;
    public static final int abc_searchview_description_submit = 2131689512;
    public static final int abc_searchview_description_voice = 2131689513;
    public static final int abc_shareactionprovider_share_with_application = 2131689515;
    /**
     * abc_shareactionprovider_share_with (2131689514) is one below share_with_application, because
     * the shorter name sorts first.
     */
    public static final int abc_shareactionprovider_share_with = 2131689514;
    public static final int abc_toolbar_collapse_description = 2131689516;

    public static final int abc_capital_off = 2131689496;
    public static final int abc_capital_on = 2131689497;
    public static final int abc_prepend_shortcut_label = 2131689507;
    public static final int abc_menu_meta_shortcut_label = 2131689503;
    public static final int abc_menu_shift_shortcut_label = 2131689504;
    public static final int abc_menu_alt_shortcut_label = 2131689498;
    public static final int abc_menu_ctrl_shortcut_label = 2131689499;
    public static final int abc_menu_enter_shortcut_label = 2131689501;
    public static final int abc_menu_function_shortcut_label = 2131689502;
    public static final int abc_menu_space_shortcut_label = 2131689505;
    public static final int abc_menu_delete_shortcut_label = 2131689500;
    public static final int abc_menu_sym_shortcut_label = 2131689506;

    public static final int search_menu_title = 2131689573;
    public static final int status_bar_notification_info_overflow = 2131689576;

    public static final int no_data = 2131689570;
    public static final int common_proceed = 2131689540;
    public static final int common_retry = 2131689541;
    public static final int notify_ssl = 2131689571;
    /**
     * search_hint (2131689572) and abc_search_hint (2131689508) are separate fields with different
     * values.
     */
    public static final int search_hint = 2131689572;
    public static final int loading_title = 2131689551;
    public static final int update_data = 2131689581;
    public static final int no_conn = 2131689569;
    public static final int cant_load_data = 2131689539;
    public static final int abc_search_hint = 2131689508;
    public static final int cannot_be_updated = 2131689538;
    /**
     * app_name_emmlb holds 2131689531, and no field is declared between 2131689516 and 2131689531.
     */
    public static final int app_name_emmlb = 2131689531;

    /* supportView_string */
    public static final int support_view_title = 2131689580;
    public static final int support_view_sub_title = 2131689579;

    public static final int support_button_text_start = 2131689578;
    public static final int support_button_text_close = 2131689577;

    /* call service desk */
    public static final int call_the_service_desk = 2131689537;
    /**
     * The call service entries hold 2131689533 to 2131689537, with call_the_service_desk last in
     * value though it is declared first.
     */
    public static final int call_service_btn_title = 2131689533;
    public static final int call_service_desk_desc_1 = 2131689534;
    public static final int call_service_desk_desc_2 = 2131689535;
    public static final int call_service_title = 2131689536;
}
