/*
 * Drives a three-level car picker: brands load into an indexed list, picking a brand loads its
 * series, and picking a series loads its models, while the chosen brand is handed back to the
 * calling Activity. The hosting context must be an Activity implementing BrandIndexView, which
 * supplies the lists, adapters and widgets the presenter drives. Each level is fetched
 * asynchronously through BrandApi with the current platform. Code-to-position maps let a
 * preselected brand or series scroll into view when its list arrives, and the callbacks drive the
 * loading dialog, empty layout and toasts.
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
import com.lanvitor.fengche.lib.base.adapter.BrandIndexAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.api.BrandApi;
import com.lanvitor.fengche.lib.base.constant.Constants;
import com.lanvitor.fengche.lib.base.event.BrandChangedEvent;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.BrandSelectedEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.view.common.BrandIndexContract;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandPresenter implements BrandIndexContract.Presenter {
  private final BrandIndexContract.BrandIndexView view;
  /**
   * First list position of each index letter, read by the index bar filter to jump within the
   * brand list.
   */
  private Map<Character, Integer> letterPositions = new ArrayMap<>(27);
  /**
   * Maps each brand code to its list position; it is rebuilt on each brand load and used to scroll
   * to the preselected brandCode.
   */
  private Map<String, Integer> brandPositions = new ArrayMap<>(27);
  /**
   * Maps each series code to its list position and is rebuilt on each series load.
   */
  private Map<String, Integer> seriesPositions = new ArrayMap<>(27);



  private Context context;
  private BaseIndexBar indexBar;
  private RecyclerView brandList;
  private RecyclerView seriesList;
  private RecyclerView modelList;
  private BrandIndexAdapter brandAdapter;
  private SeriesAdapter seriesAdapter;
  private ModelAdapter modelAdapter;
  private TextView letterHint;
  private BrandApi brandApi;
  /**
   * Stays true until the first series load, so only that load can honor a preselected seriesCode.
   */
  private boolean firstLoad = true;
  private EmptyLayout emptyLayout;
  private FCLoadingDialog loadingDialog;
  private String brandCode;
  private String seriesCode;
  private String platform;
  /**
   * Set by onBrandChosen and attached to the result in finishWithSelection; it stays null if no
   * brand was chosen.
   */
  private Brand selectedBrand;
  private int selectType;

  public void setSelectType(int selectType) {
    this.selectType = selectType;
  }

  /**
   * Later requests and their responses read these values. If this is called after construction,
   * its platform replaces the one init read from the Intent.
   */
  public void setSelection(String platform, String brandCode, String seriesCode) {
    this.platform = platform;
    this.brandCode = brandCode;
    this.seriesCode = seriesCode;
  }

  /**
   * The context is cast to the view here and to Activity in init, so any other context throws
   * ClassCastException. The presenter registers itself with the view before init pulls widgets
   * from it.
   */
  public BrandPresenter(Context context) {
    this.context = context;
    view = (BrandIndexContract.BrandIndexView) this.context;
    view.setPresenter(this);
    loadingDialog = new FCLoadingDialog(context);
    init();
  }

  private void init() {
    Intent intent = ((Activity) context).getIntent();
    platform = intent.getStringExtra(Constants.EXTRA_PLATFORM);
    brandAdapter = view.getLetterAdapter();
    seriesAdapter = view.getBrandAdapter();
    modelAdapter = view.getSearchAdapter();

    brandList = view.getListView();
    seriesList = view.getIndexRecycler();
    modelList = view.getResultRecycler();
    letterHint = view.getHeaderView();
    emptyLayout = view.getEmptyLayout();
    // Tapping the empty or error layout retries the brand request.
    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadBrands();
      }
    });
    indexBar = view.getIndexBarView();
  }

  /**
   * Walks the brands in order. A letter keeps the index of its first brand, so letters A, A, B
   * give {A=0, B=2}, while every brand code maps to its own index.
   */
  private void indexBrands(List<Brand> brands) {
    brandPositions.clear();
    for (int i = 0; i < brands.size(); i++) {
      Brand brand = brands.get(i);
      char mapKey = brand.getC();
      if (!letterPositions.containsKey(mapKey)) {
        letterPositions.put(mapKey, i);
      }
      brand.setIndex(mapKey);
      brandPositions.put(brand.getCode(), i);
    }
    // The index bar gets the letter map and is shown only after a successful, non-empty brand
    // load.
    indexBar.setSections(letterPositions);
    indexBar.setVisibility(View.VISIBLE);
  }

  private void indexSeries(List<Brand> series) {
    seriesPositions.clear();
    for (int i = 0; i < series.size(); i++) {
      Brand brand = series.get(i);
      seriesPositions.put(brand.getCode(), i);
    }
  }

  private void showLoading() {
    loadingDialog.show();
  }

  private void hideLoading() {
    loadingDialog.dismiss();
  }

  public void onBrandChosen(BrandSelectedEvent event) {
    selectedBrand = event.brand;
  }

  /**
   * Copies the selected brand onto the event, returns the event under the car_type extra with
   * RESULT_OK, and closes the Activity.
   */
  public void finishWithSelection(SelectEvent event) {
    Intent intent = new Intent();
    event.setBrand(selectedBrand);
    intent.putExtra("car_type", event);
    ((Activity) context).setResult(Activity.RESULT_OK, intent);
    ((Activity) context).finish();
  }

  /**
   * Shows the loading dialog, requests the series of the chosen brand, and hides the model list at
   * once, before the response arrives.
   */
  public void onBrandSelected(BrandEvent event) {
    showLoading();
    // Only the first series load keeps the preselected series code.
    if (!firstLoad) {
      seriesCode = "";
    }
    else {
      firstLoad = false;
    }
    final Brand brand = event.getBrand();
    brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
    brandApi.getSeriesByBrand(platform, brand.getCode()).enqueue(new Callback<StandRespS<List<Brand>>>() {
      @Override
      public void onResponse(Call<StandRespS<List<Brand>>> call,
                             final Response<StandRespS<List<Brand>>> response) {
        // A null result from parseResponse is treated as success here; any other result shows the
        // toast.
        if (StandRespS.parseResponse(response) == null) {
          hideLoading();
          List<Brand> series = response.body().getData();

          // An empty series list only dismisses the dialog, and the previous series stay on
          // screen.
          if (series == null || series.isEmpty()) {
            return;
          }

          view.getTitleView()
              .setText(R.string.baselib_car_assess_title_activity_car_series);

          List<Brand> newSeries = new ArrayList<>();
          for (int i = 0; i < series.size(); i++) {
            newSeries.add(series.get(i));
          }
          // The selection is cleared and the position map rebuilt before the adapter gets the new
          // list, so the seriesCode lookup below matches what is displayed.
          seriesAdapter.clearSelection();
          indexSeries(newSeries);
          seriesAdapter.setBrands(newSeries, brand);
          seriesList.setVisibility(View.VISIBLE);
          // Scrolls so the preselected series sits up to two rows below the top: position 0 or 1
          // scrolls to 0, and position 5 scrolls to 3.
          if (!TextUtils.isEmpty(seriesCode) && seriesPositions.get(seriesCode) != null) {
            seriesList.getLayoutManager()
                .scrollToPosition(
                    seriesPositions.get(seriesCode) == 1 ? seriesPositions.get(seriesCode) - 1
                        : seriesPositions.get(seriesCode) >= 2 ? seriesPositions.get(seriesCode) - 2
                            : seriesPositions.get(seriesCode));
          }

          // Slides the list in from one width to the right back to its resting place over 200 ms.
          TranslateAnimation animation =
              new TranslateAnimation(seriesList.getWidth(), 0.0f, 0.0f, 0.0f);
          animation.setDuration(200);
          seriesList.startAnimation(animation);
        }
        else {
          hideLoading();
          Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {

        hideLoading();
        Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
      }
    });
    modelList.setVisibility(View.GONE);
  }

  /**
   * Requests the models of the chosen series and shows them in the model list with the same
   * slide-in.
   */
  public void onSeriesSelected(BrandChangedEvent event) {
    showLoading();
    final Brand series = event.getBrand();
    brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
    brandApi.getModelsBySeries(platform, series.getCode()).enqueue(new Callback<StandRespS<List<Brand>>>() {
      @Override
      public void onResponse(Call<StandRespS<List<Brand>>> call,
                             final Response<StandRespS<List<Brand>>> response) {
        hideLoading();
        if (StandRespS.parseResponse(response) == null) {
          hideLoading();
          List<Brand> models = response.body().getData();

          if (models == null || models.isEmpty()) {
            return;
          }

          view.getTitleView()
              .setText(R.string.baselib_car_assess_title_activity_car_model);

          List<Brand> newModels = new ArrayList<>();
          // Copies the models in reverse order and sets each title to its name, so a response of
          // [m1, m2, m3] is shown as m3, m2, m1.
          for (int i = models.size() - 1; i >= 0; i--) {
            Brand brand = models.get(i);
            brand.setTitle(brand.getName());
            newModels.add(brand);
          }

          modelAdapter.setBrands(newModels, series);
          modelList.setVisibility(View.VISIBLE);
          TranslateAnimation animation =
              new TranslateAnimation(modelList.getWidth(), 0.0f, 0.0f, 0.0f);
          animation.setDuration(200);
          modelList.startAnimation(animation);
        }
        else {
          hideLoading();
          Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
        }
      }

      @Override public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
        hideLoading();
        Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Loads the brands for the platform into the brand list, moving the empty layout through its
   * loading, empty, error and hidden states.
   */
  public void loadBrands() {
    emptyLayout.showLoading();
    brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
    brandApi.getBrandsByPlatform(platform).enqueue(new Callback<StandRespS<List<Brand>>>() {
      @Override
      public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
        if (StandRespS.parseResponse(response) == null) {
          List<Brand> brands = response.body().getData();
          if (brands == null || brands.isEmpty()) {
            emptyLayout.showEmpty();
            return;
          }
          indexBrands(brands);
          // Installed after indexing, so onFilter sees the filled letterPositions. A letter with
          // no brand hides the hint; otherwise the hint shows the letter and that letter's first
          // brand is scrolled to the top. The cast requires the brand list to use a
          // LinearLayoutManager.
          indexBar.setIndexBarFilter(new BaseIndexBar.IndexBarFilter() {
            @Override public void onFilter(float y, int height, char letter) {
              Integer letterPosition = letterPositions.get(letter);
              if (letterPosition == null) {
                letterHint.setVisibility(View.GONE);
              }
              else {
                letterHint.setVisibility(View.VISIBLE);
                letterHint.setText(String.valueOf(letter));
                ((LinearLayoutManager) brandList.getLayoutManager()).scrollToPositionWithOffset(
                    letterPosition, 0);
              }
            }
          });
          if (brands.size() == 0) {
            emptyLayout.showEmpty();
          }
          else {
            brandAdapter.setBrands(brands);
            emptyLayout.hide();

            // Uses the same two-row lead as for series, so a brand at position 7 scrolls to 5.
            if (!TextUtils.isEmpty(brandCode) && brandPositions.get(brandCode) != null) {
              brandList.getLayoutManager().scrollToPosition(brandPositions.get(brandCode) == 1
                  ? brandPositions.get(brandCode) - 1
                  : brandPositions.get(brandCode) >= 2 ? brandPositions.get(brandCode) - 2
                      : brandPositions.get(brandCode));
            }
          }
        }
        else {
          emptyLayout.showError();
        }
      }

      // A network or conversion failure shows the error layout, which retries the request on tap.
      @Override public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
        emptyLayout.showError();
      }
    });
  }
}
