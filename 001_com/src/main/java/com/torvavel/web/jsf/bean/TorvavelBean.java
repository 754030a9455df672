package com.torvavel.web.jsf.bean;

import com.lorvotor.faces.shared.context.FacesContextHelper;

import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectOne;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

public class TorvavelBean {
	private UISelectOne theme; //the component that we supply the themes to and pass to the style sheet
	public TorvavelBean(){
		// The bean starts on the "torvavel" theme, so the first setTheme call finds a name to check
		// against the table.
		FacesContextHelper.setTheme("torvavel");
	}
	
	public void apply(ValueChangeEvent event){
		// Any failure, such as a null new value, is swallowed and leaves the current theme
		// unchanged.
		try{
			String appTheme = event.getNewValue().toString(); //the new String value (e.g. blue, green...)
	         
			FacesContextHelper.setTheme(appTheme);
		}catch(Exception ex){

		}
	}

	public UISelectOne getTheme() {
		return this.theme;
	}

	public void setTheme(UISelectOne theme) {
		this.theme = theme;
		// Column 0 is the label shown in the list and column 1 is the theme value passed to
		// FacesContextHelper.
		String themes[][] = {
				{"Appletini", "Appletini"},
				{"Blue Gel", "blue"},
				{"Caribbean", "Caribbean"},
				{"Claymation", "Claymation"},
				{"Electric Blue", "electricblue"},
				{"Green Gel", "green"},
				{"Harvest", "Harvest"},
				{"Obsidian", "Obsidian"},
				{"Peach", "peach"},
				{"Pear", "Pear"},
				{"RadioFlyer", "RadioFlyer"},
				{"Rubber Black", "RubberBlack"},
				{"Spring Green", "SpringGreen"},
				{"Torvavel", "torvavel"},
				{"Trendy", "Trendy"},
		};
		boolean validThemeName = false;
		String themeName = FacesContextHelper.getTheme();
		if (null != themeName) {
			//loop through list of themes to make 
			//sure this is a valid name
			for (int i = 0; 
			i < themes.length && !validThemeName; i++) {
				// The loop stops at the first entry whose value matches exactly, case included.
				validThemeName = 
					(themes[i][1].equals(themeName));
			} // end for
		} // end if
		// Items are only added while the component has no children, so repeated calls do not
		// duplicate the list.
		if (null != theme &&
				theme.getChildCount() <= 0) {
			for (int i = 0; i < themes.length; i++) {
				String value = themes[i][1];
				String label = themes[i][0];
				UISelectItem uisi = new UISelectItem();
				uisi.setValue(new SelectItem(value, label));
				theme.getChildren().add(uisi);
			}
		}
		if (!validThemeName) {
			// An unknown or null theme name falls back to the fourth table entry, so reordering
			// the table changes this default.
			themeName = themes[3][1];
			theme.setValue(themeName);
		} else {
			theme.setValue(themeName);
		}
	}

}
