/*
 * Builds and runs a bottom share popup with an image preview, an editable title field with an edit
 * icon, a refresh row, a cancel button and two horizontal lists of share operations. The
 * constructor creates the window and attaches all listeners, and setParam then shows or hides the
 * header and refresh rows and fills in the image and title. The title comes from the param or from
 * a network request by scene, has its placeholders filled in by constructShowContent, and is
 * written into the field. Every edit is copied back into the param's title, so the param is the
 * state shared with the other share classes. show and disMissWindow open and close the popup.
 */
package com.lanvitor.android.sdk.pureshare;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.api.IShareApi;
import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareCopyWrite;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;
import com.lanvitor.android.sdk.pureshare.util.KeyBoardUtils;
import com.lanvitor.android.sdk.pureshare.util.ViewUtils;
import com.lanvitor.android.sdk.pureshare.widget.WrapContentLinearLayoutManager;
import com.lanvitor.android.sdk.shareaction.util.ToastUtil;
import com.lanvitor.android.sdk.shareaction.util.UrlDecider;
import com.lanvitor.fengche.fcnetwork.res.ApiResponse;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;

import java.io.File;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分享弹窗的View视图控制
 */
public class ShareCarViewContainer {
    /**
     * Shared share state. Its title is overwritten on every text change once set, and
     * flushContentByScene reads it without a null check, so setParam must run before the refresh
     * row can be tapped.
     */
    private ShareConstructorParam mParam;

    private View mViewContainer;
    private Context mContext;

    /**
     * Header row (image and title) and refresh row. Their visibility follows the param's header
     * and change flags in setParam.
     */
    private View llShareContent, llFlushContent;

    private IShareApi mIShareApi;
    private IShareClickListener mIShareClickListener;

    //popWindow
    private PopupWindow mOptionPopupWindow;

    //编辑标题
    private SimpleDraweeView mSimpleDraweeView;
    private ProgressBar mLoadingProgress;
    private EditText mEditTextView;

    private ImageView mIvEdit;
    /**
     * Starts false and becomes true after the first request finishes, whether it succeeds or
     * fails. So only the first network failure is silent, and any later failure shows a toast.
     */
    private boolean mIsDisplayFailedInfo;//判断是否是手动执行的刷新


    public Context getContext() {
        return mContext;
    }

    public ShareConstructorParam getParam() {
        return mParam;
    }

    void setParam(ShareConstructorParam param) {
        this.mParam = param;
        //如果是自定义卡片,则隐藏刷新框、分享con
        llShareContent.setVisibility(mParam.isHasHeader() ? View.VISIBLE : View.GONE);
        llFlushContent.setVisibility(mParam.isHasChange() ? View.VISIBLE : View.GONE);
        //绑定基础的分享内容
        if (mParam.isHasHeader()) {
            bindDefaultShareContent();
        }
    }

    private void onBury(String buryAction) {
        ShareSocial.onBury(buryAction);
    }

    /**
     * Falls back to false when no param has been set yet, rather than failing.
     */
    boolean isCustomedTitle() {
        if (mParam == null) {
            return false;
        }
        return mParam.isCustomedTitle();
    }

    ShareCarViewContainer(Context context, IShareApi shareApi, IShareClickListener shareClickListener) {
        mContext = context;
        mIShareApi = shareApi;
        mIShareClickListener = shareClickListener;
        // Set explicitly before initViews runs so the first automatic refresh cannot show a
        // failure toast.
        mIsDisplayFailedInfo = false;
        // Order matters: initViews looks up child views in the content view that initWindow
        // stores.
        initWindow();
        initViews();
    }

    private void initWindow() {
        mOptionPopupWindow = new ConditionWindow(mContext, R.layout.pure_view_car_share_pop);
        mViewContainer = mOptionPopupWindow.getContentView();
    }

    private void initViews() {
        mSimpleDraweeView = (SimpleDraweeView) mViewContainer.findViewById(R.id.sdv_edit_img);
        mLoadingProgress = (ProgressBar) mViewContainer.findViewById(R.id.pb_loading_share_info);
        mEditTextView = (EditText) mViewContainer.findViewById(R.id.et_edit_share_info);
        initInputEditTextState();

        mOptionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The keyboard is tied to the edit field, so it would stay open after the popup
                // closes unless it is hidden here.
                KeyBoardUtils.hideKeyBoard(mEditTextView);
            }
        });

        mIvEdit = (ImageView) mViewContainer.findViewById(R.id.iv_edit_share_info);
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the field editable, hides the icon while editing and opens the keyboard.
                // onInputDownAction reverses this when the user presses Done.
                startEditInfo();
                setIvEditState(false);
                KeyBoardUtils.showKeyBoard(mEditTextView);
            }
        });
        // Enlarges the small icon's tap area by 16dp on every side.
        updateTouchDelegate(mIvEdit, true);

        llShareContent = mViewContainer.findViewById(R.id.ll_edit_share_info_content);
        llFlushContent = mViewContainer.findViewById(R.id.ll_flush_info);
        llFlushContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBury("FXZJ_HYH");
                // A manual refresh replaces the current title with new server text, which also
                // overwrites any edits the user made.
                flushContentByScene();
            }
        });

        mViewContainer.findViewById(R.id.popview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBury("FXZJ_QX");
                mIShareClickListener.onCancel();
                disMissWindow();
            }
        });
    }

    private void initInputEditTextState() {
        mEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke is copied into the param title. Before setParam this is ignored,
                // because refreshShareContent checks for null.
                refreshShareContent(s.toString());
            }
        });

        mEditTextView.setSingleLine(true);
        mEditTextView.setLines(3);
        mEditTextView.setHorizontallyScrolling(false);
        mEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action commits the edit. Any other action returns false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputDownAction();
                    return true;
                }
                return false;
            }
        });

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyBoardUtils.hideKeyBoard(v);
                }
            }
        });

        mEditTextView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // If the field leaves the window, for example because its host is torn down, the
                // popup is closed too.
                disMissWindow();
            }
        });

        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap makes the field editable and hides the icon. The keyboard is opened by the
                // touch listener below on ACTION_UP.
                startEditInfo();
                setIvEditState(false);
            }
        });
        mEditTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    KeyBoardUtils.showKeyBoard(mEditTextView);
                }
                // Returns false so the event still reaches the click listener and the normal
                // cursor handling.
                return false;
            }
        });

        if (mEditTextView.getVisibility() == View.VISIBLE) {
            // Posted rather than run directly, so focus is requested after construction has
            // finished and not while the views are still being set up.
            mEditTextView.post(new Runnable() {
                @Override
                public void run() {
                    startEditInfo();
                }
            });
        }
    }

    private void onInputDownAction() {
        setIvEditState(true);
        KeyBoardUtils.hideKeyBoard(mEditTextView);
        // The text is also stored here, even though the TextWatcher has already copied each
        // change.
        refreshShareContent(mEditTextView.getEditableText().toString());
    }

    /**
     * 如果有默认title，先显示默认title，否则按场景刷新文案
     */
    private void bindDefaultShareContent() {
        //给image赋值
        String imageUrl = mParam.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // An http prefix marks a remote image and its URL is passed through UrlDecider. Any
            // other non-empty value is treated as a local file path.
            if (imageUrl.startsWith("http")) {
                mSimpleDraweeView.setImageURI(UrlDecider.getIconResultUrl(imageUrl));
            } else {
                mSimpleDraweeView.setImageURI(Uri.fromFile(new File(imageUrl)));
            }
        }

        if (TextUtils.isEmpty(mParam.getTitle())) {
            // With no preset title, the text is fetched from the server by scene. A preset title
            // is shown directly after placeholders are filled.
            flushContentByScene();
        } else {
            showShareContentToView(mParam.getTitle());
        }
    }

    private void refreshShareContent(String text) {
        if (mParam != null) {
            // The param keeps the latest visible text, so whoever reads getParam().getTitle() sees
            // user edits and the filled-in server text.
            mParam.setTitle(text);
        }
    }

    void show(View view) {
        if (mOptionPopupWindow != null) {
            // The popup is anchored at the bottom of the window that holds the given view, with no
            // offset.
            mOptionPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    void disMissWindow() {
        // The isShowing check makes repeated calls harmless; the detach listener and the cancel
        // button can both call this.
        if (mOptionPopupWindow != null && mOptionPopupWindow.isShowing()) {
            mOptionPopupWindow.dismiss();
        }
    }

    private void updateTouchDelegate(final View vDelegate, boolean enable) {
        if (enable) {
            // The value is read before posting but used only inside the runnable. Posting lets
            // layout finish first, so getHitRect returns real bounds.
            final float pxValue = ViewUtils.pxFromDp(vDelegate.getContext(), 16);
            vDelegate.post(new Runnable() {
                @Override
                public void run() {
                    final Rect rect = new Rect();
                    vDelegate.getHitRect(rect);
                    // Example: a hit rect of (100,40,148,88) with a 16dp margin at density 2
                    // (32px) becomes (68,8,180,120).
                    rect.left -= pxValue;
                    rect.top -= pxValue;
                    rect.right += pxValue;
                    rect.bottom += pxValue;
                    ViewUtils.enableTouchDelegate(vDelegate, rect);
                }
            });
        } else {
            // Passing null removes any earlier delegate. The shown callers only use enable = true.
            vDelegate.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.enableTouchDelegate(vDelegate, null);
                }
            });
        }
    }

    private void startEditInfo() {
        mEditTextView.setEnabled(true);
        mEditTextView.setFocusable(true);
        mEditTextView.setFocusableInTouchMode(true);
        // The Done action lets the single-line field raise IME_ACTION_DONE, which the editor
        // listener handles.
        mEditTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditTextView.requestFocus();
    }

    private void setIvEditState(boolean show) {
        if (mIvEdit != null) {
            mIvEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void flushContentByScene() {
        // With no API or no scene, nothing is requested and the current title stays. A request
        // without a scene would have nothing to select text by.
        if (mIShareApi == null || TextUtils.isEmpty(mParam.getScene())) {
            return;
        }
        showLoadingProgress();

        mIShareApi.getCarShareInfoAutoAdd(mParam.getScene(), mParam.getShareCarNum(), mParam.getCarModelName()
                , mParam.getCarId(), GsonSingleton.getGsonInstance().toJson(mParam.getInstallmentParams())
        ).enqueue(new Callback<ApiResponse<ShareCopyWrite>>() {
            @Override
            public void onResponse(Call<ApiResponse<ShareCopyWrite>> call, Response<ApiResponse<ShareCopyWrite>> response) {
                ResponseError responseError = ApiResponse.extractError(response);
                // Cleared first so that an error response leaves no stale origin title.
                mParam.setOriginTitle(null);
                if (responseError == null) {
                    showLoadingResult(true);
                    ShareCopyWrite shareCopyWrite = response.body().getData();
                    String copyWriting = shareCopyWrite.getCopywriting();
                    // The raw server text, before placeholders are filled, is kept as the origin
                    // title, and the filled text is shown.
                    mParam.setOriginTitle(copyWriting);
                    showShareContentToView(copyWriting);
                } else {
                    showLoadingResult(false);
                    // Server-side errors are passed to the "errorHandler" route instead of a local
                    // toast. The failure flag is still set below.
                    Router.open(mContext, RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(responseError)));
                }
                mIsDisplayFailedInfo = true;
            }

            @Override
            public void onFailure(Call<ApiResponse<ShareCopyWrite>> call, Throwable t) {
                showLoadingResult(false);
                // Transport failures before any request has completed are not reported. Every
                // later failure shows a toast.
                if (mIsDisplayFailedInfo) {
                    ToastUtil.showShareToast(mContext, "\u5237\u65b0\u6587\u6848\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
                mIsDisplayFailedInfo = true;
            }
        });
    }

    private void showShareContentToView(String content) {
        String showContent = constructShowContent(content);
        // The param is updated before setText, and setText then runs the TextWatcher again with
        // the same text.
        refreshShareContent(showContent);
        if (mEditTextView != null) {
            mEditTextView.setText(showContent);
            if (mEditTextView.length() > 0) {
                // Moves the cursor to the end so that typing appends. An empty field is skipped.
                mEditTextView.setSelection(mEditTextView.length());
            }
        }


    }

    /**
     * 根据模板内容组合内容
     */
    private String constructShowContent(String content) {
        //组合用户
        if (content.contains("(#user)") && !TextUtils.isEmpty(mParam.getShareUserName())) {
            // Each token is replaced only when its value is non-empty, otherwise the literal token
            // stays. Example: "(#user) drives (#car)" with an empty user name and car "Sedan"
            // becomes "(#user) drives Sedan".
            content = content.replace("(#user)", mParam.getShareUserName());
        }
        //组合车牌
        if (content.contains("(#carNum)") && !TextUtils.isEmpty(mParam.getShareCarNum())) {
            content = content.replace("(#carNum)", mParam.getShareCarNum());
        }
        //组合商家
        if (content.contains("(#shop)") && !TextUtils.isEmpty(mParam.getShareShopName())) {
            content = content.replace("(#shop)", mParam.getShareShopName());
        }
        //组合车型
        if (content.contains("(#car)") && !TextUtils.isEmpty(mParam.getCarModelName())) {
            content = content.replace("(#car)", mParam.getCarModelName());
        }
        //组合降价
        if (!TextUtils.isEmpty(mParam.getSavePrice())) {
            // The save price goes into a fixed template and is put in front of the text. The CHINA
            // locale keeps formatting the same on every device locale.
            String reduceMessage = String.format(Locale.CHINA, "\u3010\u7701%s\u4e07\u3011", mParam.getSavePrice());
            content = reduceMessage + content;
        }
        return content;
    }

    private void showLoadingProgress() {
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    private void showLoadingResult(boolean result) {
        // Both success and failure just hide the spinner, so the result flag does not change what
        // is shown.
        goneProgress();
    }

    private void goneProgress() {
        mLoadingProgress.setVisibility(View.GONE);
    }

    void setShareOptions(List<Operation> options) {
        RecyclerView recyclerShareOptions = (RecyclerView) mViewContainer.findViewById(R.id.rv_popview_share_mob_social);
        // Fixed size tells RecyclerView that item changes won't resize the list itself, which lets
        // it skip some layout passes.
        recyclerShareOptions.setHasFixedSize(true);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerShareOptions.setLayoutManager(linearLayoutManager);
        // Each call adds one more spacing decoration to the same RecyclerView.
        recyclerShareOptions.addItemDecoration(new SpacesItemDecoration(mContext));
        //设置adapter
        OperationAdapter operationAdapter = new OperationAdapter(options, R.layout.pure_list_operation_content);
        recyclerShareOptions.setAdapter(operationAdapter);
    }

    void setShareMoreOptions(List<Operation> list) {
        RecyclerView recyclerShareMoreOptions = (RecyclerView) mViewContainer.findViewById(R.id.rl_popview_share_more_recycler_view);
        // A null or empty list hides the whole "more" row instead of showing an empty strip.
        if (list == null || list.size() == 0) {
            recyclerShareMoreOptions.setVisibility(View.GONE);
        } else {
            recyclerShareMoreOptions.setVisibility(View.VISIBLE);
            recyclerShareMoreOptions.setHasFixedSize(true);
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerShareMoreOptions.setLayoutManager(linearLayoutManager);
            recyclerShareMoreOptions.addItemDecoration(new SpacesItemDecoration(mContext));
            //设置adapter
            OperationAdapter operationAdapter = new OperationAdapter(list, R.layout.pure_list_operation_content);
            recyclerShareMoreOptions.setAdapter(operationAdapter);
        }
    }
}
