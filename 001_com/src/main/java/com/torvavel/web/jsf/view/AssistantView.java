package com.torvavel.web.jsf.view;

import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import javax.faces.component.html.HtmlOutputText;

/**
 * Cette classe est un view pour la gestion de l'assistant.
 * Elle permet de récuperer le composant HtmlOutputText qui contient
 * l'aide de la page active.
 */
public class AssistantView extends AbstractViewGrid
{
    private HtmlOutputText msgAide;

    /**
     * Constructeur de la classe.
     */
    public AssistantView()
    {
		// Creates no components, so msgAide stays null until the page binds it through setMsgAide.
		super();
    }

    /**
     * @return the msgAide
     */
    public HtmlOutputText getMsgAide()
	{
        return msgAide;
    }

    /**
     * @param msgAide the msgAide to set
     */
    public void setMsgAide(HtmlOutputText msgAide)
    {
        this.msgAide = msgAide;
    }
    
}
