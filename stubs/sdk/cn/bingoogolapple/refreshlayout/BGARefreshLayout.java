// Stand-in for BGARefreshLayout: a vertical LinearLayout around one content view. A user pull is
// not simulated; beginRefreshing/beginLoadingMore call the delegate and end* reset the state.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
    }

    /** 只控制“加载更多”脚布局是否显示，不影响加载更多回调 */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
    }

    /**
     * This only sets the flag and calls the delegate. BGARefreshLayout also shows and animates its
     * header, which this stub does not have.
     */
    public void beginRefreshing() {
        if (!mIsRefreshing && mDelegate != null) {
            mIsRefreshing = true;
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mIsRefreshing = false;
    }

    /** 仅当刷新样式允许加载更多时调用代理；代理返回false表示不进入加载状态 */
    public void beginLoadingMore() {
        if (!mIsLoadingMore && mDelegate != null && mRefreshViewHolder != null
                && mRefreshViewHolder.isLoadingMoreEnabled()) {
            mIsLoadingMore = true;
            mIsLoadingMore = mDelegate.onBGARefreshLayoutBeginLoadingMore(this);
        }
    }

    public void endLoadingMore() {
        mIsLoadingMore = false;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
