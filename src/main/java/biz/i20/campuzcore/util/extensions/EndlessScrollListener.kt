package biz.i20.campuzcore.util.extensions

/**
 * Calls onLoadMore with the next page number as the list nears its end; the first call passes 2,
 * since currentPage starts at 1.
 */
abstract class EndlessScrollListener(
    private val linearLayoutManager: androidx.recyclerview.widget.LinearLayoutManager
) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    // Sayfalama isteği yapmadan önce daha kaç tane item ekranda kaydırıldığında
    private val visibleThreshold = 5
    // current page
    private var currentPage = 1
    // Önceki toplam item
    private var previousTotal = 0
    // daha fazla item yükleme bekleniyor mu
    private var loading = true
    // ekranda görünen view
    private var visibleItemCount: Int = 0
    // Veri setindeki toplam item
    private var totalItemCount: Int = 0
    // ilk görünen item
    private var firstVisibleItem: Int = 0

    private val tag: String = EndlessScrollListener::class.java.simpleName

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = linearLayoutManager.itemCount
        firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

        // loading starts true, so nothing fires until the item count first grows past
        // previousTotal (0), that is, once the first page has arrived.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        // Fires once at most visibleThreshold items lie past the visible ones. Example: 40 total,
        // 10 visible, first visible 25 gives 30 <= 30, so it fires.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            currentPage++
            onLoadMore(currentPage)

            // Further pages wait until totalItemCount grows; a load that adds no items stops
            // paging.
            loading = true
        }
    }

    abstract fun onLoadMore(page: Int)
}
