/*
 * Builds a search screen component. createView inflates the layout and wires four things: the
 * results list, a pull-to-refresh handler, a text stream that enables the search button, and a
 * throttled button-click stream. The refresh and click paths end in refreshSearch, which clears
 * the results adapter, sets conspectsList to true and calls onViewReady, whose body is empty. The
 * static buildSearchRequest separately builds a Screen carrying a search_conspects query with the
 * typed text. binding is assigned only in createView, so clearSearchText and onRefreshRequested
 * need createView to have run first.
 */
package biz.i20.campuzcore.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import biz.i20.campuzcore.R.layout;
import biz.i20.campuzcore.R.string;
import biz.i20.campuzcore.application.ZalveroApplication;
import biz.i20.campuzcore.databinding.ComponentSearchSynopsesBinding;
import biz.i20.campuzcore.ui.adapter.BindableItem;
import biz.i20.campuzcore.observable.BooleanField;
import biz.i20.campuzcore.util.ZalveroUtils;
import biz.i20.campuzcore.view.list.adapters.SynopsesAdapter;
import biz.i20.data.database.entity.DataObject;
import biz.i20.data.database.entity.EntityQuery;
import biz.i20.data.database.entity.Region;
import biz.i20.data.database.entity.Screen;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SearchSynopsesViewModel extends BaseObjectComponent {

    /**
     * Of the three list flags, only conspectsList is written in this file, always to true.
     */
    public BooleanField conspectsList = new BooleanField();
    public BooleanField hashtagsList = new BooleanField();
    public BooleanField usersList = new BooleanField();
    /**
     * Mirrors whether the search input is non-blank; the text-change stream in createView updates
     * it.
     */
    public BooleanField stateHolder = new BooleanField();

    private ComponentSearchSynopsesBinding binding;
    private SynopsesAdapter adapter;

    /**
     * Backs the results RecyclerView through FastAdapter.with in createView; refreshSearch clears
     * it, and nothing in this file adds items.
     */
    private final ItemAdapter<BindableItem<?, ?>> pendingRequests = new ItemAdapter<>();

    public SearchSynopsesViewModel(DataObject object, BaseComponent parent) {
        super(object, parent);
    }

    /**
     * The refresh indicator is turned off as soon as refreshSearch returns, not when any results
     * arrive.
     */
    private void onRefreshRequested() {
        refreshSearch();
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Receives each search-button click that passes the throttle; the Unit value carries no data.
     */
    private void onSearchDebounced(Unit click) {
        refreshSearch();
    }

    /**
     * The Screen is created with "content", and findRegion looks that region up. If the region is
     * present, it gets a new EntityQuery tagged search_conspects. If the region is missing, the
     * screen is returned with no query. SEARCH_TEXT is added only for non-blank text, so null,
     * empty or whitespace-only input leaves the query without it.
     */
    public static Screen buildSearchRequest(String searchText) {
        Screen screen = new Screen("content");
        screen.put("name", ZalveroApplication.getInstance().getApplication().getString(string.search_by_hashtags_title));

        Region region = screen.findRegion("content");
        if (region != null) {
            final EntityQuery query = new EntityQuery();
            query.setTag("search_conspects");
            region.addComponent(query);
            if (!ZalveroUtils.isBlank(searchText)) {

                query.put("SEARCH_TEXT", searchText);
            }
        }

        return screen;
    }

    public void clearSearchText() {
        // Empty text reaches the textChanges stream as blank, which sets stateHolder to false and
        // disables the search button if it was enabled.
        binding.searchInput.setText("");
    }

    public void refreshSearch() {
        pendingRequests.clear();
        conspectsList.set(true);
        onViewReady();
    }

    @Override
    public View createView(Context context, ViewGroup content) {
        final LayoutInflater inflater = LayoutInflater.from(context);

        // attachToParent is false, so the root view is returned to the caller rather than added to
        // content here.
        binding = DataBindingUtil.inflate(
                inflater,
                layout.component_search_synopses,
                content,
                false
        );
        binding.setViewModel(this);
        adapter = new SynopsesAdapter();

        binding.resultsList.setAdapter(FastAdapter.with(pendingRequests));
        binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        // setting up state
        conspectsList.set(true);

        // the search button is enabled only while the input is not blank
        addToComposite(
                RxTextView.textChanges(binding.searchInput)
                        .map(ZalveroUtils::isBlank)
                        .map(blank -> !blank)
                        .distinctUntilChanged()
                        .doOnNext(stateHolder::set)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(binding.searchButton::setEnabled)
        );

        onViewReady();


        // The component object's stored SEARCH_TEXT prefills the input; only a non-blank value
        // starts an immediate search.
        String searchText = getComponentObject().getString("SEARCH_TEXT");
        binding.searchInput.setText(searchText);

        if(!ZalveroUtils.isBlank(searchText)) {
            refreshSearch();
        }

        // at most one search per second from button clicks
        addToComposite(
                RxView.clicks(binding.searchButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchDebounced)
        );

        return binding.getRoot();
    }

    private void onViewReady() {

    }
}
