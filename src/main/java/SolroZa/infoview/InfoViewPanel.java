/*
 * Shows an info pager inside a host ViewGroup and drives its skip and next buttons from the type
 * of the selected page. The constructor initializes the SDK, then inflates the root layout and
 * wires the pager, adapter, page-change listener and click listeners before attaching the layout.
 * The page-change listener writes currentPage, pageType and isLastPage, which onClick later reads.
 * onClick reports clicks to the callback, then moves to the next page, completes a required check
 * or detaches the panel. Work triggered by layout is posted to a main-thread Handler, so it runs
 * after the current layout pass.
 */
package SolroZa.infoview;

import SolroZa.callback.InfoDialogCallback;
import SolroZa.model.InfoPage.PageType;
import SolroZa.sdk.SdkInitializer;
import SolroZa.resources.ResIds;
import SolroZa.resources.ResLayouts;
import SolroZa.resources.Strings;
import SolroZa.adapter.InfoPagerAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.lansabex.emm.el.info.custom.ControlSwipeViewPager;

/**
 * Inflates an info pager into parentView and sets the skip and next buttons from the page type of
 * the selected page. pageType stays null until onPageSelected first runs. Until then next clicks do nothing and
 * skip only removes the view.
 */
public class InfoViewPanel implements View.OnClickListener {
    private Context context;
    private ViewGroup parentView;
    private ConstraintLayout rootLayout;
    private ControlSwipeViewPager viewPager;
    private InfoPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    private TextView skipButton;
    private TextView nextButton;
    private ConstraintLayout skipButtonGroup;
    private ConstraintLayout nextButtonGroup;
    private InfoDialogCallback listener;
    /**
     * Bound to the main looper, so the posted runnables below run on the UI thread after the
     * layout callback that posted them has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Written by onPageSelected and by the first-layout runnable. onClick reads it to know which
     * index to report and to advance from.
     */
    public int currentPage;
    /**
     * Recomputed on every onPageSelected. onClick uses it to choose between moving forward and
     * dismissing.
     */
    public boolean isLastPage = false;
    private PageType pageType;


    /**
     * The order matters: context must be stored before createInflater, and inflateView needs the
     * inflater. With a null context no inflater is made, inflateView does nothing, and every view
     * field stays null.
     */
    public InfoViewPanel(Context context, ViewGroup parentView) {
        this.context = context;
        currentPage = 0;
        SdkInitializer.initialize(context);
        this.parentView = parentView;
        createInflater();
        inflateView();
    }

    /**
     * For Normal_view the label is the install text on the last page and the next text otherwise.
     * For Required_check_view it is always proceed, whatever isLastPage says. A null or other
     * pageType leaves the text unchanged.
     */
    private void updateNextButton(boolean isLastPage) {
        if (nextButton == null)
            return;
        if (pageType == PageType.Normal_view) {
            nextButton.setText(isLastPage ? context.getResources().getString(Strings.aaiv_button_text_install) : context.getResources().getString(Strings.aaiv_button_text_next));
        } else if (pageType == PageType.Required_check_view) {
            nextButton.setText(context.getResources().getString(Strings.aaiv_button_text_proceed));
        }
    }

    /**
     * For Normal_view, skip is hidden on the last page and labelled skip otherwise. For
     * Required_check_view it is always shown and labelled cancel. Any other pageType leaves it as
     * it is.
     */
    private void updateSkipButton(boolean isLastPage) {
        if (skipButton == null)
            return;

        if (pageType == PageType.Normal_view) {
            if (isLastPage) {
                skipButton.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }
            skipButton.setText(context.getResources().getString(Strings.aaiv_button_text_skip));

        } else if (pageType == PageType.Required_check_view) {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(context.getResources().getString(Strings.aaiv_button_text_cancel));

        }

    }

    /**
     * Nulling rootLayout makes later calls do nothing, so dismissing twice cannot remove the view
     * twice.
     */
    private void removeRootView() {
        if (parentView != null && rootLayout != null) {
            parentView.removeView(rootLayout);
            rootLayout = null;
        }
    }


    private void createInflater() {
        if (context != null)
            this.inflater = LayoutInflater.from(context);
    }

    private void inflateView() {
        if (inflater != null) {
            // parentView is passed only so the root gets matching layout params. attachToRoot is
            // false because the view is added explicitly once all wiring is done.
            View rootView = inflater.inflate(ResLayouts.view_info_root, parentView, false);
            // If the inflated root is not a ConstraintLayout, nothing is wired or attached, and
            // the view fields stay null.
            if (rootView instanceof ConstraintLayout) {
                if (rootLayout != null)
                    parentView.removeView(rootLayout);

                this.rootLayout = (ConstraintLayout) rootView;
                skipButton = rootLayout.findViewById(ResIds.aaiv_button_skip);
                nextButton = rootLayout.findViewById(ResIds.aaiv_button_next);
                skipButtonGroup = rootLayout.findViewById(ResIds.aaiv_button_skip_viewGroup);
                // Clicks are registered on the button groups rather than the text views, and
                // onClick tells them apart by the group ids.
                skipButtonGroup.setOnClickListener(this);
                nextButtonGroup = rootLayout.findViewById(ResIds.aaiv_button_next_viewGroup);
                nextButtonGroup.setOnClickListener(this);

                viewPager = rootLayout.findViewById(ResIds.view_info_viewpager);
                // The adapter supplies both the page items, whose type drives this panel, and the
                // count used for the last-page test.
                pagerAdapter = new InfoPagerAdapter(context);
                viewPager.setAdapter(pagerAdapter);

                pageChangeListener = new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPage = position;
                        if (pagerAdapter != null) {
                            // Swiping is enabled on Normal_view pages and disabled on
                            // Required_check_view pages. Any other type keeps the previous scroll
                            // setting.
                            pageType = pagerAdapter.getPageItem(position).getPageType();

                            if (pageType == PageType.Normal_view) {
                                viewPager.setScrollEnabled(true);
                            } else if (pageType == PageType.Required_check_view) {
                                viewPager.setScrollEnabled(false);
                            }

                            // Zero or below marks the last page. With getCount() at 3, position 2 gives 3
                            // - (2 + 1) = 0, so isLastPage is true. A negative result also counts
                            // as last.
                            if(pagerAdapter.getCount() - (currentPage + 1) <=0){
                                isLastPage = true;
                            }else{
                                isLastPage = false;
                            }

                            // Both updates read pageType and isLastPage, so they must run after
                            // both have been set above.
                            updateNextButton(isLastPage);

                            updateSkipButton(isLastPage);

                        }
                    }
                };


                // Listener is registered before the first layout, so later setCurrentItem calls,
                // including those made from onClick, reach onPageSelected.
                viewPager.addOnPageChangeListener(pageChangeListener);


                // Runs once after the first layout and then unregisters itself. Calling onPageSelected(0)
                // directly sets pageType and both buttons for page 0, which nothing else does
                // before the first click.
                viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentPage = 0;
                                        // A failure here is only printed, and onPageSelected(0) still runs
                                        // after it.
                                        try {
                                            viewPager.setCurrentItem(0, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        pageChangeListener.onPageSelected(0);
                                    }
                                });
                            }
                        });

                // Attached last. Adding the root to parentView leads to the layout pass that fires
                // the one-shot listener above.
                parentView.addView(rootLayout);
            }
        }
    }

    /**
     * Until a callback is set, next clicks return at once and skip clicks only detach the panel.
     */
    public void setListener(InfoDialogCallback callback) {
        listener = callback;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResIds.aaiv_button_next_viewGroup) {
            if (listener == null)
                return;
            if (pageType == PageType.Normal_view) {
                // Snapshot of the index before setCurrentItem changes it through onPageSelected.
                int currentPage = this.currentPage;


                // The callback sees the page and last flag from before the move. Example: on page
                // 1 of 3, onNextClicked(1, false) runs, then setCurrentItem(2, true) leads to
                // onPageSelected(2), which sets isLastPage to true, so the next click dismisses.
                listener.onNextClicked(currentPage, isLastPage);
                if (!isLastPage) {
                    if (viewPager != null) {

                        viewPager.setCurrentItem(currentPage + 1, true);

                    }

                } else {
                    // On the last Normal_view page the callback is told to dismiss before the
                    // panel is detached.
                    listener.dismiss();
                    removeRootView();
                }
            } else if (pageType == PageType.Required_check_view) {

                int currentPage = this.currentPage;
                // Required-check pages report the same way before the check is completed.
                listener.onNextClicked(currentPage, isLastPage);

                if (!isLastPage) {
                    if (viewPager != null) {

                        // Registered before completeRequiredCheck, so the next layout pass re-runs
                        // onPageSelected for whatever item viewPager then reports. That refreshes pageType,
                        // scrolling and the buttons.
                        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
                                            }
                                        });

                                    }
                                });

                        // Hands the current index to the adapter. The layout pass that follows
                        // runs the listener registered just above.
                        pagerAdapter.completeRequiredCheck(currentPage);

                    }
                } else {
                    // A required check on the last page ends the flow the same way as a last
                    // normal page.
                    listener.dismiss();
                    removeRootView();
                }
            }

        } else if (view.getId() == ResIds.aaiv_button_skip_viewGroup) {
            if (listener != null) {
                if (pageType == PageType.Normal_view) {
                    // Skipping a Normal_view page dismisses through the callback and then falls
                    // through to detach.
                    listener.dismiss();
                } else if (pageType == PageType.Required_check_view) {
                    listener.onCancel();
                    // A cancelled required check leaves the view in place
                    return;
                }
            }
            // Also reached when the listener is null or pageType is neither known type, so in
            // those cases the panel is detached without any callback.
            removeRootView();
        }
    }


}
