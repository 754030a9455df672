/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): the HTML tree node (tag treeNode), see TreeNode.
 */
package com.lorvotor.faces.tree.component.html;

import com.lorvotor.faces.tree.component.TreeNode;

public class HtmlTreeNode extends TreeNode {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.HtmlTreeNode";
}
