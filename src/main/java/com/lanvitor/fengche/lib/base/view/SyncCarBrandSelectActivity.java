/*
 * Shows a car brand list with sticky letter headers, plus series and model panels that slide over
 * it, and leaves all loading and selection logic to BrandPresenter. The activity only builds the
 * views and adapters and exposes them through the BrandIndexView getters, and the presenter fills
 * and toggles them. User picks arrive as EventBus events, received only between onStart and
 * onStop, and each event type is forwarded to one presenter method. Scrolling the brand list
 * closes the open panels and resets the selections and the title.
 */
package com.lanvitor.fengche.lib.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BrandIndexAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.brand.BrandPresenter;
import com.lanvitor.fengche.lib.base.entertype.EnterTypeKeys;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.BrandSelectedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.view.common.BrandIndexContract;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

public class SyncCarBrandSelectActivity extends FCBaseActivity implements BrandIndexContract.BrandIndexView {

    private BrandPresenter presenter;

    private RecyclerView brandRecycler, seriesRecycler, modelRecycler;

    private int selectType;

    /**
     * brand and series start empty, and that empty selection is what the presenter receives for
     * the first load.
     */
    private String platform, brand = "", series = "";

    private BrandIndexAdapter brandIndexAdapter;
    private SeriesAdapter seriesAdapter;
    private ModelAdapter modelAdapter;

    private BaseIndexBar indexBar;
    private TextView letterHint;
    private EmptyLayout emptyLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_brand);
        initViews();
        // readIntent must run before initBrandList, because the series adapter is built with
        // selectType. loadData comes last so every list and adapter exists before the presenter
        // gets the selection and starts loading.
        readIntent();
        initBrandList();
        initSeriesList();
        initModelList();
        loadData();

        brandRecycler.addOnScrollListener(new ScrollListener());

    }


    private void initViews() {
        // The title bar's submit button has no use on this screen.
        mTitleSubmit.setVisibility(View.GONE);
        brandRecycler = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_brand);
        emptyLayout = (EmptyLayout) findViewById(R.id.baselib_empty_layout);
        seriesRecycler = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_series);
        modelRecycler = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_model);
        indexBar = (BaseIndexBar) findViewById(R.id.baselib_car_brand_siderBar);
        letterHint = (TextView) findViewById(R.id.baselib_tv_car_brand_tipLetter);
        indexBar.setVisibility(View.GONE);

    }

    private void readIntent() {
        platform = getIntent().getStringExtra(EnterTypeKeys.platform);
        selectType = getIntent().getIntExtra(EnterTypeKeys.carBrandEntertype, 0);
    }


    private void initBrandList() {

        brandRecycler.setHasFixedSize(true);
        brandRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The series adapter is created here and only attached in initSeriesList, so
        // initSeriesList must run after this method.
        seriesAdapter = new SeriesAdapter(this, selectType);
        brandIndexAdapter = new BrandIndexAdapter(this);
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(brandIndexAdapter);
        brandRecycler.addItemDecoration(decoration);
        brandRecycler.setAdapter(brandIndexAdapter);
        // Sticky headers are cached per item. Invalidating them on each data change keeps the
        // letter headers in step with a newly loaded brand list.
        brandIndexAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
    }

    private void initSeriesList() {
        ViewGroup.LayoutParams layoutParams = seriesRecycler.getLayoutParams();
        // The series panel takes four fifths of the screen width, e.g. 864 px on a 1080 px
        // display.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        seriesRecycler.setLayoutParams(layoutParams);
        seriesRecycler.setHasFixedSize(true);
        seriesRecycler.setLayoutManager(new LinearLayoutManager(this));
        seriesRecycler.setAdapter(seriesAdapter);
    }

    private void initModelList() {

        modelAdapter = new ModelAdapter();

        ViewGroup.LayoutParams layoutParams = modelRecycler.getLayoutParams();
        // The model panel is three fifths of the series width, with integer division at each step:
        // 1080 * 4 / 5 = 864, then 864 * 3 / 5 = 518 px.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 * 3 / 5;
        modelRecycler.setLayoutParams(layoutParams);
        modelRecycler.setHasFixedSize(true);
        modelRecycler.setLayoutManager(new LinearLayoutManager(this));
        modelRecycler.setAdapter(modelAdapter);

    }


    private void loadData() {
        presenter = new BrandPresenter(this);
        presenter.setSelectType(selectType);
        presenter.setSelection(platform, brand, series);
        presenter.loadBrands();

    }

    @Override
    public void setPresenter(BrandIndexContract.Presenter presenter) {
        // The presenter is already held from its constructor.
    }

    @Override
    public void onDataLoaded(BrandIndexContract.BrandIndexItem item) {
        //empty method
    }


    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop means the onEvent methods below run
        // only while the screen is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Each event type maps to a single presenter call: BrandEvent to onBrandSelected, SelectEvent
     * to finishWithSelection, BrandChangedEvent to onSeriesSelected and BrandSelectedEvent to
     * onBrandChosen.
     */
    public void onEvent(BrandEvent event) {
        presenter.onBrandSelected(event);
    }

    public void onEvent(SelectEvent event) {
        presenter.finishWithSelection(event);
    }

    public void onEvent(BrandChangedEvent event) {
        presenter.onSeriesSelected(event);
    }

    public void onEvent(BrandSelectedEvent event) {
        presenter.onBrandChosen(event);
    }

    @Override
    public RecyclerView getListView() {
        return brandRecycler;
    }

    /**
     * The presenter receives the series panel through this slot, the model panel through
     * getResultRecycler and the brand list through getListView.
     */
    @Override
    public RecyclerView getIndexRecycler() {
        return seriesRecycler;
    }

    @Override
    public RecyclerView getResultRecycler() {
        return modelRecycler;
    }

    @Override
    public TextView getHeaderView() {
        return letterHint;
    }

    @Override
    public BaseIndexBar getIndexBarView() {
        return indexBar;
    }

    @Override
    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * The adapters follow the same pattern: getLetterAdapter gives the brand adapter,
     * getBrandAdapter gives the series adapter and getSearchAdapter gives the model adapter.
     */
    @Override
    public BrandIndexAdapter getLetterAdapter() {
        return brandIndexAdapter;
    }

    @Override
    public SeriesAdapter getBrandAdapter() {
        return seriesAdapter;
    }

    @Override
    public ModelAdapter getSearchAdapter() {
        return modelAdapter;
    }

    /**
     * Collapses the side panels as soon as the brand list moves, but only while the series panel
     * is showing.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (seriesRecycler.getVisibility() == View.VISIBLE) {
                // Slides right by the series panel's width so the panel leaves the screen. The
                // same 200 ms animation is reused for the model panel.
                TranslateAnimation translateAnimation = new TranslateAnimation(0,
                        seriesRecycler.getWidth(),
                        0, 0);
                translateAnimation.setDuration(200);

                seriesRecycler.startAnimation(translateAnimation);
                // INVISIBLE rather than GONE keeps the panels' layout space.
                seriesRecycler.setVisibility(View.INVISIBLE);

                modelRecycler.startAnimation(translateAnimation);
                modelRecycler.setVisibility(View.INVISIBLE);

                // 滑动时取消选中效果
                brandIndexAdapter.clearSelection();
                // Selections and keywords in both adapters are reset and the title is restored, so
                // the next opening starts with nothing highlighted.
                seriesAdapter.clearSelection();
                brandIndexAdapter.setKeyword("");
                seriesAdapter.setKeyword("");
                mTitle.setText(R.string.baselib_car_assess_title_activity_car_brand);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
