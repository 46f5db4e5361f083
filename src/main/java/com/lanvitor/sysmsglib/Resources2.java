package com.lanvitor.sysmsglib;

/**
 * 卡片使用的资源，指向本包的 R
 */
public final class Resources2 {
    private Resources2() {
    }

    public static final class layout {
        public static final int msgsdk_msg_no_pic = R.layout.msgsdk_msg_no_pic;
        public static final int msgsdk_msg_no_pic_read = R.layout.msgsdk_msg_no_pic_read;
        public static final int msgsdk_msg_no_pic_no_bottom = R.layout.msgsdk_msg_no_pic_no_bottom;
        public static final int msgsdk_msg_no_pic_no_bottom_read = R.layout.msgsdk_msg_no_pic_no_bottom_read;
        public static final int msgsdk_msg_normal = R.layout.msgsdk_msg_normal;
        public static final int msgsdk_msg_normal_read = R.layout.msgsdk_msg_normal_read;
        public static final int msgsdk_msg_normal_no_bottom = R.layout.msgsdk_msg_normal_no_bottom;
        public static final int msgsdk_msg_normal_no_bottom_read = R.layout.msgsdk_msg_normal_no_bottom_read;
        public static final int msgsdk_msg_pic_block = R.layout.msgsdk_msg_pic_block;
        public static final int msgsdk_msg_pic_block_read = R.layout.msgsdk_msg_pic_block_read;
        public static final int msgsdk_msg_pic_block_no_bottom = R.layout.msgsdk_msg_pic_block_no_bottom;
        public static final int msgsdk_msg_pic_block_no_bottom_read = R.layout.msgsdk_msg_pic_block_no_bottom_read;
        public static final int msgsdk_msg_pic_itemlist_no_bottom = R.layout.msgsdk_msg_pic_itemlist_no_bottom;
        public static final int msgsdk_msg_pic_itemlist_fragment = R.layout.msgsdk_msg_pic_itemlist_fragment;
        public static final int msgsdk_msg_pic_itemlist_single = R.layout.msgsdk_msg_pic_itemlist_single;
        public static final int msgsdk_msg_pic_itemlist_single_read = R.layout.msgsdk_msg_pic_itemlist_single_read;
        public static final int msgsdk_msg_block = R.layout.msgsdk_msg_block;
        public static final int msgsdk_msg_block_read = R.layout.msgsdk_msg_block_read;
        public static final int msgsdk_msg_block_no_bottom = R.layout.msgsdk_msg_block_no_bottom;
        public static final int msgsdk_msg_block_no_bottom_read = R.layout.msgsdk_msg_block_no_bottom_read;
        public static final int msgsdk_msg_block_row = R.layout.msgsdk_msg_block_row;
    }

    public static final class id {
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_vice_title = R.id.tv_vice_title;
        public static final int iv_cover = R.id.iv_cover;
        public static final int tv_msg = R.id.tv_msg;
        public static final int tv_bottom = R.id.tv_bottom;
        public static final int ll_block_container = R.id.ll_block_container;
        public static final int title = R.id.title;
        public static final int body = R.id.body;
        public static final int footer = R.id.footer;
        public static final int gv_imgs = R.id.gv_imgs;
        public static final int tv_key = R.id.tv_key;
        public static final int tv_value = R.id.tv_value;
    }

    public static final class Colors {
        public static final int stylelib_B3 = R.color.stylelib_B3;
    }
}
