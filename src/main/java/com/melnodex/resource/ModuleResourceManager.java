/*
 * Releases a static list of module resources once: release checks on each pass that the size has
 * not changed, then clears and nulls the list so later calls do nothing.
 */
package com.melnodex.resource;

import com.melnodex.common.MessageHelper;

import java.util.LinkedList;

/**
 * 各模块释放自己占用的资源
 * 
 */
public final class ModuleResourceManager {

	// 需要释放的资源
	private static LinkedList resources = new LinkedList();

	public static void release() {
		if (resources != null) {
			int size = resources.size();
			for (Object fragment : resources) {
				MessageHelper
						.ensureCondition(resources.size() == size,
								"模块release函数里只能释放自己占用的资源，不允许访问其它模块"
										+ fragment);
			}
			resources.clear();
			resources = null;
		}
	}
}
