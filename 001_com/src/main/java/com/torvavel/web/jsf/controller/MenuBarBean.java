/*
 * Backing bean for a menu bar that records the value of the last clicked menu item and changes a
 * menu's orientation from a checkmark item's value.
 */
package com.torvavel.web.jsf.controller;

import com.lorvotor.faces.menu.component.Menu;
import com.lorvotor.faces.menu.component.MenuItem;
import com.lorvotor.faces.menu.component.MenuItemCheckmark;

import javax.faces.component.UIOutput;
import javax.faces.event.ActionEvent;

public class MenuBarBean
{
    /**
     * Shows "None" until the first click.
     */
    private String lastItem = "None";
    private Menu menu;
    private UIOutput lastClickedItem = null;

    public UIOutput getLastClickedItem()
    {
        return lastClickedItem;
    }

    public void setLastClickedItem(UIOutput output)
    {
        lastClickedItem = output;
    }
    
    // Event handlers for changing the Menu / MenuItem orientation
    public void toggleMenuOrientation(ActionEvent event)
    {
    	// Record the click first, so the orientation item also shows up as the last item.
    	onItemClick(event);
    	MenuItemCheckmark item = (MenuItemCheckmark) event.getComponent();
    	// This local variable shadows the field, so the orientation change goes to the clicked
    	// item's own menu.
    	Menu menu = item.getMenu();
    	// For example, a value of "Vertical" becomes "vertical".
    	String orientation = item.getValue().toString().toLowerCase();
    	menu.setOrientation(orientation);
    }

	public String getLastItem()
	{
		return lastItem;
	}

	public void onItemClick(ActionEvent event)
	{
		MenuItem item = (MenuItem)event.getSource();
		// A null source leaves the previous value in place.
		if (item != null) {
			lastItem = item.getValue().toString();
		}
	}

	public Menu getMenu() {
		return menu;
	}
    public void setMenu(Menu menu) {
		this.menu = menu;
	}

    public void setLastItem(String lastItem) {
		this.lastItem = lastItem;
	}
}
