/*
 * Lists system messages of one type, page by page from the message service. onCreate reads the
 * launch extras, builds the top bar and the pull-to-refresh list, fetches filter types in the
 * background, starts a refresh and marks this type's messages as read on the server. A refresh
 * replaces the shared messages list with the first page, and load-more appends the page that
 * follows lastMessageId; both finish in setLoadMoreEnabled, which stops the list's spinners,
 * toggles paging and the footer, and switches between the empty view and the list. Picking a
 * filter changes msgType and refreshes, while typeCode stays fixed at launch and drives type
 * loading and read-marking.
 */
package com.lanvitor.sysmsglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.sysmsglib.adapter.MsgListAdapter;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.MsgServiceFactory;
import com.lanvitor.sysmsglib.ui.FilterPopup;
import com.lanvitor.sysmsglib.ui.TopBarView;
import com.lanvitor.widgets.niuxlistview.NiuXListView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class MsgListActivity extends Activity implements NiuXListView.NiuXListViewListener {

    TopBarView topBar;
    FilterPopup filterPopup;
    NiuXListView listView;
    MsgListAdapter adapter;
    private View footerView;

    /**
     * A page counts as full when it returns at least pageSize items, and only a full page enables
     * load-more.
     */
    private int pageSize;
    /**
     * Cursor for onLoadMore: id of the last message in the list, or null when the list is empty.
     */
    private Long lastMessageId;
    private final int filterItemCount = 3;
    /**
     * msgType selects which messages are listed and changes with the filter; typeCode is the
     * launch type and does not change.
     */
    private String msgType = "";
    private String typeCode = "";
    private boolean showFilter = false;
    private String title = "";

    List<MsgEntity> messages = new ArrayList<MsgEntity>();
    List<FilterPopup.FilterItem> types = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts such as an Application, because
     * starting an Activity from those requires it.
     */
    static void start(Context context, String type, int pageSize, String title, boolean showFilter) {
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_page_size", pageSize);
        intent.putExtra("key_title", title);
        intent.putExtra("key_show_filter", showFilter);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_list);
        // readIntent must come before initViews, which reads showFilter and title.
        readIntent();
        initViews();
        loadTypes();
        listView.autoRefresh();
        markMessagesRead();
    }

    private void readIntent() {
        Intent intent = getIntent();
        msgType = intent.getStringExtra("key_type");
        // Both branches assign the key_type extra, so typeCode starts out equal to msgType.
        if (intent.getStringExtra("key_type") ==null) {
            typeCode = msgType;
        } else{
            typeCode = intent.getStringExtra("key_type");
        }
        // Pages hold 20 items when the extra is missing.
        pageSize = intent.getIntExtra("key_page_size", 20);
        showFilter = intent.getBooleanExtra("key_show_filter", false);
        title = intent.getStringExtra("key_title");
    }

    private void initViews() {
        footerView = View.inflate(this, R.layout.msgsdk_footer, null);
        topBar = (TopBarView) findViewById(R.id.topBarView);
        topBar.setOnTopBarButtonClickListener(new TopBarHandler());
        if (showFilter) {
            topBar.setRightButtonVisibility(View.VISIBLE);
        } else {
            topBar.setRightButtonVisibility(View.GONE);
        }

        listView = (NiuXListView) findViewById(R.id.listview);
        // Load-more stays off until the first page comes back full.
        listView.setPullLoadEnable(false);
        listView.init();
        adapter = new MsgListAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setNiuXListViewListener(this);
        listView.setEmptyContent(R.drawable.msgsdk_ic_empty, null, "暂无消息", 2, null, null);
        // The footer is added up front; setFooterVisible later removes it or adds it back.
        listView.addFooterView(footerView);
        if (title != null) {
            topBar.setTitleText(title);
        }
    }

    private void loadTypes() {
        String accountId = SysMsgManager.getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        // The response adds to types in place; FilterPopup receives this same list object when it
        // is first created on the first filter click.
        MsgServiceFactory.getSysMsgService().typeList(accountId, appName, typeCode, null, true, true).enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<TypeWrapperEntity>> call, Response<StdResponse<TypeWrapperEntity>> response) {
                TypeEntity[] list = response.body().getData().list;

                if (list !=null
                        && list.length > 0) {

                    for (TypeEntity entity : list) {
                        FilterPopup.FilterItem filterItem = new FilterPopup.FilterItem();
                        filterItem.name = entity.name;
                        filterItem.code = entity.code;
                        types.add(filterItem);
                    }
                }
            }

            @Override
            public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable throwable) {

            }
        });
    }

    private void initFilterPopup() {
        // Created lazily on the first right-button click, with whatever types have loaded by then.
        filterPopup = new FilterPopup(this, types, filterItemCount);
        filterPopup.setOnFilterSelectedListener(new FilterPopup.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(String name, String code) {
                // The chosen code becomes msgType and the list reloads from page one; typeCode is
                // left unchanged.
                msgType = code;
                filterPopup.dismiss();
                MsgListActivity.this.onRefresh();
            }
        });
    }

    private void markMessagesRead() {
        String accountId = SysMsgManager.getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        // Marks all messages of the launch type as read; success is ignored and failures are only
        // logged.
        MsgServiceFactory.getSysMsgService().markMessage(accountId, null, appName, typeCode, true, null).enqueue(new Callback<StdResponse<Void>>() {
            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {

            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable throwable) {
                if (throwable instanceof BizFailureException) {
                    StdResponse<Void> resp = ((BizFailureException) throwable).getBizDataCast();
                    Log.e("MsgListActivity", resp.getMsg());
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }

    class TopBarHandler implements TopBarView.TopBarButtonListener {
        @Override
        public void onLeftButtonClick() {
            finish();
        }

        @Override
        public void onRightButtonClick() {
            if (filterPopup == null) {
                initFilterPopup();
            }
            filterPopup.showAsDropDown(topBar);
        }
    }

    @Override
    public void onRefresh() {
        String accountId = SysMsgManager.getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        // A null cursor asks for the first page.
        MsgServiceFactory.getSysMsgService()
                .msgList(accountId,appName , msgType,
                        null, pageSize, true)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call, Response<StdResponse<MsgWrapperEntity>> response) {
                        MsgWrapperEntity data = response.body().getData();
                        // Clearing before copying makes a refresh replace the list instead of
                        // adding to it.
                        messages.clear();
                        boolean enable = false;

                        if (data.list != null) {
                            int index = 0;
                            for (; index < data.list.size(); index++) {
                                messages.add(data.list.get(index));
                            }
                            // With pageSize 20, a 20-item page enables load-more, while a 7-item
                            // page disables it and shows the footer.
                            enable = data.list.size() >= pageSize;
                        }
                        setLoadMoreEnabled(enable);
                        updateLastMessageId();
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable throwable) {
                        // Any failure ends paging; only an unresolved host, meaning no network,
                        // also shows a toast.
                        setLoadMoreEnabled(false);

                        if(throwable instanceof UnknownHostException) {
                            ToastUtils.show("网络异常");
                        }
                    }
                });
    }


    @Override
    public void onLoadMore() {
        String accountId = SysMsgManager.getConfig().getUserId();
        String appName = Sdk.getHostInfo().getAppName();
        MsgServiceFactory.getSysMsgService()
                .msgList(accountId, appName, msgType,
                        lastMessageId, pageSize, true)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call, Response<StdResponse<MsgWrapperEntity>> response) {
                        MsgWrapperEntity data = response.body().getData();
                        boolean enable = false;
                        if (data.list != null) {
                            for (int index = 0; index < data.list.size(); index++) {
                                messages.add(data.list.get(index));
                            }
                            enable = data.list.size() >= pageSize;
                        }
                        // Moves the cursor to the new last message, the same way
                        // updateLastMessageId does.
                        if (messages == null
                                || messages.size() == 0) {
                            lastMessageId = null;
                        } else {
                            lastMessageId = messages.get(messages.size() - 1).messageId;
                        }
                        setLoadMoreEnabled(enable);
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable throwable) {
                        // A failed page leaves load-more enabled so the user can pull again; the
                        // cursor is recomputed from the current list.
                        setLoadMoreEnabled(true);
                        updateLastMessageId();
                    }
                });
    }

    private void setLoadMoreEnabled(boolean enable) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(enable);
        // The footer is shown exactly when load-more is disabled.
        setFooterVisible(!enable);
        adapter.notifyDataSetChanged();
        // With no messages the empty view appears; otherwise it is hidden.
        if (messages.size() == 0) {
            listView.showEmptyView();
        } else {
            listView.hideEmptyView();
        }
    }

    private void updateLastMessageId() {
        if (messages == null
                || messages.size() == 0) {
            lastMessageId = null;
        } else {
            lastMessageId = messages.get(messages.size() - 1).messageId;
        }
    }

    private void setFooterVisible(boolean enabled) {
        if (enabled) {
            // A footer count of one is taken to mean footerView is not attached yet, which keeps
            // it from being added twice.
            if (listView.getFooterViewsCount() == 1) {
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }
}
