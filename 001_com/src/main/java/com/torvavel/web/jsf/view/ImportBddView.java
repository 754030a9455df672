package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.input.component.CheckBox;

/**
 * Holds only two check-box bindings. Whether each is ticked is read from the component itself.
 */
public class ImportBddView extends AbstractViewGrid {
    private CheckBox chkLogApp;
    /**
     * The two boxes are independent, so either, both or neither may be checked.
     */
    private CheckBox chkLogTomcat;

    /**
     * @return the chkLogApp
     */
    public CheckBox getChkLogApp() {
        return chkLogApp;
    }

    /**
     * @param chkLogApp
     *            the chkLogApp to set
     */
    public void setChkLogApp(CheckBox chkLogApp) {
        this.chkLogApp = chkLogApp;
    }

    /**
     * @return the chkLogTomcat
     */
    public CheckBox getChkLogTomcat() {
        return chkLogTomcat;
    }

    /**
     * @param chkLogTomcat
     *            the chkLogTomcat to set
     */
    public void setChkLogTomcat(CheckBox chkLogTomcat) {
        this.chkLogTomcat = chkLogTomcat;
    }
}
