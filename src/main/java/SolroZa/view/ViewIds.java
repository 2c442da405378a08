/*
 * Exposes the view-tree lifecycle-owner view id from R as a constant.
 */
package SolroZa.view;

import com.lansabex.emm.liteinstaller.R;

public final class ViewIds {
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
}
