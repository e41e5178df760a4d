package com.dralania.mokeng.app.utils.page;

/**
 * 分页加载：loadPage(true) 从第一页重新加载，loadPage(false) 加载下一页；
 * 子类在 load(pageNumber, pageSize) 中请求数据，请求结束后调用 finishLoad(成功与否)，
 * 失败（或没有数据）时页码回退，下次加载更多仍请求同一页。
 */
public abstract class IPage {
    /** Number of the first page. */
    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 10;

    private int mPageSize = DEFAULT_PAGE_SIZE;
    /** Page last loaded successfully (FIRST_PAGE - 1 before any). */
    private int mCurrentPage = FIRST_PAGE - 1;
    /** Page being requested. */
    private int mLoadingPage = FIRST_PAGE;
    private boolean mFirstPage = true;
    private boolean mLoading;

    /**
     * @param pageNumber page to request, starting at {@link #FIRST_PAGE}
     * @param pageSize   items per page
     */
    public abstract void load(int pageNumber, int pageSize);

    /**
     * @param isFirstPage true reloads from the first page (refresh), false requests the next one
     */
    public void loadPage(boolean isFirstPage) {
        mFirstPage = isFirstPage;
        mLoadingPage = isFirstPage ? FIRST_PAGE : mCurrentPage + 1;
        mLoading = true;
        load(mLoadingPage, mPageSize);
    }

    /**
     * Ends the current request. On success the requested page becomes the current one; otherwise
     * the page number stays, so the next loadPage(false) asks for the same page again.
     */
    public void finishLoad(boolean success) {
        if (success) {
            mCurrentPage = mLoadingPage;
        }
        mLoading = false;
    }

    public void finishLoad() {
        finishLoad(true);
    }

    /** Whether the request in progress (or the last one) started from the first page. */
    public boolean isFirstPage() {
        return mFirstPage;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }
}
