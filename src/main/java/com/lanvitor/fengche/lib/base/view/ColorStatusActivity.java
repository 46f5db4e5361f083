/*
 * Lets the user pick one body color, interior color or stock status from a dictionary list, with
 * an optional free-text note, and returns it either as an activity result or through
 * Router.deliverResult. The "activity_enter_type" extra decides the layout, the title, the
 * dictionary type passed to ColorPresenter.loadUserStatus, the return path and the note rules. The
 * presenter calls back into the CarColorView methods for loading, error, note visibility and
 * loaded rows. The title submit button or a RefreshEvent returns the selection, and a LogoutEvent
 * opens the color note.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.ColorAdapter;
import com.lanvitor.fengche.lib.base.brand.ColorPresenter;
import com.lanvitor.fengche.lib.base.event.LogoutEvent;
import com.lanvitor.fengche.lib.base.event.RefreshEvent;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Response;

public class ColorStatusActivity extends FCBaseActivity implements CarColorView {
    private RecyclerView colorList;
    private ColorAdapter colorAdapter;
    private LinearLayout statusLayout;
    private EmptyLayout emptyLayout;
    private FrameLayout noteLayout;
    private EditText noteInput;
    private TextView countText;
    private ColorPresenter presenter;
    /**
     * Must be present: initAdapter switches on it, and a switch on a null String throws.
     */
    private String enterType;
    /**
     * Code to preselect once the rows arrive.
     */
    private String dictCode;
    /**
     * Only used in the counter text. It is 0 until showStatusNote or showColorNote sets it to 15.
     */
    private int maxLength;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle("确定");

        enterType = getIntent().getStringExtra("activity_enter_type");
        if (TextUtils.equals(enterType, "ENTER_TYPE_PRICE_COLOR")) {
            setContentView(R.layout.baselib_activity_price_color_select);
        }else {
            setContentView(R.layout.baselib_activity_color_status_select);
        }
        dictCode = getIntent().getStringExtra("dict_code");

        initViews();
        initAdapter();
    }

    private void initViews() {
        statusLayout = (LinearLayout) findViewById(R.id.base_ll_color_status_select);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        noteLayout = (FrameLayout) findViewById(R.id.base_fl_note);
        noteInput = (EditText) findViewById(R.id.base_et_note);
        countText = (TextView) findViewById(R.id.base_tv_count);
        colorList = (RecyclerView) findViewById(R.id.base_rv_color_status);
        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Text longer than 15 characters is cut by setText, which runs this callback
                    // again with 15 characters and updates the counter then. For example, pasting
                    // 20 characters leads to a second pass that shows "15/15".
                    int length = !TextUtils.isEmpty(s) ? s.length() : 0;
                    if (length > 15) {
                        String newStr = s.toString().substring(0, 15);
                        noteInput.setText(newStr);
                    } else {
                        countText.setText(length + "/" + maxLength);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initAdapter() {
        // Unknown enter types leave dictType empty and leave the note layout as the layout file
        // has it.
        String dictType = "";
        switch (enterType) {
            case "ENTER_TYPE_COLOR":
            case "ENTER_TYPE_RN_COLOR":
            case "ENTER_TYPE_PRICE_COLOR":
                mTitle.setText("车身颜色");
                dictType = "carColor";
                noteLayout.setVisibility(View.GONE);
                break;
            case "ENTER_TYPE_INTERIOR_COLOR":
                mTitle.setText("内饰颜色");
                dictType = "interior-color";
                noteLayout.setVisibility(View.GONE);
                break;
            case "ENTER_TYPE_RN_INTERIOR_COLOR":
                mTitle.setText("内饰颜色");
                dictType = "interior-color";
                noteLayout.setVisibility(View.GONE);
                break;
            // The status mode leaves the note layout alone; the presenter later calls
            // showStatusNote or hideNote.
            case "ENTER_TYPE_USER_DEFINE_STATUS":
                mTitle.setText("库存状态");
                dictType = "user_car_status";
                break;
            default:
                break;
        }
        colorAdapter = new ColorAdapter(ColorStatusActivity.this, enterType);
        colorList.setAdapter(colorAdapter);
        colorList.setHasFixedSize(true);
        colorList.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration colorDecoration = new StickyRecyclerHeadersDecoration(colorAdapter);
        colorList.addItemDecoration(colorDecoration);
        colorAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                colorDecoration.invalidateHeaders();
            }
        });
        // Only one row can be selected, so getSelectedCode and getSelectedName describe a single
        // choice.
        colorAdapter.setMultiSelect(false);

        presenter = new ColorPresenter(this);
        // The load starts after the adapter is attached, so onColorsLoaded always has somewhere to
        // put rows.
        presenter.loadUserStatus(dictType);
    }

    public void onEvent(LogoutEvent logoutEvent) {
        showColorNote();
    }

    public void onEvent(RefreshEvent refreshEvent) {
        submitSelection();
    }

    @Override
    protected void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void submit() {
        super.submit();
        submitSelection();
    }

    private void submitSelection() {
        // Only the two RN enter types answer through the router; every other type returns an
        // activity result.
        if (TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
            returnToRouter();
        } else {
            returnResult();
        }
    }

    public void returnResult() {
        Intent data = new Intent(ColorStatusActivity.this, ColorStatusActivity.class);
        data.putExtra("dict_code", colorAdapter.getSelectedCode());
        // Removes every "颜色" from the selected name, for example "X颜色" becomes "X".
        data.putExtra("dict_name", colorAdapter.getSelectedName().replace("颜色", ""));
        // The status mode always returns the note. Body color returns it only for code "16" and
        // interior color only for code "6", otherwise an empty string. The price-color mode adds
        // no user_input_text extra.
        if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
            data.putExtra("user_input_text", noteInput.getText().toString().trim());
        } else if (TextUtils.equals(enterType, "ENTER_TYPE_COLOR")) {
            if (TextUtils.equals(colorAdapter.getSelectedCode(), "16")) {
                data.putExtra("user_input_text", noteInput.getText().toString().trim());
            } else {
                data.putExtra("user_input_text", "");
            }
        } else if (TextUtils.equals(enterType, "ENTER_TYPE_INTERIOR_COLOR")) {
            if (TextUtils.equals(colorAdapter.getSelectedCode(), "6")) {
                data.putExtra("user_input_text", noteInput.getText().toString().trim());
            } else {
                data.putExtra("user_input_text", "");
            }
        }

        setResult(RESULT_OK, data);
        // The keyboard is hidden while the activity still has a focused view, before finish.
        hideKeyboard();
        finish();
    }

    private void returnToRouter() {
        // Comes from the launching intent, default 0, and tells the router which pending request
        // this result answers.
        requestCode = getIntent().getIntExtra("request_code", 0);
        HashMap params = new HashMap<>();
        params.put("code", colorAdapter.getSelectedCode());
        params.put("name", colorAdapter.getSelectedName().replace("颜色", ""));
        // Sets customName under the same rules as returnResult: the note only for code "16" in RN
        // color and code "6" in RN interior color.
        if (TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR")) {
            if (TextUtils.equals(colorAdapter.getSelectedCode(), "16")) {
                params.put("customName", noteInput.getText().toString().trim());
            } else {
                params.put("customName", "");
            }
        } else if (TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
            if (TextUtils.equals(colorAdapter.getSelectedCode(), "6")) {
                params.put("customName", noteInput.getText().toString().trim());
            } else {
                params.put("customName", "");
            }
        }
        Router.deliverResult(requestCode, params);
        finish();
    }

    private void showKeyboard() {
        noteInput.requestFocus();
        // Focus is requested first so that showSoftInput has a focused view to attach to.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(noteInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        // Uses the focused view's window token; with no focused view the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoading() {
        emptyLayout.showLoading();
        // The status layout is hidden so that only the loading or error state of the empty layout
        // shows.
        statusLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        emptyLayout.showError();
        statusLayout.setVisibility(View.GONE);
    }

    @Override
    public void showStatusNote() {
        noteLayout.setVisibility(View.VISIBLE);
        String text = getIntent().getStringExtra("user_input_text");
        // The displayed count is capped at 15. A longer prefill is also cut to 15 by the text
        // watcher when setText runs. A null extra gives a count of 0 and an empty field.
        int count = text != null ? Math.min(text.length(), 15) : 0;
        // Set before setText so that the watcher pass triggered by setText already shows "/15".
        maxLength = 15;
        noteInput.setHint("状态说明");
        noteInput.setText(text);
        countText.setText(count + "/" + maxLength);
    }

    @Override
    public void hideNote() {
        noteLayout.setVisibility(View.GONE);
    }

    @Override
    public void showColorNote() {
        maxLength = 15;
        noteInput.setHint("请输入颜色");
        noteLayout.setVisibility(View.VISIBLE);
        // Same prefill as showStatusNote, but with the color hint and the keyboard opened for
        // typing.
        String text = getIntent().getStringExtra("user_input_text");
        int count = text != null ? Math.min(text.length(), 15) : 0;
        noteInput.setText(text);
        countText.setText(count + "/" + maxLength);
        showKeyboard();
    }

    @Override
    public void onColorsLoaded(Response<StandRespS<List<CarColorUserStatus>>> response) {
        // Null or empty data shows the empty layout and hides the list.
        if (response.body().getData() == null || response.body().getData().size() == 0) {
            emptyLayout.showEmpty();
            statusLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.hide();
            statusLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(enterType, "ENTER_TYPE_PRICE_COLOR")) {
                colorAdapter.setColors(response.body().getData());
            } else {
                // The price-color mode builds a new list with a "no color limit" row with an empty
                // code in front, so the response list is not changed.
                List<CarColorUserStatus> colors = new ArrayList<>();
                CarColorUserStatus anyColor = new CarColorUserStatus();
                anyColor.setCode("");
                anyColor.setName("不限颜色");
                colors.add(anyColor);
                colors.addAll(response.body().getData());
                colorAdapter.setColors(colors);
            }
            // Runs after setColors so that the preselected code is matched against the new rows.
            colorAdapter.setSelectedCode(dictCode);
        }
    }
}
