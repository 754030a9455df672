/*
 * Standalone bean, not an AbstractViewGrid subclass, holding one hidden-input binding,
 * ihMenuSelect, which stays null until set.
 */
package com.torvavel.web.jsf.view;

import javax.faces.component.html.HtmlInputHidden;

public class ArbreReservationsView
{
    private HtmlInputHidden ihMenuSelect;
    
    public HtmlInputHidden getIhMenuSelect()
    {
        return ihMenuSelect;
    }
    
    public void setIhMenuSelect(HtmlInputHidden ihMenuSelect)
    {
        this.ihMenuSelect = ihMenuSelect;
    }
}
