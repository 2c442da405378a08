/*
 * Plain copies of R.id values for the info view and its pages. InfoPagerAdapter finds each page's
 * title, text and image views through the aaiv_page_* constants.
 */
package SolroZa.resources;

import com.lansabex.emm.liteinstaller.R;

public final class ResIds {
    public static final int view_info_viewpager = R.id.view_info_viewpager;
    public static final int aaiv_button_skip = R.id.aaiv_button_skip;
    public static final int aaiv_button_next = R.id.aaiv_button_next;
    public static final int aaiv_button_skip_viewGroup = R.id.aaiv_button_skip_viewGroup;
    public static final int aaiv_button_next_viewGroup = R.id.aaiv_button_next_viewGroup;
    public static final int aaiv_page_title = R.id.aaiv_page_title;
    public static final int aaiv_page_image = R.id.aaiv_page_image;
    public static final int aaiv_page_text = R.id.aaiv_page_text;
}
