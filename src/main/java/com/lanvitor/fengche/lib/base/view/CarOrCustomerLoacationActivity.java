/*
 * Lets the user pick a province and then a city, and hands the choice back to the caller as
 * activity result extras. RegionPresenter loads provinces into the left list. A CityShopEvent
 * received over EventBus starts a city load, which is shown in a right-hand pane that slides in. A
 * ShopSelectEvent builds the result and finishes the activity. The enter-type extra sets the mode:
 * 1 adds a location row that LocationHelper fills in, and 2 adds a nationwide province row and a
 * "no city limit" city row. Events reach this activity only between onStart and onStop.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.CityAdapter;
import com.lanvitor.fengche.lib.base.adapter.ProvinceAdapter;
import com.lanvitor.fengche.lib.base.brand.RegionPresenter;
import com.lanvitor.fengche.lib.base.entertype.EnterTypeKeys;
import com.lanvitor.fengche.lib.base.event.SearchEvent;
import com.lanvitor.fengche.lib.base.event.CityShopEvent;
import com.lanvitor.fengche.lib.base.event.ShopSelectEvent;
import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit2.Response;

public class CarOrCustomerLoacationActivity extends FCBaseActivity implements CityProvinceView {

    /**
     * ProvinceAdapter is built over this very list, so it is filled in place and never reassigned.
     * Any synthetic row (locating or nationwide) sits at index 0, and locateCity overwrites that
     * index.
     */
    private final List<Province> provinces = new ArrayList<>(40);
    private RecyclerView provinceList;
    private RecyclerView cityList;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private EmptyLayout emptyLayout;
    private RegionPresenter presenter;
    private BaseIndexBar indexBar;
    private TextView tipLetter;
    private LinearLayoutManager layoutManager;

    /**
     * Stays null unless enterType is 1; locateCity does nothing while it is null.
     */
    private LocationHelper locator = null;
    /**
     * Both hold the values from the last CityShopEvent. They start as empty strings so that the
     * concatenation and the isEmpty check in the ShopSelectEvent handler work before any province
     * is chosen.
     */
    private String provinceName = "";
    private String provinceCode = "";
    private String cityName;
    /**
     * Maps a group letter to the first position of that group in provinces. The index bar filter
     * reads it to decide where to scroll.
     */
    private Map<Character, Integer> sectionIndexes = new ArrayMap<>(27);
    private Map<String, Integer> codeIndexes = new ArrayMap<>(40);
    private boolean locating = false;
    private int enterType;
    private FCLoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_location);
        initViews();
        initData();
    }

    private void initViews() {
        mTitleSubmit.setVisibility(View.GONE);
        provinceList = (RecyclerView) findViewById(R.id.baselib_rv_province);
        cityList = (RecyclerView) findViewById(R.id.baselib_rv_city);
        indexBar = (BaseIndexBar) findViewById(R.id.baselib_ib_location);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        tipLetter = (TextView) findViewById(R.id.baselib_tv_tipLetter);
        indexBar.setVisibility(View.GONE);
    }

    private void initData() {
        presenter = new RegionPresenter(this);
        // A missing extra gives 0, which adds neither the location row nor the nationwide row.
        enterType = getIntent().getIntExtra(EnterTypeKeys.carOrCustomerLocationType, 0);
        locating = enterType == 1;
        if (locating) {
            locator = LocationHelper.getInstance(this);
        }
        loadingDialog = new FCLoadingDialog(this);
        provinceAdapter = new ProvinceAdapter(this, provinces, locating);
        provinceList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        provinceList.setLayoutManager(layoutManager);
        provinceList.setAdapter(provinceAdapter);
        final StickyRecyclerHeadersDecoration provinceDecoration = new StickyRecyclerHeadersDecoration(provinceAdapter);
        provinceList.addItemDecoration(provinceDecoration);
        // Sticky headers are cached by the decoration, so they are invalidated whenever the
        // adapter reports a full change. Only notifyDataSetChanged reaches onChanged; the
        // single-row notifyItemChanged in locateCity does not.
        provinceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                provinceDecoration.invalidateHeaders();
            }
        });
        cityAdapter = new CityAdapter(this);
        cityAdapter.setMode(enterType);
        cityList.setHasFixedSize(true);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        final StickyRecyclerHeadersDecoration cityDecoration = new StickyRecyclerHeadersDecoration(cityAdapter);
        cityList.addItemDecoration(cityDecoration);
        cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                cityDecoration.invalidateHeaders();
            }
        });
        ViewGroup.LayoutParams layoutParams = cityList.getLayoutParams();
        // The city pane takes two thirds of the display width, for example 1080 px gives 720 px.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        cityList.setLayoutParams(layoutParams);
        // Any scroll of the province list closes an open city pane. The pane is made invisible
        // first and then slides out to the right over 200 ms, and the province selection is
        // cleared so no row stays highlighted.
        provinceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                if (cityList.getVisibility() == View.VISIBLE) {
                    cityList.setVisibility(View.INVISIBLE);
                    TranslateAnimation translate = new TranslateAnimation(0, cityList.getWidth(),
                            0,
                            0);
                    translate.setDuration(200);
                    cityList.startAnimation(translate);
                    provinceAdapter.clearSelection();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Tapping the empty or error layout retries the province load.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.loadProvinces();
            }
        });
        // Shows loading until onProvincesLoaded hides the empty layout.
        emptyLayout.showLoading();
        presenter.loadProvinces();
    }

    /**
     * The event's shop-name field is kept as the province name, and its city-name field is kept as
     * the province code; that code is also the argument to loadCities. The dialog stays up until
     * onCitiesLoaded or dismissLoading.
     */
    public void onEvent(CityShopEvent provinceSelectEvent) {
        provinceName = provinceSelectEvent.getShopName();
        provinceCode = provinceSelectEvent.getCityName();
        loadingDialog.show();
        presenter.loadCities(provinceSelectEvent.getCityName());
    }

    /**
     * The event's brand-name field becomes city_code. In mode 2, when both that code and
     * provinceName are empty, province_name becomes the nationwide label. car_location is put
     * before that check, so it keeps the old empty name: with cityName X it is " X".
     */
    public void onEvent(ShopSelectEvent citySelectEvent) {
        cityName = citySelectEvent.getCityName();
        Intent data = new Intent();
        data.putExtra("car_location", provinceName + " " + cityName);
        data.putExtra("city_code", citySelectEvent.getBrandName());
        data.putExtra("province_code", provinceCode);
        data.putExtra("city_name", cityName);
        if ((TextUtils.isEmpty(citySelectEvent.getBrandName())) && (enterType == 2) &&
                (TextUtils.isEmpty(provinceName))) {
            provinceName = "全国";
        }
        data.putExtra("province_name", provinceName);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A search returns only the raw query as car_location, with no codes.
     */
    public void onEvent(SearchEvent searchEvent) {
        Intent data = new Intent();
        data.putExtra("car_location", searchEvent.getQuery());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onStart() {
        // Registering before super.onStart and unregistering in onStop means events posted while
        // the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override
    public void showError() {
        emptyLayout.showError();
    }

    @Override
    public void hideEmptyLayout() {
        emptyLayout.hide();
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onProvincesLoaded(Response<StandRespI<List<Province>>> response) {
        List<Province> provinceList = response.body().getData();
        // Uses Province's natural ordering, so the rows of a group end up together for
        // buildSectionIndex.
        Collections.sort(provinceList);
        // A reload (the empty layout tapped) replaces the rows of the load before.
        provinces.clear();
        provinces.addAll(provinceList);
        // enterType cannot be both 1 and 2, so at most one synthetic row is inserted at index 0.
        if (locating) {
            // placeholder row, replaced once the location result arrives
            Province province = new Province();
            province.setName("正在定位...");
            province.setCode("0");
            // Group '#' files the row under the '#' section header and index letter.
            province.setGroup('#');
            provinces.add(0, province);
        }
        if (enterType == 2) {
            Province province = new Province();
            province.setName("全国");
            province.setCode("");
            province.setGroup('#');
            provinces.add(0, province);
        }
        provinceAdapter.notifyDataSetChanged();
        // The location request starts after the placeholder is in the list, so the callback has an
        // index 0 to overwrite.
        if (locating) {
            locateCity();
        }
        buildSectionIndex(provinces);
        // The filter is replaced on every load. A letter with no section hides the tip. Otherwise
        // the tip shows the letter and the list scrolls so that the section's first row is at the
        // top, with offset 0.
        indexBar.setIndexBarFilter(new BaseIndexBar.IndexBarFilter() {
            @Override
            public void onFilter(final float y, final int height, final char letter) {
                Integer index = sectionIndexes.get(letter);
                if (index == null) {
                    tipLetter.setVisibility(View.GONE);
                } else {
                    tipLetter.setVisibility(View.VISIBLE);
                    tipLetter.setText(String.valueOf(letter));
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });
        emptyLayout.hide();
    }

    /**
     * Keeps only the first position seen for each group, so for groups #, A, A, B the map is {#:0,
     * A:1, B:3}. The index bar stays hidden from initViews until this first runs.
     */
    private void buildSectionIndex(List<Province> provinces) {
        sectionIndexes.clear();
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            char section = province.getGroup();
            if (!sectionIndexes.containsKey(section)) {
                sectionIndexes.put(section, i);
            }
            codeIndexes.put(province.getCode(), i);
        }
        indexBar.setSections(sectionIndexes);
        indexBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCitiesLoaded(Response<StandRespI<List<City>>> response) {
        loadingDialog.dismiss();
        List<City> cities = response.body().getData();
        if (cities == null || cities.size() == 0) {
            emptyLayout.showEmpty();
        } else {
            if (enterType == 2) {
                City city = new City();
                city.setCode("");
                city.setName("不限城市");
                cities.add(0, city);
            }
            cityAdapter.setHeaderText(provinceName);
            cityAdapter.setCities(cities);
            cityList.setVisibility(View.VISIBLE);
            TranslateAnimation translate = new TranslateAnimation(cityList.getWidth(), 0, 0, 0);
            translate.setDuration(200);
            cityList.startAnimation(translate);
        }
    }

    /**
     * The callback treats a code above 0 as a failure and writes a row with code "-1". Otherwise
     * it writes "province city" with code "1". It replaces row 0 and refreshes only that row.
     */
    public void locateCity() {
        if (locator != null) {
            locator.requestLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onResult(final int code, final String msg, final String province, final String city) {
                    Province p = new Province();
                    if (code > 0) {
                        p.setName("定位失败");
                        p.setCode("-1");
                    } else {
                        p.setName(province + " " + city);
                        p.setCode("1");
                    }
                    provinces.set(0, p);
                    provinceAdapter.notifyItemChanged(0);
                }
            });
        }
    }
}
