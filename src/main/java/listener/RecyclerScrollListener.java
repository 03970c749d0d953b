package listener;

/**
 * A list row that acts when its list starts scrolling and when it comes to rest.
 */
public interface RecyclerScrollListener {
    void onRecyclerViewIdle();

    void onRecyclerViewScroll();
}
