/*
 * Exposes the app's R color id for the dial button as a constant.
 */
package SolroZa.resources;

import com.lansabex.emm.liteinstaller.R;

public final class ColorRes {
    public static final int dialButton = R.color.dialButton;
}
