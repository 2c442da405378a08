/*
 * Copies the info view's two layout ids; InfoPagerAdapter inflates view_info_page once per page.
 */
package SolroZa.resources;

import com.lansabex.emm.liteinstaller.R;

public final class ResLayouts {
    public static final int view_info_root = R.layout.view_info_root;
    public static final int view_info_page = R.layout.view_info_page;
}
