/*
 * Backs a JSF grid of Plageposteauto rows, each holding a string start and end plus two level
 * labels, and also imports acquisition sources from a CSV file. The grid list comes from the model
 * through the injected service, and is reloaded whenever the request comes from the menu or the
 * source changes. Adding inserts an unsaved row. Editing a row validates it against every other
 * saved row before saving it, and deleting removes the selected rows from both the service and the
 * list. Errors are routed through ExceptionHandler so they show as messages on the view.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Plageposteauto;
import com.torvavel.vtp.metier.Protocole;
import com.torvavel.vtp.metier.Sourceacq;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IPlageposteautoService;
import com.torvavel.vtp.metier.service.ISourceacqService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.PlageposteautoModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.util.SpringContextManager;
import com.torvavel.web.jsf.view.PlageposteautoView;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;

public class PlageposteautoController extends AbstractControllerGrid {

	private PlageposteautoView view = new PlageposteautoView();
	
	private PlageposteautoModel model = new PlageposteautoModel();
	
	/**
	 * Stays null until the setter is called, and getDataGrid, saving and deleting all use it, so
	 * it must be injected before the page is used.
	 */
	private IPlageposteautoService plageposteautoService;

	@Override
	public void ajouter() {
		view.resetMessage();
		Plageposteauto pp = new Plageposteauto();
		// The blank row goes at index 0 so it shows first, and it is only saved once its cells are
		// edited and pass rowValueChangeListener.
		getDataGrid().add(0, pp);
		view.getGrid().dataBind();
		
	}

	@Override
	public List getDataGrid() {
		// A request coming from the menu clears the model's cached rows, so the list below is
		// loaded again through the service.
		if (RequestAnalyser.isProvenanceMenu()) {
			model.initDataGrid();
			
		}
		return model.getDataGrid(plageposteautoService);
	}

	@Override
	public AbstractViewGrid getView() {
		return view;
	}

	@Override
	public void rowValueChangeListener(RowValueChangeEvent event) {
		view.resetMessage();
		// Copies the submitted cell values into the row objects first; without this the checks
		// below would read the old values.
		view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) view.getGrid().getRows().get(event.getRow());
		Plageposteauto edition = (Plageposteauto) GridView.getDataRow((item));
		try {
			 // A row whose start or end is missing or blank returns silently without saving, so
			 // the user can finish typing the row.
			 if (edition.getFin() == null ||  edition.getDebut() == null 
					|| edition.getFin().trim().isEmpty() ||  edition.getDebut().trim().isEmpty()) return ; 
			 
			 if (edition.getFin().length() > 10 ||  edition.getDebut().length() > 10 ) return ; 
				
			 // Ordering is plain string comparison, so start "10" and end "09" fail here because
			 // "09" sorts before "10".
			 if (edition.getFin().compareTo(edition.getDebut())  < 0) {
				 throw new TorvavelException("ERREUR_PERIODE_ANALYSEUR");
				}
			 if (edition.getLibniv1() == null || edition.getLibniv1().trim().isEmpty()) {
				 throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[]{refreshMsg().get("ID_LIB_niveau1")});
			 }
			 if (edition.getLibniv2() == null || edition.getLibniv2().trim().isEmpty()) {
				 throw new TorvavelException("ERREUR_CHAMP_X_VIDE", new Object[]{refreshMsg().get("ID_LIB_niveau2")});
				 
			 }
			 
			 List<Plageposteauto>  pps = getDataGrid();
			 String debutEdition;
			 String finEdition;
			 String debut;
			 String fin;
			 for(Plageposteauto pp : pps) {
				 // Rows with no compteur, such as new unsaved ones, and the edited row itself are
				 // not compared.
				 if (pp.getCompteur() == null || pp.getCompteur().equals(edition.getCompteur())) continue;
				 debutEdition =edition.getDebut();
				 finEdition = edition.getFin();
				 debut = pp.getDebut();
				 fin = pp.getFin();
				 // Closed-range overlap, so ranges that only share an endpoint still clash: an
				 // existing row "08" to "12" and an edit from "12" to "14" give "12" <= "12" and
				 // "14" >= "08", so this throws.
				 if (debutEdition.compareTo(fin) <= 0 && finEdition.compareTo(debut) >= 0) {
					 TorvavelException plageErr = new TorvavelException("ERREUR_PLAGE_INTERSECTION");
					 // The message parameter becomes " [debut - fin]" with a leading space, naming
					 // the range that clashed.
					 StringBuilder plage = new StringBuilder(" ");
					 plage.append("[");
					 plage.append(debut);
					 plage.append(" - ");
					 plage.append(fin);
					 plage.append("]");
					 plageErr.setParam(new Object[]{plage.toString()});
					 throw plageErr;
				 }
				 if (debutEdition.equals(debut) && finEdition.equals(fin) ) {
					 throw  new TorvavelException ("ERREUR_CONTRAINTE_UNIQUE"); 
				 }
			 }
			 
			 plageposteautoService.savePlageposteauto(edition);
			 
		}catch(Exception ex) {
			// Every failure, including the validation errors above, ends here as a grid message,
			// and the row is not saved.
			ExceptionHandler.gestionExceptionGrid(ex, view, refreshMsg());
		}
		
	}

	@Override
	public void validerLigne(ValueChangeEvent event) {
		// Only clears messages; the checks and the save happen in rowValueChangeListener.
		view.resetMessage();
	}

	@Override
	public void supprimer() {
		view.resetMessage();
		List<RowItem> rows = view.getGrid().getSelectedRows();
		List<Plageposteauto> pps = new ArrayList<Plageposteauto>();
		Plageposteauto pp;
		for (RowItem row : rows) {
			pp = (Plageposteauto) GridView.getDataRow(row);
			// Each row is deleted through the service as the loop reaches it, so if one delete
			// throws, earlier rows are already gone while the list is left unchanged.
			plageposteautoService.deletePlageposteauto(pp);
			pps.add(pp);
		}
		// Drops the deleted entries from the grid's list, and the rebind then redraws the grid
		// without them.
		getDataGrid().removeAll(pps);
		view.getGrid().dataBind();
		
	}

	@Override
	public Model getModel() {
		return model;
	}
	
	/**
	 * Changing the source clears the cached rows, so the next getDataGrid reloads them through the
	 * service.
	 */
	public void onChangeSource(ValueChangeEvent e) {
		RequestAnalyser.fermerFenChargementEnCours();
		view.resetMessage();
		model.initDataGrid();
		view.getGrid().dataBind();
	}

	public IPlageposteautoService getPlageposteautoService() {
		return plageposteautoService;
	}

	public void setPlageposteautoService(IPlageposteautoService plageposteautoService) {
		this.plageposteautoService = plageposteautoService;
	}
	
	public void importSNCF(ValueChangeEvent v) { 
		System.out.println("SNCF") ;
		IGeneralService generalService = 
				(IGeneralService) SpringContextManager
				.getBean("generalService");
		ISourceacqService sourceService = (ISourceacqService) SpringContextManager
				.getBean("sourceacqService");
		General general =  generalService.getFisrtGeneral() ;
		// The file path is built from the application path held in the first General record.
		File csv = new File(general.getCheminapplication()+"/import/sourceacq-sncf.csv");
		BufferedReader reader = null;
		FileInputStream fis = null;
		try {
			fis =  new FileInputStream(csv);
			reader = new BufferedReader(new InputStreamReader(fis));
			// the first line is skipped, the second one holds the column names
			String ligne = reader.readLine();
			String header = reader.readLine();
			
			String[] colonnesHeader = header.split(";");
			String[] colonnes;
			String champs;
			while ((ligne = reader.readLine()) != null) {
				colonnes = ligne.split(";");
				Sourceacq source = new Sourceacq();
				Protocole protocole = new Protocole();
				// Fields are matched to names by column position. Fields beyond the header are
				// ignored, and missing trailing fields leave those properties unset.
				for(int i=0 ; i<colonnes.length && i<colonnesHeader.length ; i++ ) {
					champs = colonnesHeader[i];
					// The pwd value is masked in the console trace.
					System.out.println(colonnesHeader[i] + " = " + (champs.equals("pwd") ? "****" : colonnes[i]));
					// The sourceacq column is read but never copied onto the new source.
					if (champs.equals("sourceacq")) {
						continue;
					}else if (champs.equals("libelle")) {
						source.setLibelle(colonnes[i]);
					}else if (champs.equals("formatticket")) {
						// Only the part before the first "=" is parsed as an integer, so "3=x"
						// sets numtype 3.
						String value = colonnes[i].split("=")[0];
						Formats format = new Formats();
						format.setNumtype(Integer.valueOf(value)); 
						source.setFormatticket(format);
					}else if (champs.equals("prefixepabx")) {
						source.setPrefixepabx(Integer.valueOf(colonnes[i])); 
					}else if (champs.equals("protocole")) {
						String value = colonnes[i].split("=")[0];
						protocole.setProtocole(Integer.valueOf(value));
					}else if (champs.equals("cheminfichier")) {
						protocole.setCheminfichier(colonnes[i]);
					}else if (champs.equals("login1")) {
							protocole.setLogin1(colonnes[i]);
					}else if (champs.equals("pwd")) {
						protocole.setPwd(colonnes[i]);
					}else if (champs.equals("certificat")) {
						String value = colonnes[i].split("=")[0];
						
						protocole.setCertificat(value);
					}
				}
				// Every imported protocol gets essai 2, whatever the file holds.
				protocole.setEssai(2);
				source.setProtocoleCom(protocole);
				// Each line is saved as soon as it is read, so lines saved before a failure stay
				// saved.
				sourceService.saveSourceacq(source);
				System.out.println("*******************************");
			
			}
		}catch(FileNotFoundException e) {
			e.printStackTrace();
			ExceptionHandler.gestionExceptionGrid(e, view, refreshMsg());
		}catch (IOException io) {
			io.printStackTrace();
			ExceptionHandler.gestionExceptionGrid(io, view, refreshMsg());
		}finally {
			// Closing the reader also closes the wrapped stream, and closing a FileInputStream a
			// second time has no further effect.
			if (reader != null) {
				try {
					reader.close();
				}catch(IOException ioex) {
					ioex.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				}catch(IOException ioex) {
					ioex.printStackTrace();
				}
			}
			
		}
	}

}
