/*
 * Builds RequestConfig objects for the media host's search and list services. Search goes to
 * search.php with the keyword encoded; every other request passes an act string through
 * buildRequest, which uses it as the url key and as the act parameter of getlist.php.
 */
package com.melnodex.config;

import com.melnodex.b.model.RequestItem;
import com.melnodex.common.AppInfo;
import com.melnodex.util.http.RequestConfig;

import java.net.URLEncoder;

public final class RequestUrls {

	/**
	 * 搜索结果URL地址
	 * 
	 * @param keyword 搜索关键词
	 * @param source 搜索来源
	 */
	public static RequestConfig searchUrl(String keyword, String source) {
		RequestConfig requestConfig = new RequestConfig();
		// The raw keyword is the url key, while the encoded full address goes in data.
		requestConfig.setUrl(keyword);
		requestConfig.setCacheDuration(1);
		requestConfig.setCacheType(0);
		requestConfig
				.setData(AppConfig.mediaHost + "/service/search.php?act=q&q="
						+ URLEncoder.encode(keyword) + "&from=" + source);
		return requestConfig;
	}

	/**
	 * 图书详细信息
	 * 
	 * @param bookId 图书ID
	 */
	public static RequestConfig detailUrl(int bookId) {
		StringBuffer sb = new StringBuffer();
		// bookId 42 gives the act string detail&id=42.
		sb.append("detail&id=").append(bookId);
		return buildRequest(sb.toString(), 60, 1);
	}

	/**
	 * 排行版
	 * @param item 请求项
	 */
	public static RequestConfig rankUrl(RequestItem item) {
		RequestConfig requestConfig = null;
		// A secondary value with no case here returns null.
		switch (item.secondary) {
		case Hottest:
			requestConfig = buildRequest("hot", 60, 1);
			break;
		case Latest:
			requestConfig = buildRequest("new", 60, 1);
			break;
		case Recommend:
			requestConfig = buildRequest("erl", 60, 1);
			break;
		case Sex:
			// Sends sex=1 whenever AppInfo.sex is anything other than -1, otherwise sex=-1.
			requestConfig = buildRequest("sex&sex="
					+ ((AppInfo.sex != -1) ? 1 : -1), 60, 1);
			break;
		}
		return requestConfig;
	}

	/**
	 * 分类列表
	 * @param category 分类ID
	 */
	public static RequestConfig categoryListUrl(int category) {
		return buildRequest("catlist&id=" + category, 60, 1);
	}

	/**
	 * 分类
	 * @param item 请求项
	 */
	public static RequestConfig categoryUrl(RequestItem item) {
		// Priority 5 with Latest yields act=cat&id=5&type=new on getlist.php.
		String requestString = "cat&id=" + item.priority + "&type=";
		RequestConfig requestConfig = null;
		switch (item.secondary) {
		case Hottest:
			requestConfig = buildRequest(requestString + "hot", 60,
					1);
			break;
		case Latest:
			requestConfig = buildRequest(requestString + "new", 60,
					1);
			break;
		case Soarest:
			requestConfig = buildRequest(requestString + "up", 60,
					1);
			break;
		}
		// Secondary values other than the three handled return null.
		return requestConfig;
	}

	/**
	 * 构建requestConfig，缓存参数固定为60和1
	 * 
	 * @param url getlist.php的act参数
	 */
	private static RequestConfig buildRequest(String url, int cacheDuration,
			int cacheType) {
		RequestConfig requestConfig = new RequestConfig();
		requestConfig.setUrl(url);
		requestConfig.setCacheDuration(60);
		requestConfig.setCacheType(1);
		requestConfig.setData(AppConfig.mediaHost + "/service/getlist.php?act=" + url);
		return requestConfig;
	}

}
