/*
 * Holds three pages in a fixed order (welcome, required check, install notes) and inflates one
 * view per page when the ViewPager asks for it. Each view is tagged with its InfoPage. After
 * completeRequiredCheck removes a page and calls notifyDataSetChanged, getItemPosition uses that
 * tag to map each live view back to its new index.
 */
package SolroZa.adapter;

import SolroZa.model.InfoPage;
import SolroZa.model.InfoPage.PageType;
import SolroZa.resources.ResIds;
import SolroZa.resources.ResLayouts;
import SolroZa.resources.Strings;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The info pages: the welcome page, the required check and the install notes for this Android
 * version. A completed required check is taken out, so the page after it moves into its place.
 */
public class InfoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<InfoPage> pages = new ArrayList<>();

    public InfoPagerAdapter(Context context) {
        this.context = context;
        pages.add(new InfoPage(PageType.Normal_view, Strings.aaiv_info_text_welcome_hello,
                Strings.aaiv_info_text_logo, Strings.aaiv_info_text_welcome_contents, Strings.aaiv_info_text_welcome_contents_end));
        pages.add(new InfoPage(PageType.Required_check_view, Strings.aaiv_required_text_title,
                Strings.aaiv_required_text_sub_title, Strings.aaiv_required_text_content));
        pages.add(new InfoPage(PageType.Normal_view, Strings.aaiv_button_text_install,
                Strings.aaiv_info_text_info_install, osNote(), Strings.aaiv_info_text_welcome_bye));
    }

    /**
     * Picks the install-notes text by the running API level, testing from the highest down so the
     * first match wins. API 29 or newer gets p_os2, 28 gets p_os, 26 and 27 get o_os, and anything
     * older gets n_os.
     */
    private static int osNote() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Strings.aaiv_info_text_info_p_os2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Strings.aaiv_info_text_info_p_os;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Strings.aaiv_info_text_info_o_os;
        }
        return Strings.aaiv_info_text_info_n_os;
    }

    /**
     * position must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
     */
    public InfoPage getPageItem(int position) {
        return pages.get(position);
    }

    /**
     * Any page type other than the required check is ignored. With three pages,
     * completeRequiredCheck(1) removes index 1 and the count becomes 2. The install page moves to
     * index 1, so a second call with 1 finds a normal page and does nothing.
     */
    public void completeRequiredCheck(int position) {
        if (pages.get(position).getPageType() == PageType.Required_check_view) {
            pages.remove(position);
            // Makes the pager call getItemPosition for every live view, so the removed page's view
            // is dropped.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        InfoPage page = pages.get(position);
        // The view is not attached during inflation; it is added to the container by hand below.
        View view = LayoutInflater.from(context).inflate(ResLayouts.view_info_page, container, false);
        ((TextView) view.findViewById(ResIds.aaiv_page_title)).setText(page.getTitleId());
        StringBuilder text = new StringBuilder();
        // Joins the texts with a blank line between them, adding the separator only once text is
        // non-empty. Ids a, b, c give "a\n\nb\n\nc".
        for (int textId : page.getTextIds()) {
            text.append(text.length() > 0 ? "\n\n" : "").append(context.getString(textId));
        }
        ((TextView) view.findViewById(ResIds.aaiv_page_text)).setText(text);
        view.findViewById(ResIds.aaiv_page_image).setVisibility(page.getPageType() == PageType.Required_check_view ? View.VISIBLE : View.GONE);
        // The tag is what getItemPosition looks up. InfoPage does not override equals, so indexOf
        // matches the same page object.
        view.setTag(page);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself.
        return view == object;
    }

    /**
     * A page that is no longer in the list is dropped; the others keep their views.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = pages.indexOf(((View) object).getTag());
        return position < 0 ? POSITION_NONE : position;
    }
}
