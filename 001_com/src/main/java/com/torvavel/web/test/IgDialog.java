/*
 * Backing bean for a dialog window that remembers its position and size from move and resize
 * events. The stored values reach the page only through the style string, which is rebuilt each
 * time the window component is bound. A state change hides the window and refreshes the message
 * text.
 */
package com.torvavel.web.test;

import com.lorvotor.faces.shared.event.MoveEvent;
import com.lorvotor.faces.shared.event.ResizeEvent;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;
import com.lorvotor.faces.window.component.DialogWindow;
import com.lorvotor.faces.window.event.StateChangeEvent;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

public class IgDialog {

    private DialogWindow dwTest;
    private HtmlOutputText txtTest;
    int newLeft;
    int newTop;
    int newHeight;
    int newWidth = 50;

    private String styleString;
    /**
     * Taken once when the bean is created.
     */
    FacesContext context = FacesContext.getCurrentInstance();

    /**
     * These start values replace the width of 50 given in the field declaration.
     */
    public IgDialog() {
        // initial window coordinates
         newLeft = 100;
        newTop = 100;
        newHeight = 200;
        newWidth = 300;
    }

    /**
     * Hides the window, sets the message text, and registers the text component so only it is
     * refreshed.
     */
    public void onStateChange(StateChangeEvent e) {
        SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
        dwTest.setWindowState("hidden");
        txtTest.setValue("Window State changed");
        srm.addSmartRefreshId(txtTest.getClientId(FacesContext.getCurrentInstance()));

    }

    /**
     * Shows the window again after onStateChange has hidden it.
     */
    public void openWindow(ActionEvent e) {
        dwTest.setWindowState("normal");
    }

    public DialogWindow getDwTest() {
        return dwTest;
    }

    public void setDwTest(DialogWindow dwTest) {
        // Built from the last stored position and size; with the start values it gives
        // "left:100px;top:100px;width:300px;height:200px".
        styleString = "left:"+ newLeft +"px;top:"+newTop+"px;width:"+ newWidth+"px;height:"+newHeight+"px";
        this.dwTest = dwTest;
    }

    public HtmlOutputText getTxtTest() {
        return txtTest;
    }

    public void setTxtTest(HtmlOutputText txtTest) {
        this.txtTest = txtTest;
    }

    public String getStyleString() {

        return styleString;
    }

    public void setStyleString(String styleString) {

        this.styleString = styleString;
    }

    
    public void onMove(MoveEvent evnt) {
        /* Stores the new X and Y position after the window is dragged */
        newLeft = evnt.getNewLeft();;
        newTop = evnt.getNewTop();
    }
    
    /**
     * Like onMove, the stored values only take effect when setDwTest next rebuilds the style
     * string.
     */
    public void onResize(ResizeEvent evnt) {
        newHeight = evnt.getNewHeight();
        newWidth = evnt.getNewWidth();
    }
}
