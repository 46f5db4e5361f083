/*
 * Lets the user pick a store by first choosing a city, and returns store id, store name and city
 * code as the activity result. CityShopPresenter loads cities with their shops into the left list.
 * A ShopSelectEvent fills the shop pane and slides it in, and a StoreEvent finishes the activity
 * with the result. Scrolling the city list closes the shop pane again. The cityShopEntertype extra
 * goes to both adapters, and when it equals unlimitedValue a "no store limit" row is put first.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.ShopAdapter;
import com.lanvitor.fengche.lib.base.adapter.StoreAdapter;
import com.lanvitor.fengche.lib.base.brand.CityShopPresenter;
import com.lanvitor.fengche.lib.base.entertype.EnterTypeKeys;
import com.lanvitor.fengche.lib.base.event.ShopSelectEvent;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Response;

public class StoreSelectActivity extends FCBaseActivity implements CityShopView {

    /**
     * Holds -1 only until onCreate reads the extra. A missing extra gives 0, which equals
     * unlimitedValue and adds the "no store limit" row.
     */
    private int selectType = -1;

    public static int defaultType = 1;
    /**
     * Compared against selectType in onCityShopsLoaded.
     */
    public static int unlimitedValue = 0;

    private EmptyLayout emptyLayout;
    private RecyclerView cityList;
    private RecyclerView shopList;
    private StoreAdapter cityAdapter;
    private ShopAdapter shopAdapter;
    private CityShopPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselib_activity_store_select);
        enableNormalTitle();
        initViews();

        selectType = getIntent().getIntExtra(EnterTypeKeys.cityShopEntertype, 0);
        cityAdapter = new StoreAdapter(this, selectType);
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

        shopAdapter = new ShopAdapter(selectType);
        shopList.setHasFixedSize(true);
        shopList.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration shopDecoration = new StickyRecyclerHeadersDecoration(shopAdapter);
        shopList.addItemDecoration(shopDecoration);
        ViewGroup.LayoutParams layoutParams = shopList.getLayoutParams();
        // The shop pane takes three fifths of the display width, for example 1080 px gives 648 px.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 5;
        shopList.setLayoutParams(layoutParams);
        shopAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                shopDecoration.invalidateHeaders();
            }
        });
        shopList.setAdapter(shopAdapter);

        // Any scroll of the city list closes an open shop pane with a 200 ms slide to the right,
        // clears the city selection and restores the city title.
        cityList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                if (shopList.getVisibility() == View.VISIBLE) {
                    TranslateAnimation translate = new TranslateAnimation(0, shopList.getWidth()
                            , 0, 0);
                    translate.setDuration(200);
                    shopList.startAnimation(translate);
                    shopList.setVisibility(View.INVISIBLE);
                    cityAdapter.clearSelection();
                    mTitle.setText("选择城市");
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        presenter = new CityShopPresenter(this);

        // Shows loading until onCityShopsLoaded or showError replaces it.
        emptyLayout.showLoading();
        presenter.loadCityShops();
    }

    private void initViews() {
        mTitleSubmit.setVisibility(View.GONE);
        cityList = (RecyclerView) findViewById(R.id.baselib_rv_city_list);
        shopList = (RecyclerView) findViewById(R.id.baselib_rv_shop_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        // The listener reads presenter when it is clicked, so presenter being assigned later in
        // onCreate is fine.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                presenter.loadCityShops();
            }
        });
    }

    @Override
    public void onStart() {
        // Events reach this activity only while it is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The brand-name field (the city code) becomes the region code and the city-name field the keyword for the
     * shop pane.
     */
    public void onEvent(ShopSelectEvent citySelectEvent) {
        shopAdapter.setRegionCode(citySelectEvent.getBrandName());
        shopAdapter.setKeyword(citySelectEvent.getCityName());
        shopAdapter.setShops(citySelectEvent.getShops());
        showShopList();
    }

    private void showShopList() {
        mTitle.setText("选择门店");
        // The footer is turned off before the pane is shown, and the pane then slides in from its
        // own width to 0 over 200 ms.
        shopAdapter.setShowFooter(false);
        shopList.setVisibility(View.VISIBLE);
        TranslateAnimation translate = new TranslateAnimation(shopList.getWidth(), 0, 0, 0);
        translate.setDuration(200);
        shopList.startAnimation(translate);
    }

    /**
     * The result carries only the three store fields taken from the event.
     */
    public void onEvent(StoreEvent event) {
        Intent data = new Intent();
        data.putExtra("store_id", event.getStoreId());
        data.putExtra("store_name", event.getStoreName());
        data.putExtra("city_code", event.getCityCode());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showError() {
        emptyLayout.showError();
    }

    @Override
    public void onCityShopsLoaded(Response<StandRespI<List<CityAndShops>>> response) {
        // The empty state shown here can be undone below. With null data and selectType 0, data
        // holds only the "no store limit" row, so the layout is hidden again and the list shows
        // that single row. With another selectType the empty state stays, and the adapter gets an
        // empty list.
        if ((response.body().getData() == null) || response.body().getData().isEmpty()) {
            emptyLayout.showEmpty();
        }
        List<CityAndShops> data = new ArrayList<>();
        if (selectType == unlimitedValue) {
            CityAndShops unlimited = new CityAndShops();
            unlimited.setCity("不限门店");
            unlimited.setCityCode("");
            data.add(0, unlimited);
        }
        if (response.body().getData() != null) {
            data.addAll(response.body().getData());
        }
        if (!data.isEmpty()) {
            emptyLayout.hide();
        }
        cityAdapter.setCityShops(data);
    }
}
