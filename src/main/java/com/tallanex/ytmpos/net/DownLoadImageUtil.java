/*
 * Loads an image address into an ImageView through Glide. Glide fetches and decodes off the main
 * thread and ties the request to the lifecycle of the given context.
 */
package com.tallanex.ytmpos.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tallanex.ytmpos.R;

/**
 * 店铺、商品图片下载显示
 */
public class DownLoadImageUtil {

	/**
	 * 把图片地址的图片显示到view上；地址为空或下载失败时显示默认图
	 */
	public void downloadShopImg(String url, ImageView view, Context context) {
		// The same drawable serves as both placeholder and error image, so a pending load and a
		// failed load look alike.
		Glide.with(context).load(url).placeholder(R.drawable.jiazaitu).error(R.drawable.jiazaitu).into(view);
	}
}
