/*
 * Shows a three-level car picker driven by BrandPickerPresenter: a brand list with sticky headers,
 * with a series pane and a model pane beside it. onCreate builds the three lists and reads
 * selectType from the intent. When selectType is 1, it seeds the adapters and presenter with the
 * earlier brand, series and model codes before asking for brands. Taps arrive as EventBus events
 * only between onStart and onStop and are passed to the presenter. The presenter reaches back into
 * this activity through the BrandSelectDelegate getters for its lists, adapters and title views.
 */
package com.lanvitor.fengche.lib.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.BrandSeriesAdapter;
import com.lanvitor.fengche.lib.base.adapter.CarBrandAdapter;
import com.lanvitor.fengche.lib.base.brand.BrandPickerPresenter;
import com.lanvitor.fengche.lib.base.entertype.EnterTypeKeys;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.BrandSelectedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import de.greenrobot.event.EventBus;

/**
 * 品牌车系车款选择Activity, 可用作三级联动品牌车系车款选择器.
 */
public class CarBrandSelectActivity extends FCBaseActivity implements BrandSelectView.BrandSelectDelegate{
    RecyclerView brandRecyclerView;
    EmptyLayout emptyLayout;
    RecyclerView seriesRecyclerView;
    RecyclerView modelRecyclerView;
    BaseIndexBar indexBar;
    TextView tipLetter;

    private BrandPickerPresenter presenter;
    private BrandAdapter brandAdapter;
    private BrandSeriesAdapter seriesAdapter;
    private CarBrandAdapter modelAdapter;
    /**
     * Entry mode from the intent extra, 0 when the extra is absent; mode 1 restores an earlier
     * selection.
     */
    private int selectType;
    /**
     * These hold the earlier selection's codes in mode 1. getStringExtra gives null for a missing
     * extra, which the TextUtils checks in the event handlers accept.
     */
    private String carBrand ="";
    private String carSeries = "";
    private String carModel = "";
    private String carId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_brand);
        // initViews runs after setContentView because findViewById needs the inflated layout, and
        // before anything touches the views.
        initViews();
        selectType = getIntent().getIntExtra(EnterTypeKeys.carBrandEntertype, 0);

        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapters take selectType when they are built, which is why it is read first.
        seriesAdapter = new BrandSeriesAdapter(this, selectType);
        brandAdapter = new BrandAdapter(this);
        modelAdapter = new CarBrandAdapter(this, selectType);
        if(selectType == 1) {
            carBrand = getIntent().getStringExtra("car_brand");
            carSeries = getIntent().getStringExtra("car_series");
            carModel = getIntent().getStringExtra("car_model");
            brandAdapter.setMode(selectType);
            brandAdapter.setKeyword(carBrand);
            seriesAdapter.setKeyword(carSeries);
            modelAdapter.setSelectedCode(carModel);
        }
        //品牌
        final StickyRecyclerHeadersDecoration brandDecoration = new StickyRecyclerHeadersDecoration(brandAdapter);
        brandRecyclerView.addItemDecoration(brandDecoration);
        brandRecyclerView.setAdapter(brandAdapter);
        // The decoration caches header views, so each adapter change reported through onChanged
        // must invalidate them, or stale headers stay on screen. Range notifications do not reach
        // this callback.
        brandAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                brandDecoration.invalidateHeaders();
            }
        });

        //车系
        seriesRecyclerView.setHasFixedSize(true);
        seriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration seriesDecoration = new StickyRecyclerHeadersDecoration(seriesAdapter);
        seriesRecyclerView.addItemDecoration(seriesDecoration);
        seriesRecyclerView.setAdapter(seriesAdapter);
        ViewGroup.LayoutParams layoutParams = seriesRecyclerView.getLayoutParams();
        // The series pane takes four fifths of the display width, for example 864 of 1080 pixels.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        seriesRecyclerView.setLayoutParams(layoutParams);
        seriesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seriesDecoration.invalidateHeaders();
            }
        });

        presenter = new BrandPickerPresenter(this);

        //车款
        modelRecyclerView.setHasFixedSize(true);
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration modelDecoration = new StickyRecyclerHeadersDecoration(modelAdapter);
        modelRecyclerView.addItemDecoration(modelDecoration);
        modelRecyclerView.setAdapter(modelAdapter);
        ViewGroup.LayoutParams modelLayoutParams = modelRecyclerView.getLayoutParams();
        // The model pane takes three fifths of the series width, computed left to right in
        // integers: 1080 * 4 / 5 * 3 / 5 gives 518.
        modelLayoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 * 3/5;
        modelRecyclerView.setLayoutParams(modelLayoutParams);
        modelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                modelDecoration.invalidateHeaders();
            }
        });

        brandRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                  @Override
                                                  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                      // Any scroll of the brand list while the series pane
                                                      // shows closes both side panes. One 200 ms slide to
                                                      // the right by the series width runs on both, and
                                                      // both become INVISIBLE so they keep their layout
                                                      // space. The brand and series highlights and
                                                      // keywords are cleared, and the title is reset.
                                                      if (seriesRecyclerView.getVisibility() == View.VISIBLE){
                                                          TranslateAnimation seriesAni = new TranslateAnimation(0f, seriesRecyclerView.getWidth(), 0f, 0);
                                                          seriesAni.setDuration(200);
                                                          seriesRecyclerView.startAnimation(seriesAni);
                                                          seriesRecyclerView.setVisibility(View.INVISIBLE);
                                                          modelRecyclerView.startAnimation(seriesAni);
                                                          modelRecyclerView.setVisibility(View.INVISIBLE);
                                                          brandAdapter.clearSelection();
                                                          seriesAdapter.clearSelection();
                                                          brandAdapter.setKeyword("");
                                                          seriesAdapter.setKeyword("");
                                                          mTitle.setText(R.string.baselib_car_assess_title_activity_car_brand);
                                                      }
                                                      super.onScrolled(recyclerView, dx, dy);
                                                  }
                                              });
        // The mode, and in mode 1 the starting brand and series codes, reach the presenter before
        // the first brand load is requested.
        presenter.setPickMode(selectType);
        if (selectType == 1) {
            presenter.setInitialCodes(carBrand, carSeries, carId);
        }
        presenter.loadBrands();
    }

    private void initViews() {

        // The title bar's submit button and the letter index bar are hidden for this screen.
        mTitleSubmit.setVisibility(View.GONE);
        brandRecyclerView = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_brand);
        emptyLayout = (EmptyLayout) findViewById(R.id.baselib_empty_layout);
        seriesRecyclerView = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_series);
        modelRecyclerView = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_model);
        indexBar = (BaseIndexBar) findViewById(R.id.baselib_car_brand_siderBar);
        tipLetter = (TextView) findViewById(R.id.baselib_tv_car_brand_tipLetter);
        indexBar.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // activity and pairs each register with one unregister.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //点击品牌事件
    public void onEvent(BrandEvent event) {
        // When no brand is remembered, or the tapped brand's code differs from it, the remembered
        // model and the presenter's series code are cleared. This keeps the old model highlight
        // from carrying over; series then load for the tapped brand.
        if (TextUtils.isEmpty(carBrand) || !TextUtils.equals(carBrand, event.getBrand().getCode())){
            carModel = "";
            presenter.clearSeriesCode();
            modelAdapter.setSelectedCode(carModel);
        }
        presenter.loadSeries(event);
    }

    //点击车型事件
    public void onEvent(SelectEvent event) {
        presenter.finishWithResult(event);
    }

    //点击车系事件
    public void onEvent(BrandChangedEvent event) {
        // The same rule applies one level down: a different or missing series clears only the
        // remembered model before models load.
        if (TextUtils.isEmpty(carSeries) || !TextUtils.equals(carSeries, event.getBrand().getCode())){
            carModel = "";
            modelAdapter.setSelectedCode(carModel);
        }
        presenter.loadModels(event);
    }

    //筛选品牌事件
    public void onEvent(BrandSelectedEvent event) {
        presenter.onBrandEvent(event);
    }


    @Override
    public void setItem(BrandSelectView.BrandSelectItem item) {
        // The presenter is already held from its constructor.
    }

    @Override
    public void onDataChanged(BrandSelectView.BrandSelectItem item) {

    }

    @Override
    public RecyclerView getBrandRecycler() {
        return brandRecyclerView;
    }

    @Override
    public RecyclerView getSeriesRecycler() {
        return seriesRecyclerView;
    }

    /**
     * getSearchRecycler returns the model list. Likewise, getLetterAdapter returns the series
     * adapter, getBrandAdapter the model adapter, getTitleView the letter tip view and
     * getSubtitleView the screen title.
     */
    @Override
    public RecyclerView getSearchRecycler() {
        return modelRecyclerView;
    }

    @Override
    public BrandAdapter getAdapter() {
        return brandAdapter;
    }

    @Override
    public BrandSeriesAdapter getLetterAdapter() {
        return seriesAdapter;
    }

    @Override
    public CarBrandAdapter getBrandAdapter() {
        return modelAdapter;
    }

    @Override
    public TextView getTitleView() {
        return tipLetter;
    }

    @Override
    public BaseIndexBar getIndexBar() {
        return indexBar;
    }

    @Override
    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public TextView getSubtitleView() {
        return mTitle;
    }
}
