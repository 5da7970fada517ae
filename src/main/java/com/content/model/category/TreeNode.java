package com.content.model.category;

/**
 * One node of the category tree.
 */
public class TreeNode {
	public int id;
	public String name;
	public boolean isLeaf;
}
