/*
 * Stand-in for the com.lorvotor.faces JSF component library (outside code, not served by any
 * registry): one tab of a TabView (title text, content in its children). A disabled tab cannot be
 * selected. The SelectTabItemEvent of the tab selects it, then goes to the selectTabItemListener bound on the tab,
 * or else on its TabView.
 */
package com.lorvotor.faces.tab.component;

import javax.faces.component.UIPanel;
import javax.faces.event.FacesEvent;

import com.lorvotor.faces.shared.helpers.Ecouteurs;
import com.lorvotor.faces.tab.event.SelectTabItemEvent;

public class TabItem extends UIPanel {

	public static final String COMPONENT_TYPE = "com.lorvotor.faces.TabItem";

	enum Proprietes {
		text, disabled
	}

	public TabItem() {
		setRendererType(null);
	}

	public String getText() {
		return (String) getStateHelper().eval(Proprietes.text);
	}

	public void setText(String text) {
		getStateHelper().put(Proprietes.text, text);
	}

	public boolean isDisabled() {
		return (Boolean) getStateHelper().eval(Proprietes.disabled, Boolean.FALSE);
	}

	public void setDisabled(boolean disabled) {
		getStateHelper().put(Proprietes.disabled, disabled);
	}

	public TabView getTabView() {
		return (TabView) getParent();
	}

	public boolean isSelected() {
		return getTabView() != null && getTabView().getSelectedTabItem() == this;
	}

	public void setSelected(boolean selected) {
		if (selected && getTabView() != null) {
			getTabView().setSelectedTabItem(this);
		}
	}

	@Override
	public void broadcast(FacesEvent event) {
		super.broadcast(event);
		if (event instanceof SelectTabItemEvent) {
			setSelected(true);
			if (getValueBinding("selectTabItemListener") != null) {
				Ecouteurs.invoquer(this, "selectTabItemListener", event);
			} else if (getTabView() != null) {
				Ecouteurs.invoquer(getTabView(), "selectTabItemListener", event);
			}
		}
	}
}
