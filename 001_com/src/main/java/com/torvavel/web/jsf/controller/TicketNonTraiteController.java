/*
 * Backs a JSF grid of unprocessed tickets, getting its rows from the model through the ticket
 * service. A ticket id that the view holds as the current selection drives both deletion and the
 * display of that ticket's raw text in a window. ticBrut opens that window, while fermerTicBrut
 * and supprimer hide it. serviceTicket is set through setServiceTicket and is used directly by
 * supprimer and getTicBrutSelect.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Ticketbrut;
import com.torvavel.vtp.metier.stats.service.ITicketService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.model.TicketNonTraiteModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.view.TicketNonTraiteView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.List;

import javax.faces.event.ValueChangeEvent;

public class TicketNonTraiteController extends AbstractControllerGrid
{
	@Override
	public void ajouter()
	{
		
	}

	@Override
	public List<Object> getDataGrid()
	{
		return model.getDataGrid( serviceTicket );
	}

	@Override
	public AbstractViewGrid getView()
	{
		return view;
	}

	@Override
	public void rowValueChangeListener( RowValueChangeEvent e )
	{
		
	}

	@Override
	public void supprimer()
	{
		String ticSelect = ( String ) view.getTicSelected().getValue();
		// A null, empty or whitespace-only selection skips the deletion, but the window is still
		// hidden and the grid rebound.
		if( ticSelect != null && ! ticSelect.trim().equals( "" ) )
		{
			getServiceTicket().supprimerTicketParId( Integer.valueOf( ticSelect ) );
		}
		view.getTicBrut().setWindowState( "hidden" );
		// Rebinding reloads the rows, so a deleted ticket drops out of the grid.
		view.getGrid().dataBind();		
	}
	
	public void fermerTicBrut( ValueChangeEvent v )
	{
		view.getTicBrut().setWindowState( "hidden" );
	}	

	@Override
	public Model getModel()
	{
		return model;
	}

	public ITicketService getServiceTicket()
	{
		return serviceTicket;
	}

	public void setServiceTicket( ITicketService serviceTicket )
	{
		this.serviceTicket = serviceTicket;
	}
	
	public String getTicBrutSelect()
	{
		String ticSelect = ( String ) view.getTicSelected().getValue();
		if( view.getTicSelected() != null && ticSelect != null && ! ticSelect.trim().equals( "" ) )
		{
			Ticketbrut t = serviceTicket.getTicketBrutParIdTicket( Integer.valueOf( ticSelect ) );
			if( t != null )
			{
				// Escaping comes first, or the inserted tags would become &lt;br/&gt;. For
				// example, "a  b\r\nc" gives "a&nbsp;&nbsp;b<br/>c", which keeps the ticket's line
				// breaks and spacing.
				return echapperHtml( t.getTicketbrut() ).replaceAll( "\r\n" , "<br/>" ).replaceAll( " " , "&nbsp;" );
			}
			else
			{
				// An id with no raw ticket returns the message stored under this key.
				return ( String ) refreshMsg().get( "ERREUR_AUCUN_TICKET_BRUT" );
			}
		}
		// With no selection the window shows an empty text.
		return "";
	}
	
	public void ticBrut( ValueChangeEvent v )
	{
		view.getTicBrut().setWindowState( "normal" );
	}	

	/**
	 * Null gives "". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String echapperHtml( String texte )
	{
		if( texte == null )
		{
			return "";
		}
		StringBuilder sb = new StringBuilder( texte.length() );
		for( int i = 0 ; i < texte.length() ; i++ )
		{
			char c = texte.charAt( i );
			switch( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	/**
	 * Each controller instance builds and keeps its own model and view.
	 */
	private TicketNonTraiteModel model = new TicketNonTraiteModel();
	
	private TicketNonTraiteView view = new TicketNonTraiteView();

	private ITicketService serviceTicket;
}
