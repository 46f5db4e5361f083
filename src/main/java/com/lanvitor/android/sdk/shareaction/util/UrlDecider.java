/*
 * Builds sized image URLs for sharing. A URL is first checked by checkUrl, and any URL it rejects
 * is returned unchanged. Non-CDN hosts are swapped for the CDN host, and then one of two query
 * styles is appended, chosen by the URL's host.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.text.TextUtils;

/**
 * Description: 计算 URL
 */
public class UrlDecider {

	/**
	 * IMAGE_ALIYUN_URL is a substring test, while the other three are full prefixes used for host
	 * replacement.
	 */
	public static class PICTURE {
		public static final String IMAGE_REPLY_URL = "http://img.cdn.example/";
		public static final String IMAGE_ALIYUN_URL = "aliyuncs.com";
		public static final String ALIYUN_NO_CDN = "http://oss-bucket.example/";
		public static final String ALIYUN_NO_CDN_F = "http://files.cdn.example/";
	}

	/**
	 * 小程序分享图尺寸
	 */
	private static final int MINI_PROGRAM_IMG_WIDTH = 430;
	private static final int MINI_PROGRAM_IMG_HEIGHT = 336;



	public static String resizeImgURLForMiniProgram(String url) {
		return resizeImgURL(url , MINI_PROGRAM_IMG_WIDTH , MINI_PROGRAM_IMG_HEIGHT);
	}


	/**
	 * 图片尺寸加工
	 *
	 * @param url    图片地址
	 * @param width  图片宽度
	 * @param height 图片高度
	 * @return 修改规格后的图片地址
	 */
	public static String resizeImgURL(String url, int width, int height) {
		if (!checkUrl(url)) return url;
		// 替换为图片 CDN 域名
		String result = replaceURL(url);
		// Evaluated after replacement, so both non-CDN hosts also take the "@" form.
		if (result.startsWith(PICTURE.IMAGE_REPLY_URL) || result.contains(PICTURE.IMAGE_ALIYUN_URL)) {
			// 阿里云图片处理：等比缩小后居中裁剪
			result += "@" + width + "w_" + height + "h_1e_1c_2o";
		} else {
			result += "?imageView2/1/w/" + width + "/h/"+height;
		}

		return result;
	}

    /**
     * 将无 CDN 的图片域名替换为图片 CDN 域名
     */
	public static String replaceURL(String url) {
		String result = url;
        // Each replace swaps every occurrence, not just the leading host.
        result = result.replace(PICTURE.ALIYUN_NO_CDN, PICTURE.IMAGE_REPLY_URL);
        result = result.replace(PICTURE.ALIYUN_NO_CDN_F, PICTURE.IMAGE_REPLY_URL);
		return result;
	}

	public static String getIconResultUrl(String url) {
		if (!checkUrl(url)) return url;
		String result = replaceURL(url);
		if (result.startsWith(PICTURE.IMAGE_REPLY_URL)
				|| result.contains(PICTURE.IMAGE_ALIYUN_URL)) {
			result += "?x-oss-process=image/resize,l_150";
		} else {
			result += "?imageView2/0/w/150";
		}
		return result;
	}

	private static boolean checkUrl(String url) {
		if (TextUtils.isEmpty(url)) return false;
		// These markers are what the two builders append, so an already processed URL passes
		// through unchanged and processing twice has no extra effect.
		if (url.contains("@")) return false;
		if (url.contains("?x-oss-process")) return false;
		if (url.contains("?imageView")) return false;
		// The "http" prefix test also admits "https" URLs.
		if (!url.startsWith("http")) return false;
		return true;
	}
}
