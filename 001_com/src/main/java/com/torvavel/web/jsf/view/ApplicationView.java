/*
 * Implements the View contract by holding one UIViewRoot reference. The reference stays null until
 * setRoot is called, since the no-argument constructor sets nothing.
 */
package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.contrat.View;

import javax.faces.component.UIViewRoot;

public class ApplicationView implements View
{
    private UIViewRoot root;

    public ApplicationView()
    {
    }

    public UIViewRoot getRoot()
    {
        return root;
    }

    public void setRoot(UIViewRoot root)
    {
        this.root = root;
    }
}
