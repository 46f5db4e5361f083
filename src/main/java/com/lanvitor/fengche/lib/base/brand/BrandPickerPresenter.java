/*
 * Drives a three-step car picker: brands, then the series of a chosen brand, then the models of a
 * chosen series. Each list is fetched with Retrofit and shown in its own RecyclerView taken from
 * the hosting Activity, which must implement BrandSelectView.BrandSelectDelegate. loadBrands fills
 * the brand list and the letter index bar, while loadSeries and loadModels take the brand or
 * series the user picked and slide the next list in from the right. Codes given to setInitialCodes
 * make the lists scroll near a preselected brand or series, and finishWithResult returns the brand
 * recorded by onBrandEvent in the Activity result.
 */
package com.lanvitor.fengche.lib.base.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.BrandSeriesAdapter;
import com.lanvitor.fengche.lib.base.adapter.CarBrandAdapter;
import com.lanvitor.fengche.lib.base.api.BrandApi;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.BrandSelectedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.lanvitor.fengche.lib.base.model.BrandItem;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.view.BrandSelectView;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the delegate through view.setItem in the constructor, so the delegate can call
 * back into this presenter.
 */
public class BrandPickerPresenter implements BrandSelectView.BrandSelectItem {
    private Context context;
    /**
     * Modes 0 and 3 put a placeholder entry with an empty code at the top of the brand, series and
     * model lists. Mode 3 also loads the brands of one shop from the ERP service instead of
     * calling getBrands.
     */
    private int pickMode;
    /**
     * Preselected brand code; showBrands scrolls the brand list near it once the brands arrive.
     */
    private String brandCode;
    /**
     * Preselected series code. The first loadSeries call keeps it so the series list can scroll to
     * it, and every later call empties it, as clearSeriesCode does.
     */
    private String seriesCode;
    private EmptyLayout emptyLayout;
    private BaseIndexBar indexBar;

    /**
     * Maps an index letter to the first list position that carries it, and is handed to the index
     * bar; the bar's filter reads it on each touch.
     */
    private Map<Character, Integer> letterIndexMap = new ArrayMap<>(27);
    /**
     * Maps a brand code to its list position, counting the placeholder at 0 when one is added;
     * showBrands uses it to find brandCode.
     */
    private Map<String, Integer> brandIndexMap = new ArrayMap<>(27);
    /**
     * Maps a series code to its position in the list given to the series adapter, placeholder
     * included.
     */
    private Map<String, Integer> seriesIndexMap = new ArrayMap<>(27);

    //view
    private FCLoadingDialog loadingDialog;
    private BrandAdapter brandAdapter;
    private BrandSeriesAdapter seriesAdapter;
    private CarBrandAdapter modelAdapter;
    private RecyclerView brandRecyclerView;
    private RecyclerView seriesRecyclerView;
    private RecyclerView modelRecyclerView;
    private TextView indexHintView;
    /**
     * The hosting Activity cast to the delegate; every adapter, list and text view used here comes
     * from it.
     */
    private final BrandSelectView.BrandSelectDelegate view;

    private BrandApi api;
    /**
     * Last brand passed to onBrandEvent; it stays null until one arrives, and finishWithResult
     * attaches whatever it holds.
     */
    private Brand selectedBrand;
    /**
     * Tells loadSeries whether it is on its first call, the only call that keeps the preselected
     * seriesCode.
     */
    private boolean firstLoad = true;
    private String platformCode;//上架平台

    private String storeId;
    private String cityCode;
    private String carStatus;
    private String assessId;

    public void setPickMode(int mode) {
        this.pickMode = mode;
    }

    /**
     * The codes are read only when responses arrive, so they matter only if set before then; in
     * mode 3, loadBrands overwrites assessId with the intent's assess_id extra.
     */
    public void setInitialCodes(String brandCode, String seriesCode, String assessId) {
        this.brandCode = brandCode;
        this.seriesCode = seriesCode;
        this.assessId = assessId;
    }

    /**
     * The context must be an Activity that implements BrandSelectDelegate, or the cast throws
     * ClassCastException. view is assigned before initViews because initViews takes every widget
     * and adapter from it.
     */
    public BrandPickerPresenter(Context context) {
        this.context = context;
        view = ((BrandSelectView.BrandSelectDelegate) this.context);
        view.setItem(this);
        loadingDialog = new FCLoadingDialog(context);
        initViews();
    }

    public void clearSeriesCode() {
        seriesCode = "";
    }

    private void initViews() {
        platformCode = ((Activity) context).getIntent().getStringExtra("on_store_plateform_code");
        brandAdapter = view.getAdapter();
        seriesAdapter = view.getLetterAdapter();
        modelAdapter = view.getBrandAdapter();
        brandRecyclerView = view.getBrandRecycler();
        seriesRecyclerView = view.getSeriesRecycler();
        modelRecyclerView = view.getSearchRecycler();
        indexHintView = view.getTitleView();

        emptyLayout = view.getEmptyLayout();
        // Tapping the empty or error layout starts loadBrands again, which acts as the retry.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBrands();
            }
        });

        indexBar = view.getIndexBar();
    }

    /**
     * Each brand name must be an index token, a space and the display name. For example, "# 不限品牌"
     * gives index '#' and the name "不限品牌". A name without a space has no strings[1] and throws.
     * The name is rewritten in place, so the brand objects keep only the display part.
     */
    private void indexBrands(List<Brand> brands) {
        brandIndexMap.clear();
        for (int i = 0; i < brands.size(); i++) {
            Brand brand = brands.get(i);
            String[] strings = brand.getName().split(" ", 2);
            char c = strings[0].charAt(0);
            // Only the first position for each letter is stored, so the bar jumps to the start of
            // a section. For example, '#' at 0 and 'A' at 1 and 2 give '#'→0 and 'A'→1.
            if (!letterIndexMap.containsKey(c)) letterIndexMap.put(c, i);
            brand.setIndex(c);
            brand.setName(strings[1]);
            brandIndexMap.put(brand.getCode(), i);
        }

        indexBar.setSections(letterIndexMap);
        indexBar.setVisibility(View.VISIBLE);
    }

    private void indexSeries(List<Brand> brands) {
        seriesIndexMap.clear();
        for (int i = 0; i < brands.size(); i++) {
            Brand brand = brands.get(i);
            seriesIndexMap.put(brand.getCode(), i);
        }
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    public void onBrandEvent(BrandSelectedEvent event) {
        selectedBrand = event.brand;
    }

    public void finishWithResult(SelectEvent event) {
        Intent data = new Intent();
        event.setBrand(selectedBrand);
        data.putExtra("car_type", event);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity) context).finish();
    }

    /**
     * Shows the loading dialog, fetches the series groups of the event's brand, and dismisses the
     * dialog in both callbacks.
     */
    public void loadSeries(BrandEvent event) {
        showLoading();
        // A later brand choice drops the preselected series, so the scroll to it happens only for
        // the first brand shown.
        if (!firstLoad) {
            seriesCode = "";
        } else {
            firstLoad = false;
        }
        final Brand chosenBrand = event.getBrand();
        // A new API proxy is created on each call and stored in api.
        api = RetrofitFactory.getInstance().create(BrandApi.class);
        api.getSeriesItems(chosenBrand.getCode()).enqueue(new Callback<StandRespS<List<BrandItem>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<BrandItem>>> call,
                                   Response<StandRespS<List<BrandItem>>> response) {
                hideLoading();
                ResponseError error = StandRespS.parseResponse(response);
                if (error == null) {
                    List<BrandItem> items = response.body().getData();
                    // An empty answer returns after the dialog is dismissed and leaves the current
                    // lists unchanged.
                    if (items == null || items.isEmpty()) return;
                    view.getSubtitleView().setText(R.string.baselib_car_assess_title_activity_car_series);
                    List<Brand> brands = new ArrayList<>();
                    BrandItem brandItem;
                    List<Brand> groupSeries;
                    // With the placeholder at 0, the server's series start at position 1 in both
                    // the list and seriesIndexMap.
                    if (pickMode == 0 || pickMode == 3) {
                        Brand all = new Brand();
                        all.setName("不限车系");
                        all.setCode("");
                        brands.add(0, all);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        brandItem = items.get(i);
                        groupSeries = brandItem.getItem();
                        for (Brand brand : groupSeries) {
                            brand.setTitle(brandItem.getTitle());
                            // Every series in group i gets the digit i+1, so group 0 gives '1' and
                            // group 8 gives '9'. From group 9 on, i+1 is not below the radix and
                            // Character.forDigit returns the null character.
                            brand.setIndex(Character.forDigit(i + 1, 10));
                            brands.add(brand);
                        }
                    }
                    seriesAdapter.clearSelection();
                    indexSeries(brands);
                    seriesAdapter.setBrands(brands, chosenBrand);
                    seriesRecyclerView.setVisibility(View.VISIBLE);

                    // scroll so that up to two rows above the preselected series stay visible
                    if (!TextUtils.isEmpty(seriesCode) && seriesIndexMap.get(seriesCode) != null) {
                        // Position 5 scrolls to 3, position 1 to 0 and position 0 stays 0, so the
                        // target is never negative.
                        seriesRecyclerView.getLayoutManager().scrollToPosition(seriesIndexMap.get(seriesCode) == 1 ?
                                seriesIndexMap.get(seriesCode) - 1 :
                                seriesIndexMap.get(seriesCode) >= 2 ?
                                        seriesIndexMap.get(seriesCode) - 2 :
                                        seriesIndexMap.get(seriesCode));
                    }

                    // The list starts one full width to the right and slides into place over 200
                    // ms.
                    TranslateAnimation animation = new TranslateAnimation(seriesRecyclerView.getWidth(), 0, 0, 0);
                    animation.setDuration(200);
                    seriesRecyclerView.startAnimation(animation);
                } else {
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<BrandItem>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs right after enqueue, before any answer, so the model list is hidden while the
        // series load.
        modelRecyclerView.setVisibility(View.GONE);
    }

    /**
     * event.getBrand() is the chosen series, and its code is sent to getModels.
     */
    public void loadModels(BrandChangedEvent event) {
        showLoading();
        final Brand series = event.getBrand();
        api = RetrofitFactory.getInstance().create(BrandApi.class);
        api.getModels(series.getCode()).enqueue(new Callback<StandRespS<List<Brand>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<Brand>>> call,
                                   Response<StandRespS<List<Brand>>> response) {
                hideLoading();
                ResponseError error = StandRespS.parseResponse(response);
                if (error == null) {
                    List<Brand> brands = response.body().getData();
                    // As in loadSeries, an empty answer only dismisses the dialog and keeps the
                    // model list hidden or as it was.
                    if (brands == null || brands.isEmpty()) return;
                    view.getSubtitleView().setText(R.string.baselib_car_assess_title_activity_car_model);
                    List<Brand> newModels = new ArrayList<>();
                    if (pickMode == 0 || pickMode == 3) {
                        Brand all = new Brand();
                        all.setName("不限车型");
                        all.setCode("");
                        newModels.add(0, all);
                    }
                    Brand brand;
                    // The server order is reversed, while each index still comes from the original
                    // position. For example, three models are appended as 2, 1, 0 with indexes
                    // '3', '2', '1'.
                    for (int i = brands.size() - 1; i >= 0; i--) {
                        brand = brands.get(i);
                        brand.setTitle(brand.getName());
                        brand.setIndex(Character.forDigit(i + 1, 10));
                        newModels.add(brand);
                    }
                    // The chosen series is passed along with the models.
                    modelAdapter.setBrands(newModels, series);
                    modelRecyclerView.setVisibility(View.VISIBLE);

                    TranslateAnimation animation = new TranslateAnimation(modelRecyclerView.getWidth(), 0, 0, 0);
                    animation.setDuration(200);
                    modelRecyclerView.startAnimation(animation);
                } else {
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts the empty layout into its loading state. Each answer then ends in showBrands, and each
     * transport failure ends in emptyLayout.showError.
     */
    public void loadBrands() {
        emptyLayout.showLoading();
        // mode 3 loads the brands of a shop from the ERP service
        if (pickMode == 3) {
            api = RetrofitFactory.getErpInstance().create(BrandApi.class);
            // The shop filters are read from the launching intent on every call, so a retry sends
            // the same values.
            storeId = ((Activity) context).getIntent().getStringExtra("store_id");
            cityCode = ((Activity) context).getIntent().getStringExtra("city_code");
            carStatus = ((Activity) context).getIntent().getStringExtra("car_status");
            assessId = ((Activity) context).getIntent().getStringExtra("assess_id");
            api.getBrandListByShop(storeId, carStatus, cityCode, assessId, false).enqueue(new Callback<StandRespS<List<Brand>>>() {
                @Override
                public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
                    ResponseError error = StandRespS.parseResponse(response);
                    // A missing body gives null brands, which showBrands turns into the empty
                    // state when no error was parsed.
                    List<Brand> brands = response.body() != null ? response.body().getData() : null;
                    BrandPickerPresenter.this.showBrands(error,brands);
                }

                @Override
                public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                    emptyLayout.showError();
                }
            });
        } else {
            api = RetrofitFactory.getInstance().create(BrandApi.class);
            api.getBrands().enqueue(new Callback<StandRespS<List<Brand>>>() {
                @Override
                public void onResponse(Call<StandRespS<List<Brand>>> call,
                                       Response<StandRespS<List<Brand>>> response) {
                    ResponseError error = StandRespS.parseResponse(response);
                    List<Brand> brands = response.body() != null ? response.body().getData() : null;
                    BrandPickerPresenter.this.showBrands(error,brands);
                }

                @Override
                public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                    emptyLayout.showError();
                }
            });
        }
    }

    /**
     * A parsed error shows the error state, and null or empty data shows the empty state.
     * Otherwise the placeholder is added, the names are split and indexed, the index bar is wired
     * up, and the list goes to the adapter.
     */
    private void showBrands(ResponseError error, List<Brand> brands) {
        if (error == null) {
            if (brands == null || brands.isEmpty()) {
                emptyLayout.showEmpty();
                return;
            }
            if (pickMode == 0 || pickMode == 3) {
                Brand other = new Brand();
                other.setName("# 不限品牌");
                other.setCode("");
                // The placeholder is inserted before indexBrands so its "#" token is split like
                // the server names and every later position shifts by one in brandIndexMap.
                brands.add(0, other);
            }
            BrandPickerPresenter.this.indexBrands(brands);
            // Each touch on the bar looks up the letter. A letter with no brand hides the hint
            // view; any other shows the letter and puts that section's first brand at the top,
            // with offset 0.
            indexBar.setIndexBarFilter(new BaseIndexBar.IndexBarFilter() {
                @Override
                public void onFilter(float y, int height, char c) {
                    Integer index = letterIndexMap.get(c);
                    if (index == null) {
                        indexHintView.setVisibility(View.GONE);
                    } else {
                        indexHintView.setVisibility(View.VISIBLE);
                        indexHintView.setText(String.valueOf(c));
                        LinearLayoutManager layoutManager = (LinearLayoutManager) brandRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(index, 0);
                    }
                }
            });
            if (brands.size() == 0) {
                emptyLayout.showEmpty();
            } else {
                brandAdapter.setBrands(brands);
                emptyLayout.hide();
                if (!TextUtils.isEmpty(brandCode)) {
                    // An unknown brandCode leaves the list at its top.
                    if (brandIndexMap.get(brandCode) == null) return;
                    // Same offset rule as the series list: position 5 scrolls to 3, position 1 to
                    // 0.
                    brandRecyclerView.getLayoutManager().scrollToPosition(brandIndexMap.get(brandCode) == 1 ?
                            brandIndexMap.get(brandCode) - 1 :
                            brandIndexMap.get(brandCode) >= 2 ?
                                    brandIndexMap.get(brandCode) - 2 :
                                    brandIndexMap.get(brandCode));
                }
            }
        } else {
            emptyLayout.showError();
        }
    }
}
