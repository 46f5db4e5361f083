/*
 * Holds everything one share panel needs: which channel buttons to offer, the text, link and image
 * to share, car and shop details, and optional custom button orders. Instances are normally made
 * through the nested Builder, which applies defaults and normalises the link, then passes every
 * value to the long constructor. ShareSocialWindowDelegate reads the flags and operation lists
 * once, when it builds the buttons. Getters such as getImageUrl and getUrlWithChannel work out the
 * final share payload each time they are called. The default image resource ids are static, so
 * every instance shares them, and they have no effect until initDefaultResId sets them.
 */
package com.lanvitor.android.sdk.pureshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareConstructorParam {
    private static final String TAG = "ShareConstructorParam";

    private String mCarId;
    private String mScene;
    /**
     * When no custom more-list is given, ShareSocialWindowDelegate uses true here to add the
     * nine-grid and single-photo buttons to the more row.
     */
    private boolean mHasMeiTu;
    private boolean hasPreview;
    private boolean hasCopyLink;
    private boolean hasWeChat;
    private boolean hasWeChatCircle;
    private boolean hasQQ;
    private boolean hasQZone;
    private boolean hasMiniProgram;
    private boolean hasHeader = true; // 是否有头部分享车辆信息
    private boolean hasChange = true; // 是否有换一换按钮
    private String title;
    /**
     * Baseline the title is compared against: it starts equal to title and can be replaced through
     * setOriginTitle, so isCustomedTitle can tell whether title has since diverged.
     */
    private String serverOriginTitle;
    private String content;
    private String url;
    private String imageUrl;
    private MiniProgramModel miniProgramModel;
    /**
     * May be null; getImgUrls hides that by returning a fresh empty list, so anything added to
     * that returned list is not kept.
     */
    private ArrayList<String> imgUrls;
    private int shareType;
    private boolean addChannel;
    private String platform;
    /**
     * When non-empty, ShareSocialWindowDelegate builds the main buttons from this list in its
     * order and ignores the per-channel flags; mMoreOperationTypes does the same for the more row
     * and overrides mHasMeiTu.
     */
    private List<ShareOperationType> mOperationTypes;
    private List<ShareOperationType> mMoreOperationTypes;
    private Map<String, String> mInstallmentParams; // 分期数据

    /**
     * Fallback image resources used by getImageUrl when imageUrl is empty, where zero means unset;
     * being static, a call to initDefaultResId also affects instances that already exist.
     */
    static int hasPreviewImageResId, hasNoPreViewImageResId;

    private String mShareUserName;
    private String mShareCarNum;
    private String mShareShopName;
    private String mCarModelName;
    private String mSavePrice;
    private Map<String, Object> mExtraData;

    /**
     * 设置默认有预览按钮时 显示图片的资源id和默认没有预览按钮时 显示图片的资源id，只会生成一个文件
     *
     * @param withPreViewImageResId    有预览按钮时图片的资源id
     * @param hasNoPreViewImageResId   无预览按钮时图片的资源id
     */
    public static void initDefaultResId(int withPreViewImageResId, int hasNoPreViewImageResId) {
        ShareConstructorParam.hasPreviewImageResId = withPreViewImageResId;
        ShareConstructorParam.hasNoPreViewImageResId = hasNoPreViewImageResId;
    }

    public boolean isHasWeChat() {
        return hasWeChat;
    }

    public boolean isHasWeChatCircle() {
        return hasWeChatCircle;
    }

    public boolean isHasQQ() {
        return hasQQ;
    }

    public boolean isHasQZone() {
        return hasQZone;
    }

    public boolean isHasMiniProgram() {
        return hasMiniProgram;
    }

    /**
     * Stores each argument as given and copies no list or map, so later changes a caller makes to
     * those collections show through here; Builder.build is the usual caller.
     */
    public ShareConstructorParam(String carId,
                                 boolean hasMeiTu,
                                 boolean hasPreview,
                                 boolean hasCopyLink,
                                 boolean hasWeChat,
                                 boolean hasWeChatCircle,
                                 boolean hasQQ,
                                 boolean hasQZone,
                                 boolean hasMiniProgram,
                                 boolean hasChange,
                                 boolean hasHeader,
                                 String title,
                                 String content,
                                 String url,
                                 String imageUrl,
                                 MiniProgramModel miniProgramModel,
                                 ArrayList<String> imgUrls,
                                 int shareType,
                                 boolean addChannel,
                                 String platform,
                                 String shareUserName,
                                 String shareCarNum,
                                 String shareShopName,
                                 String carModelName,
                                 String savePrice,
                                 Map<String, String> installmentParams,
                                 String scene,
                                 List<ShareOperationType> operationTypes,
                                 List<ShareOperationType> moreOperationTypes,
                                 Map<String, Object> extraData) {
        mCarId = carId;
        mHasMeiTu = hasMeiTu;
        this.hasPreview = hasPreview;
        this.hasCopyLink = hasCopyLink;
        this.hasWeChat = hasWeChat;
        this.hasWeChatCircle = hasWeChatCircle;
        this.hasQQ = hasQQ;
        this.hasQZone = hasQZone;
        this.hasMiniProgram = hasMiniProgram;
        this.hasChange = hasChange;
        this.hasHeader = hasHeader;
        this.title = title;
        // Seeding the baseline with the same title keeps isCustomedTitle false until setTitle or
        // setOriginTitle makes the two differ.
        this.serverOriginTitle = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.miniProgramModel = miniProgramModel;
        this.imgUrls = imgUrls;
        this.shareType = shareType;
        this.addChannel = addChannel;
        this.platform = platform;
        this.mShareUserName = shareUserName;
        this.mShareCarNum = shareCarNum;
        this.mShareShopName = shareShopName;
        this.mCarModelName = carModelName;
        this.mSavePrice = savePrice;
        this.mInstallmentParams = installmentParams;
        this.mScene = scene;
        this.mOperationTypes = operationTypes;
        this.mMoreOperationTypes = moreOperationTypes;
        this.mExtraData = extraData;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public boolean isHasChange() {
        // The change button is reported only when it is enabled and a scene is set; with hasChange
        // true but a null or empty scene this returns false.
        return hasChange && !TextUtils.isEmpty(mScene);
    }

    /**
     * Replaces the baseline used by isCustomedTitle; being protected, only this package and
     * subclasses can reset it.
     */
    protected void setOriginTitle(String serverOriginTitle) {
        this.serverOriginTitle = serverOriginTitle;
    }

    protected boolean isCustomedTitle() {
        // TextUtils.equals treats two nulls as equal, so a null title with a null baseline counts
        // as not customised; a built title "A" followed by setTitle("B") makes this true.
        return !TextUtils.equals(title, serverOriginTitle);
    }

    public int getShareType() {
        return this.shareType;
    }

    public boolean getAddChannel() {
        return this.addChannel;
    }

    public String getPlatform() {
        return this.platform;
    }

    public ArrayList<String> getImgUrls() {
        if (imgUrls == null) {
            // A new list on each call while the field is null, so callers can iterate without a
            // null check, but writes to it are lost; setImgUrls is the way to store urls.
            return new ArrayList<>();
        }
        return imgUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlWithChannel(String channelCode) {
        // A null or empty url yields an empty string rather than null, and channelCode is appended
        // verbatim, so it must already be a complete query fragment.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // A url that already carries a sharechannel parameter is returned untouched, so the tag is
        // never added twice.
        if (url.contains("sharechannel=")) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&" + channelCode;
        } else {
            return url + "?" + channelCode;
        }
    }

    public String getImageUrl() {
        // An explicit imageUrl always wins; otherwise a default image resource is written to a
        // file and the result of that save is returned.
        if (TextUtils.isEmpty(imageUrl)) {
            int resId = 0;
            // With preview on, the preview image is preferred, but if its id is zero this falls
            // through to the no-preview id, so a panel that has a preview can still get the
            // no-preview image.
            if (hasPreview && hasPreviewImageResId != 0) {
                resId = hasPreviewImageResId;
            } else if (hasNoPreViewImageResId != 0) {
                resId = hasNoPreViewImageResId;
            }
            if (resId != 0) {
                // Decodes and saves again on every call while imageUrl is empty, and needs
                // ShareEngine's context; the file name is derived from the resource id through
                // FileUtil.getImgMd5Name, so the same id always gives the same name.
                Bitmap bitmap = BitmapFactory.decodeResource(ShareEngine.getContext().getResources(), resId);
                return FileUtil.saveImage(ShareEngine.getContext(), bitmap, FileUtil.getImgMd5Name(String.valueOf(resId)));
            }
            // Reached when there is no image url and both default ids are zero; the result is an
            // empty string, not null.
            return "";
        } else {
            return imageUrl;
        }
    }

    public MiniProgramModel getMiniProgramModel() {
        if (miniProgramModel == null) {
            // A fresh empty model when none was given, so callers always get an object, but
            // changes made to it are not stored back.
            return new MiniProgramModel();
        }
        return miniProgramModel;
    }

    public String getShareUserName() {
        return mShareUserName;
    }

    public String getShareCarNum() {
        return mShareCarNum;
    }

    public String getShareShopName() {
        return mShareShopName;
    }

    public String getCarModelName() {
        return mCarModelName;
    }

    public String getSavePrice() {
        return mSavePrice;
    }

    /**
     * 设置节省金额
     *
     * @param savePrice String值
     */
    public void setSavePrice(String savePrice) {
        this.mSavePrice = savePrice;
    }

    public Map<String, String> getInstallmentParams() {
        return mInstallmentParams;
    }

    public void setInstallmentParams(Map<String, String> installmentParams) {
        this.mInstallmentParams = installmentParams;
    }

    public String getCarId() {
        return mCarId;
    }

    public String getScene() {
        return mScene;
    }

    public boolean isHasMeiTu() {
        return mHasMeiTu;
    }

    public boolean isHasPreview() {
        return hasPreview;
    }

    public boolean isHasCopyLink() {
        return hasCopyLink;
    }

    public List<ShareOperationType> getOperationTypes() {
        return mOperationTypes;
    }

    public List<ShareOperationType> getMoreOperationTypes() {
        return mMoreOperationTypes;
    }

    /**
     * 设置车辆ID
     *
     * @param carId 车辆唯一标识
     */
    public void setCarId(String carId) {
        this.mCarId = carId;
    }

    /**
     * 设置是否有九宫格和图片分享
     */
    public void setHasMeiTu(boolean hasMeiTu) {
        mHasMeiTu = hasMeiTu;
    }

    /**
     * 设置是否含有预览
     */
    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    /**
     * 设置是否复制链接
     */
    public void setHasCopyLink(boolean hasCopyLink) {
        this.hasCopyLink = hasCopyLink;
    }

    /**
     * 设置是否有微信
     */
    public void setHasWeChat(boolean hasWeChat) {
        this.hasWeChat = hasWeChat;
    }

    /**
     * 设置是否有微信朋友圈
     */
    public void setHasWeChatCircle(boolean hasWeChatCircle) {
        this.hasWeChatCircle = hasWeChatCircle;
    }

    /**
     * 设置是否含有QQ
     */
    public void setHasQQ(boolean hasQQ) {
        this.hasQQ = hasQQ;
    }

    /**
     * 设置是否有QQ Zone
     */
    public void setHasQZone(boolean hasQZone) {
        this.hasQZone = hasQZone;
    }

    /**
     * 设置是否有头部车辆信息
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * 设置是否有换一换按钮
     */
    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * 设置分享文案标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置分享链接
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 分享链接的图片
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setAddChannel(boolean addChannel) {
        this.addChannel = addChannel;
    }

    public void setShareUserName(String shareUserName) {
        this.mShareUserName = shareUserName;
    }

    public void setShareCarNum(String carNum) {
        this.mShareCarNum = carNum;
    }

    public void setShareShopName(String shopName) {
        this.mShareShopName = shopName;
    }

    public void setCarModelName(String carModelName) {
        this.mCarModelName = carModelName;
    }

    /**
     * 设置场景值
     */
    public void setScene(String scene) {
        this.mScene = scene;
    }

    /**
     * 开发者制定分享面板主面板按钮顺序
     */
    public void setOperationTypes(List<ShareOperationType> operationTypes) {
        this.mOperationTypes = operationTypes;
    }

    /**
     * 开发者制定分享面板更多面板按钮顺序
     */
    public void setMoreOperationTypes(List<ShareOperationType> moreOperationTypes) {
        this.mMoreOperationTypes = moreOperationTypes;
    }

    /**
     * 设置分享添加额外参数
     *
     * @param extraData 参数
     */
    public void setExtraData(Map<String, Object> extraData) {
        this.mExtraData = extraData;
    }

    public Map<String, Object> getExtraData() {
        return mExtraData;
    }

    /**
     * Collects the values for ShareConstructorParam with these defaults: main channels, copy link,
     * preview, header and the change button on; nine-grid photos and mini program off; channel
     * tagging on; shareType 0. Every setter returns this builder for chaining, and each build call
     * makes a new instance from the current values.
     */
    public static final class Builder {
        private String carId;
        private String scene;
        private boolean hasMeiTu = false;
        private boolean hasPreview = true;
        private boolean hasCopyLink = true;
        private boolean hasWeChat = true;
        private boolean hasWeChatCircle = true;
        private boolean hasQQ = true;
        private boolean hasQZone = true;
        private boolean hasMiniProgram = false;
        private boolean hasHeader = true;
        private boolean hasChange = true;
        private String title;
        private String content;
        private String url;
        private String imageUrl;
        private MiniProgramModel miniProgramModel;
        private ArrayList<String> imgUrls;
        private int shareType;
        private boolean addChannel = true;
        private String platform;
        private String mShareUserName;
        private String mShareCarNum;
        private String mShareShopName;
        private String mCarModelName;
        private Map<String, String> installmentParams;
        private String mSavePrice;

        private List<ShareOperationType> mOperationTypes;
        private List<ShareOperationType> mMoreOperationTypes;
        private Map<String, Object> extraData;

        public ShareConstructorParam build() {
            // Arguments are positional and must follow the constructor's order exactly; hasChange
            // comes before hasHeader, and swapping neighbours of the same type would still compile
            // but mix the flags up.
            return new ShareConstructorParam(carId,
                    hasMeiTu,
                    hasPreview,
                    hasCopyLink,
                    hasWeChat,
                    hasWeChatCircle,
                    hasQQ,
                    hasQZone,
                    hasMiniProgram,
                    hasChange,
                    hasHeader,
                    title,
                    content,
                    url,
                    imageUrl,
                    miniProgramModel,
                    imgUrls,
                    shareType,
                    addChannel,
                    platform,
                    mShareUserName,
                    mShareCarNum,
                    mShareShopName,
                    mCarModelName,
                    mSavePrice,
                    installmentParams,
                    scene,
                    mOperationTypes,
                    mMoreOperationTypes, extraData);
        }

        public Builder setCarId(String carId) {
            this.carId = carId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public Builder setShareUserName(String shareUserName) {
            this.mShareUserName = shareUserName;
            return this;
        }

        public Builder setShareCarNum(String carNum) {
            this.mShareCarNum = carNum;
            return this;
        }

        public Builder setShareShopName(String shopName) {
            this.mShareShopName = shopName;
            return this;
        }

        public Builder setCarModelName(String carModelName) {
            this.mCarModelName = carModelName;
            return this;
        }

        public Builder setSavePrice(String savePrice) {
            this.mSavePrice = savePrice;
            return this;
        }

        public Builder setInstallmentParams(Map<String, String> installmentParams) {
            this.installmentParams = installmentParams;
            return this;
        }

        public Builder setMiniProgramModel(MiniProgramModel miniProgramModel) {
            this.miniProgramModel = miniProgramModel;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setAddChannel(boolean addChannel) {
            this.addChannel = addChannel;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setUrl(String url) {
            // A null or empty url is ignored, which keeps whatever url was set before, or null if
            // none was.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    this.url = url;
                } else {
                    this.url = "http://" + url;
                }
            }
            return this;
        }

        /**
         * Sets the single image url read by getImageUrl; setImgUrls below sets the separate list
         * of images.
         */
        public Builder setImgUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImgUrls(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
            return this;
        }

        public Builder hasMeiTu(boolean hasMeiTu) {
            this.hasMeiTu = hasMeiTu;
            return this;
        }

        public Builder hasPreview(boolean hasPreview) {
            this.hasPreview = hasPreview;
            return this;
        }

        public Builder hasCopyLink(boolean hasCopyLink) {
            this.hasCopyLink = hasCopyLink;
            return this;
        }

        public Builder hasWeChat(boolean hasWeChat) {
            this.hasWeChat = hasWeChat;
            return this;
        }

        public Builder hasWeChatCircle(boolean hasWeChatCircle) {
            this.hasWeChatCircle = hasWeChatCircle;
            return this;
        }

        public Builder hasQQ(boolean hasQQ) {
            this.hasQQ = hasQQ;
            return this;
        }

        public Builder hasMiniProgram(boolean hasMiniProgram) {
            this.hasMiniProgram = hasMiniProgram;
            return this;
        }

        public Builder hasQZone(boolean hasQZone) {
            this.hasQZone = hasQZone;
            return this;
        }

        /**
         * 自定义按钮类型和顺序, 若设置该选项，则hasWeChat、hasWeChatCircle、hasQQ、hasQZone、hasCopyLink、hasPreview都将不再生效
         */
        public Builder customOprationTypes(List<ShareOperationType> operationTypes) {
            // The warning is logged on every call, even for a null or empty list, yet the override
            // only applies to a non-empty list, because ShareSocialWindowDelegate checks the size
            // before using it.
            Log.w(TAG,"自定义customOprationTypes后，hasWeChat、hasWeChatCircle、hasQQ、hasQZone、hasCopyLink、hasPreview方法将不再生效");
            mOperationTypes = operationTypes;
            return this;
        }

        /**
         * 自定义按钮类型和顺序, 若设置该选项，则hasMeiTu将不再生效
         */
        public Builder customMoreOperationTypes(List<ShareOperationType> moreOperationTypes) {
            // As with customOprationTypes, a null or empty list leaves hasMeiTu in effect when the
            // delegate builds the more row.
            Log.w(TAG,"自定义customMoreOperationTypes后，hasMeiTu方法将不再生效");
            mMoreOperationTypes = moreOperationTypes;
            return this;
        }

        public Builder hasHeader(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }

        public Builder hasChange(boolean hasChange) {
            this.hasChange = hasChange;
            return this;
        }

        public Builder setExtraData(Map<String, Object> extraData) {
            this.extraData = extraData;
            return this;
        }
    }
}
