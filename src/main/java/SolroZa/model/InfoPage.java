package SolroZa.model;

/**
 * One info page: its type and the string resources of its title and texts.
 */
public final class InfoPage {

    public enum PageType {
        Normal_view,
        Required_check_view
    }

    private final PageType pageType;
    private final int titleId;
    private final int[] textIds;

    public InfoPage(PageType pageType, int titleId, int... textIds) {
        this.pageType = pageType;
        this.titleId = titleId;
        this.textIds = textIds;
    }

    public PageType getPageType() {
        return pageType;
    }

    public int getTitleId() {
        return titleId;
    }

    public int[] getTextIds() {
        return textIds;
    }
}
