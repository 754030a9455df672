/*
 * Drives an editable JSF grid of Profilqos records through IProfilqosService, holding the row list
 * in ProfilqosModel and the components in ProfilqosView. The ajouter, rowValueChangeListener and
 * supprimer methods first pass checkProfilReadWriteAuthorized, and their failures go to
 * ExceptionHandler so the grid shows a message. Five expression fields (defmos, deftransit,
 * defgigue, defperte, defsignal) are edited in popup windows: each openX handler fills its window
 * from the profile selected in the view, and the matching validerX handler checks the clause and
 * merges it back into that same selected profile.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.ISurveillancesipService;
import com.torvavel.vtp.metier.stats.Profilqos;
import com.torvavel.vtp.metier.stats.service.IProfilqosService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.ProfilqosModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ProfilqosView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class ProfilqosController extends AbstractControllerGrid 
{
	private ProfilqosModel model = new ProfilqosModel();

	private ProfilqosView view = new ProfilqosView();

	/**
	 * Set through setServiceProfil; every load, save, merge, delete and expression check in this
	 * controller goes through it.
	 */
	private IProfilqosService serviceProfil;

	/**
	 * Only supprimer uses it, to refuse deleting a profile still referenced by a SIP surveillance.
	 */
	private ISurveillancesipService surveillancesipService;


	@Override
	public void ajouter() 
	{
		try
		{			
			view.resetMessage();
			checkProfilReadWriteAuthorized();

			// A new profile starts with an empty label and fixed default expressions, so it can be
			// saved before it has a name.
			Profilqos p = new Profilqos();
			p.setLibelle("");
			p.setDefmos("(!moslq + !moscq) / 2");
			p.setDeftransit("esd");
			p.setDefgigue("jbn");
			p.setDefperte("(nlr + jdr) / 2");
			p.setDefsignal("!sl");
			serviceProfil.saveProfilqos(p);
			// The label is built from the counter read after saveProfilqos, e.g. compteur 12 gives
			// "profil12"; the second merge stores that label.
			p.setLibelle("profil"+p.getCompteur());
			serviceProfil.mergeProfilqos(p);

			// Inserting at index 0 of the model's list puts the new row first, and the page change
			// to 0 shows the page that holds it.
			getDataGrid().add(0, p);
			view.getGrid().dataBind();
			view.getGrid().firePageChangeEvent(0);
		}
		catch(Throwable t)
		{
			ExceptionHandler.gestionExceptionGrid(t, view, refreshMsg());
		}
		
	}

	

	public Profilqos getProfilSelected()
	{
		// The view's selection holds the profile id as a String; Integer.valueOf throws
		// NumberFormatException if it is not numeric.
		String id = (String) view.getSelected().getValue();
		if(id != null)
		{
			Profilqos p = serviceProfil.getProfilqosParId(Integer.valueOf(id));
			return p;
		}
		return null;
	}

	public void validerMOS(ValueChangeEvent event)
	{
		String clauseSelect = (String) view.getClauseMOS().getValue();
		// A clause is kept only if the service accepts it and it has at most 50 characters after
		// trimming; with 51 the window stays open and shows the warning.
		if(serviceProfil.isExpressionSelectValide(clauseSelect) && clauseSelect.trim().length() <= 50)
		{
			// The window closes before the lookup, so with no selected profile it closes without
			// saving anything.
			view.getWindowMOS().setWindowState("hidden");
			Profilqos p = getProfilSelected();
			if(p == null)
			{
				return;
			}
			p.setDefmos(clauseSelect.trim());
			serviceProfil.mergeProfilqos(p);
		}
		else
		{
			view.setMessageMOS("Veuillez saisir une expression valide !");
			view.getIconeInfoMOS().setUrl("/resources/images/Exclamation24.png");
		}
	}

	/**
	 * Same flow as validerMOS, writing the trimmed clause to deftransit.
	 */
	public void validerTransit(ValueChangeEvent event)
	{
		String clauseSelect = (String) view.getClauseTransit().getValue();
		if(serviceProfil.isExpressionSelectValide(clauseSelect) && clauseSelect.trim().length() <= 50)
		{
			view.getWindowTransit().setWindowState("hidden");
			Profilqos p = getProfilSelected();
			if(p == null)
			{
				return;
			}
			p.setDeftransit(clauseSelect.trim());
			serviceProfil.mergeProfilqos(p);
		}
		else
		{
			view.setMessageTransit("Veuillez saisir une expression valide !");
			view.getIconeInfoTransit().setUrl("/resources/images/Exclamation24.png");
		}
	}

	/**
	 * Same flow as validerMOS, writing the trimmed clause to defsignal.
	 */
	public void validerSignal(ValueChangeEvent event)
	{
		String clauseSelect = (String) view.getClauseSignal().getValue();
		if(serviceProfil.isExpressionSelectValide(clauseSelect) && clauseSelect.trim().length() <= 50)
		{
			view.getWindowSignal().setWindowState("hidden");
			Profilqos p = getProfilSelected();
			if(p == null)
			{
				return;
			}
			p.setDefsignal(clauseSelect.trim());
			serviceProfil.mergeProfilqos(p);
		}
		else
		{
			view.setMessageSignal("Veuillez saisir une expression valide !");
			view.getIconeInfoSignal().setUrl("/resources/images/Exclamation24.png");
		}
	}

	/**
	 * Same flow as validerMOS, writing the trimmed clause to defgigue.
	 */
	public void validerGigue(ValueChangeEvent event)
	{
		String clauseSelect = (String) view.getClauseGigue().getValue();
		if(serviceProfil.isExpressionSelectValide(clauseSelect) && clauseSelect.trim().length() <= 50)
		{
			view.getWindowGigue().setWindowState("hidden");
			Profilqos p = getProfilSelected();
			if(p == null)
			{
				return;
			}
			p.setDefgigue(clauseSelect.trim());
			serviceProfil.mergeProfilqos(p);
		}
		else
		{
			view.setMessageGigue("Veuillez saisir une expression valide !");
			view.getIconeInfoGigue().setUrl("/resources/images/Exclamation24.png");
		}
	}

	/**
	 * Same flow as validerMOS, writing the trimmed clause to defperte.
	 */
	public void validerPerte(ValueChangeEvent event)
	{
		String clauseSelect = (String) view.getClausePerte().getValue();
		if(serviceProfil.isExpressionSelectValide(clauseSelect) && clauseSelect.trim().length() <= 50)
		{
			view.getWindowPerte().setWindowState("hidden");
			Profilqos p = getProfilSelected();
			if(p == null)
			{
				return;
			}
			p.setDefperte(clauseSelect.trim());
			serviceProfil.mergeProfilqos(p);
		}
		else
		{
			view.setMessagePerte("Veuillez saisir une expression valide !");
			view.getIconeInfoPerte().setUrl("/resources/images/Exclamation24.png");
		}
	}

	public void openMOS(ValueChangeEvent event)
	{
		// Clears the warning text and icon that a failed validerMOS may have left, then opens the
		// window.
		view.setMessageMOS("");
		view.getIconeInfoMOS().setUrl("/resources/images/User24.png");
		view.getWindowMOS().setWindowState("normal");
		Profilqos p = getProfilSelected();
		if(p != null)
		{
			// If nothing is selected or defmos is null, the clause field keeps whatever value it
			// held before.
			if(p.getDefmos() != null)
				view.getClauseMOS().setValue(p.getDefmos());
		}
		
	}

	/**
	 * Same as openMOS, for the transit window and deftransit.
	 */
	public void openTransit(ValueChangeEvent event)
	{
		view.setMessageTransit("");
		view.getIconeInfoTransit().setUrl("/resources/images/User24.png");
		view.getWindowTransit().setWindowState("normal");
		Profilqos p = getProfilSelected();
		if(p != null)
		{
			if(p.getDeftransit() != null)
				view.getClauseTransit().setValue(p.getDeftransit());
		}
		
	}

	/**
	 * Same as openMOS, for the signal window and defsignal.
	 */
	public void openSignal(ValueChangeEvent event)
	{
		view.setMessageSignal("");
		view.getIconeInfoSignal().setUrl("/resources/images/User24.png");
		view.getWindowSignal().setWindowState("normal");
		Profilqos p = getProfilSelected();
		if(p != null)
		{
			if(p.getDefsignal() != null)
				view.getClauseSignal().setValue(p.getDefsignal());
		}
		
	}

	/**
	 * Same as openMOS, for the gigue window and defgigue.
	 */
	public void openGigue(ValueChangeEvent event)
	{
		view.setMessageGigue("");
		view.getIconeInfoGigue().setUrl("/resources/images/User24.png");
		view.getWindowGigue().setWindowState("normal");
		Profilqos p = getProfilSelected();
		if(p != null)
		{
			if(p.getDefgigue() != null)
				view.getClauseGigue().setValue(p.getDefgigue());
		}
		
	}

	/**
	 * Same as openMOS, for the perte window and defperte.
	 */
	public void openPerte(ValueChangeEvent event)
	{
		view.setMessagePerte("");
		view.getIconeInfoPerte().setUrl("/resources/images/User24.png");
		view.getWindowPerte().setWindowState("normal");
		Profilqos p = getProfilSelected();
		if(p != null)
		{
			if(p.getDefperte() != null)
				view.getClausePerte().setValue(p.getDefperte());
		}
		
	}


	@Override
	public List getDataGrid()
	{
		// Arriving from the menu drops the model's cached list, so the next getDataGrid reloads it
		// from the service.
		if(RequestAnalyser.isProvenanceMenu())
		{
			model.initDataGrid();
		}

		return model.getDataGrid(serviceProfil);
	}

	@Override
	public AbstractViewGrid getView() 
	{
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) 
	{
		view.resetMessage();
		// Pushes the submitted cell values into the row data first, so the profile read from the
		// row carries the user's edit when merged.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());

		Profilqos profil  = (Profilqos) GridView.getDataRow(item);
		try 
		{
			checkProfilReadWriteAuthorized();
			serviceProfil.mergeProfilqos(profil);
		} 
		catch (Throwable ex) 
		{
			// On failure the list is reloaded, so the grid shows the stored values instead of the
			// rejected edit.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();
			view.refreshGrid();
		}

	}

	@Override
	public void supprimer() 
	{		
		try
		{
			view.resetMessage();
			checkProfilReadWriteAuthorized();
			List<RowItem> selectedRows = (List<RowItem>) view.getGrid().getSelectedRows();
			Profilqos p;

			// The first selected profile still used by an ateliertb or a SIP surveillance throws
			// and stops the loop; rows deleted before it stay deleted, and the catch block reloads
			// the grid.
			for (Iterator<RowItem> iterator = selectedRows.iterator(); iterator.hasNext();) 
			{
				RowItem r = iterator.next();
				p = (Profilqos) GridView.getDataRow(r);
				if(serviceProfil.isUsedByAteliertb(p.getCompteur()))
				{
					throw new TorvavelException("ERREUR_PROFIL_QOS_SUPP_AVEC_TB");
				}
				if(surveillancesipService.isSurveillancesipParProfilqosId(p.getCompteur()))
				{
					throw new TorvavelException("ERREUR_PROFIL_QOS_SUPP_AVEC_SURVEILLANCE_SIP");
				}
				serviceProfil.deleteProfilqos(p);
			}
			refreshData();

		} 
		catch(Throwable ex) 
		{
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
			refreshData();		
			view.refreshGrid();	
		}

	}

	/**
	 * Clears the model's cached rows and rebinds the grid, so the next read reloads them from
	 * serviceProfil.
	 */
	private void refreshData() 
	{
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	@Override
	public Model getModel() 
	{
		return model;
	}

	public IProfilqosService getServiceProfil() {
		return serviceProfil;
	}

	public void setServiceProfil(IProfilqosService serviceProfil) {
		this.serviceProfil = serviceProfil;
	}

	public static void main(String[] args)
	{
		Pattern pattern = Pattern.compile("-?\\d+(?:\\.\\d+(?:E\\d+)?)?(\\s*[-+/\\*]\\s+-?\\d+(?:\\.\\d+(?:E\\d+)?)?)+");
		
		Matcher m = pattern.matcher("5+5");
		while (m.find())
		{
		  System.out.println("trouv\ufffd");
		  System.out.printf("%s ", m.group());
		}
	}



	public ISurveillancesipService getSurveillancesipService() {
		return surveillancesipService;
	}
	/**
	 * The getLabel methods return a profile's raw expression strings for display; getLabelLatence
	 * returns deftransit.
	 */
	public String getLabelMos(Profilqos profilqos)
	{
		return profilqos.getDefmos();
	}
	
	public String getLabelLatence(Profilqos profilqos)
	{
		return profilqos.getDeftransit();
	}
	
	public String getLabelGigue(Profilqos profilqos)
	{
		return profilqos.getDefgigue();
	}
	
	public String getLabelSignal(Profilqos profilqos)
	{
		return profilqos.getDefsignal();
	}
	
	public String getLabelPerte(Profilqos profilqos)
	{
		return profilqos.getDefperte();
	}

	public void setSurveillancesipService(
			ISurveillancesipService surveillancesipService) {
		this.surveillancesipService = surveillancesipService;
	}
	
	/**
	 * Vérifie que l'utilisateur connecté est actuellement installateur ou a le droit de modifier les profils qos
	 * 
	 * @return
	 */
	public boolean isProfilReadWrite()
	{
		// Installers are always allowed; any other user is allowed only when AlgoUtil.xor returns
		// true for their profile's fonction and this constant mask.
		Motpasse user = RequestAnalyser.getUserLogin();
		if(!user.isInstallateur() 
				&& !AlgoUtil.xor(user.getProfil().getFonction(), 1073741824L))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Throws TorvavelException with key "UNAUTHORIZED", which the catch blocks of ajouter,
	 * rowValueChangeListener and supprimer hand to ExceptionHandler.
	 */
	public void checkProfilReadWriteAuthorized() throws TorvavelException
	{
		if(!isProfilReadWrite())
		{
			throw new TorvavelException("UNAUTHORIZED");
		}
	}
	
}
