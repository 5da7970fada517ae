/*
 * A single shared parser that builds a TreeNode from the Id, Name and IsLeaf fields of a JSON
 * object.
 */
package com.melnodex.model.json;

import com.content.model.category.TreeNode;

import org.json.JSONException;
import org.json.JSONObject;

public final class TreeNodeParser implements JsonParser
{
	private static TreeNodeParser INSTANCE = new TreeNodeParser();

	public static TreeNodeParser getInstance()
	{
		return INSTANCE;
	}

	private TreeNodeParser()
	{

	}

	@Override
	public final Object parse(JSONObject jo) throws JSONException
	{
		// Each get call throws JSONException when its key is missing or has the wrong type, so a
		// partly filled node is never returned.
		TreeNode treeNode = new TreeNode();
		treeNode.id = jo.getInt("Id");
		treeNode.name = jo.getString("Name");
		treeNode.isLeaf = jo.getBoolean("IsLeaf");
		// read only to require these keys; the values are not used
		jo.getInt("PId");
		jo.getInt("Type");
		return treeNode;
	}
}
