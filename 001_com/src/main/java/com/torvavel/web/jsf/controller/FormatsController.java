package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IScriptService;
import com.torvavel.vtp.metier.util.IniFile;
import com.torvavel.vtp.metier.util.IniFile.Extensions;
import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.controller.generique.AbstractControllerGrid;
import com.torvavel.web.jsf.handler.ExceptionHandler;
import com.torvavel.web.jsf.model.FormatsModel;
import com.torvavel.web.jsf.model.contrat.Model;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.DataComboGrid;
import com.torvavel.web.jsf.util.ListSelectItemsUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.FormatsView;
import com.torvavel.web.jsf.view.FormatsViewImport;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;
import com.lorvotor.faces.grid.component.GridView;
import com.lorvotor.faces.grid.component.RowItem;
import com.lorvotor.faces.grid.event.RowValueChangeEvent;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import com.torvavel.vtp.metier.util.FileUtil;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.dao.DataIntegrityViolationException;

/**
 * Contient tous les éléments et traitements du contrôleur (controller) associé à la page des
 * formats de tickets.<br />
 * 
 */
public class FormatsController extends AbstractControllerGrid
{
	private static final int MAX_FORMATS_DEFAUTS = 42;

	private IFormatsService service;

	// Vue
	private FormatsView view;
	private FormatsViewImport viewImport;

	// Modèle
	private FormatsModel model;

	private IScriptService scriptService;

	// Vrai si la dernière importation par flux a échoué
	private boolean importEnErreur;

	public FormatsController()
	{
		this.model = new FormatsModel();
		this.view = new FormatsView();
		this.viewImport = new FormatsViewImport();
	}

	/**
	 * Données de la liste déroulante
	 * 
	 * @return Liste des sections
	 */
	public List<SelectItem> getSectionItems()
	{
		return this.model.getSectionItems(refreshMsg());
	}

	/**
	 * @return Vrai si la section contrôle doit être visible
	 */
	public boolean isSectionControle()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Ctrl))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section date doit être visible
	 */
	public boolean isSectionDate()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Date))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section durée doit être visible
	 */
	public boolean isSectionDuree()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Duree))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section jockers doit être visible
	 */
	public boolean isSectionJockers()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Jockers))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section ticket sortant doit être visible
	 */
	public boolean isSectionTicketSortant()
	{
		if ((this.section == Section.Tous) || (this.section == Section.TicSor))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section ticket entrant doit être visible
	 */
	public boolean isSectionTicketEntrant()
	{
		if ((this.section == Section.Tous) || (this.section == Section.TicEnt))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section autre doit être visible
	 */
	public boolean isSectionAutres()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Autres))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section sonnerie doit être visible
	 */
	public boolean isSectionSonnerie()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Sonnerie))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section site doit être visible
	 */
	public boolean isSectionSite()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Site))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section site traversé doit être visible
	 */
	public boolean isSectionSiteTraverse()
	{
		if ((this.section == Section.Tous) || (this.section == Section.SitesTra))
			return true;
		return false;
	}

	/**
	 * @return Vrai si la section annuaire doit être visible
	 */
	public boolean isSectionAnnuaire()
	{
		if ((this.section == Section.Tous) || (this.section == Section.Annuaires))
			return true;
		return false;
	}

	/**
	 * Événement lancé lors d'un changement de la section de la page
	 * 
	 * @param event Le {@link ValueChangeEvent}
	 */
	public void onChangeSection(ValueChangeEvent event)
	{
		this.view.resetMessage();
		RequestAnalyser.fermerFenChargementEnCours();
		refreshData();
		this.view.refreshGrid();
	}

	/**
	 * Événement lancé lors d'un lancement de recherche de données
	 * 
	 * @param event Le {@link ValueChangeEvent}
	 */
	public void rechercher(ValueChangeEvent event)
	{
		RequestAnalyser.fermerFenChargementEnCours();
		this.view.resetMessage();
		refreshData();
		this.view.getGrid().dataBind();

	}

	/**
	 * Liste des données
	 * 
	 * @return Liste des {@link Formats}
	 */
	public List<Formats> getFormats()
	{
		return this.getDataGrid();
	}

	/**
	 * Données de la liste déroulante
	 * 
	 * @return Une liste de {@link SelectItem}
	 */
	public List<SelectItem> getTicspecData()
	{
		List<SelectItem> items = ListSelectItemsUtil.getTicspecData(refreshMsg()).selectItems;
		return items;
	}

	/**
	 * Données de la grille
	 * 
	 * @return Liste des {@link Formats} selon des critères de recherche
	 */
	@Override
	public List getDataGrid()
	{
		if (RequestAnalyser.isProvenanceMenu())
			this.model.initFormatsGrid();
		return this.model.getFormats(this.service, (String) this.view.getRechercheChamp().getValue(),
				(String) this.view.getRechercheValeur().getValue(), refreshMsg());
	}

	/**
	 * @return Le {@link IFormatsService}
	 */
	public IFormatsService getService()
	{
		return service;
	}

	/**
	 * @param service
	 */
	public void setService(IFormatsService service)
	{
		this.service = service;
	}

	@Override
	public void ajouter()
	{
		Formats f = new Formats();
		DataComboGrid dcg = ListSelectItemsUtil.getTicspecData(refreshMsg());
		f.setTicspeclib(dcg.idValues.get(f.getTicspec()));
		f = this.service.saveNouveauFormats(f);

		// recupérer l'enregistremet pour le placer en première ligne
		refreshData();
		List<Formats> lihm = getDataGrid();
		Formats ihmSave = null;
		for (Formats ihm: lihm)
		{
			if (ihm.getNumtype().equals(f.getNumtype()))
			{
				ihmSave = ihm;
				break;
			}
		}
		this.getDataGrid().remove(ihmSave);
		this.getDataGrid().add(0, ihmSave);

		this.view.getGrid().dataBind();
		this.view.getGrid().firePageChangeEvent(0); // Reinitialisation de la pagination

	}

	@Override
	public void ajouter(ValueChangeEvent v)
	{
		ajouter();
	}

	/**
	 * Ajout d'un formats via le bouton +
	 * 
	 * @param e Évènement ActionEvent
	 */
	public void ajouter(ActionEvent e)
	{
		ajouter();
	}

	/**
	 * Duplication d'un format via le bouton dupliquer
	 * 
	 * @param e
	 */
	public void dupliquer(ValueChangeEvent e)
	{
		try
		{
			this.view.resetMessage();

			// On va chercher les valeurs sélectionnées dans la grille
			this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());

			// Rangées sélectionnées
			List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

			// Pour savoir si nécessaire de refresh
			List<Formats> duplicas = new ArrayList<Formats>();

			for (RowItem r: selectedRows)
			{
				// Valuer de la ligne si besoin
				Formats formatOrig = ((Formats) GridView.getDataRow(r));

				// Lecture de la liste des scripts à dupliquer
				List<Script> scripts = this.scriptService.getScriptParFormat(formatOrig.getNumtype());

				// Duplication du format
				Formats formatDest = this.service.saveNouveauFormats(formatOrig);

				// Duplication des scripts pour le nouveau format
				for (Script script: scripts)
				{
					Script scriptNew = (Script) BeanUtils.cloneBean(script);
					scriptNew.setScript(null);
					scriptNew.setFormat(formatDest);
					this.scriptService.saveScript(scriptNew);
				}

				// Format ajouté à la liste pour refresh
				duplicas.add(formatDest);
			}

			if (duplicas.size() > 0)
			{
				// Ajout des nouveaux formats à la data
				this.getFormats().addAll(0, duplicas);
			}
			this.view.getGrid().dataBind();
			this.view.getGrid().firePageChangeEvent(0); // Reinitialisation de la pagination
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Données de la boite de fichiers à choisir pour l'importation réseau des fichiers de contrôle
	 * 
	 * @return
	 */
	public List<SelectItem> getListeImportReseauData()
	{
		List<SelectItem> dataImportReseau = new ArrayList<SelectItem>();
		String repAppliUri = RequestAnalyser.getGeneral().getCheminapplication();
		if ((repAppliUri != null) && (!repAppliUri.trim().isEmpty()))
		{
			String repImportUri = repAppliUri + File.separator + "scripts" + File.separator + "format-ticket";
			File repImport = new File(repImportUri);
			if (repImport.exists())
			{
					File[] fichiers = repImport.listFiles(new FiltreFichier());
					File fichier;
					String uri;
					String nom;
					for (File fichier2: fichiers)
					{
						fichier = fichier2;
						uri = fichier.getAbsolutePath();
						nom = fichier.getName();
						dataImportReseau.add(new SelectItem(uri, nom));
					}
			}
		}
		else
		{
			System.err.println("Impossible d'afficher les formats de tickets, le chemin d'application est vide !");
		}
		return dataImportReseau;
	}

	/**
	 * Filtre les fichiers qui ont pour extension ini ou ftv4
	 * 
	 */
	class FiltreFichier implements FileFilter
	{
		@Override
		public boolean accept(File pathname)
		{
			if ((pathname.getName().endsWith(".ini")) || (pathname.getName().endsWith(".ftv4")))
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Ouvre la fenêtre à importer les données du fichier .ini
	 * 
	 * @param event
	 */
	public void ouvrirImporterFenetre(ValueChangeEvent event)
	{
		try
		{
			this.getFormatSelected();
			AbstractViewGrid.ouvrirFenetre(viewImport.getFenetre());
			this.viewImport.resetMessage();
			this.view.resetMessage();
		}
		catch (Throwable ex)
		{
			AbstractViewGrid.fermerFenetre(viewImport.getFenetre());
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
		}
	}

	/**
	 * Importer du flux soit téléverser soit données réseau
	 * 
	 * @param is Flux d'entrée
	 * @param ext Version du fichier
	 */
	public void importer(InputStream is, Extensions ext)
	{
		// Chargement en mémoire par lecture du fichier
		IniFile iniFile = new IniFile();
		this.importEnErreur = false;
		try
		{
			iniFile.charger(is, ext);

			Formats format = getFormatSelected();
			boolean maj = false;
			if (format != null)
				maj = true;

			format = importer(format, iniFile);

			// Charge la liste des type Tic
			DataComboGrid dcg = ListSelectItemsUtil.getTicspecData(refreshMsg());
			format.setTicspeclib(dcg.idValues.get(format.getTicspec()));

			if (maj)
				this.model.initFormatsGrid(); // Reset les données Bindées
			else
				getFormats().add(0, format);

			this.view.getGrid().dataBind(); // Reinitialise la liste des données à afficher dans la
											// grille
			this.view.getGrid().firePageChangeEvent(0); // Reinitialisation de la pagination
		}
		catch (Exception e)
		{
			this.importEnErreur = true;
			this.view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");

			if (e instanceof TorvavelException)
			{
				String messageErreur = (String) refreshMsg().get(e.getMessage());
				if ((((TorvavelException) e).getParam() != null) && (((TorvavelException) e).getParam().length > 0))
				{
					this.view.setMessageAAfficher(TorvavelStringUtil.getMessageParametre(messageErreur, ((TorvavelException) e).getParam()));
				}
				else
				{
					this.view.setMessageAAfficher(messageErreur);
				}
			}
			else
			{
				// Autres erreurs
				this.view.setMessageAAfficher(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Importation à proprement parler
	 * 
	 * @param format
	 * @param iniFile
	 * @return
	 * @throws TorvavelException
	 */
	public Formats importer(Formats format, IniFile iniFile) throws TorvavelException
	{
		boolean maj = false;
		Integer numtypeSave = null;
		String type1Save = null;
		if (format != null)
		{
			maj = true;
			numtypeSave = format.getNumtype();
			type1Save = format.getType1();
		}
		else
		{
			format = new Formats();
		}
		
		// Traitement des propriétés du format à importer
		remplireFormat(format, iniFile.getProprietees("format"));

		// Enregistrement du nouveau format
		if (maj)
		{
			format.setNumtype(numtypeSave);
			format.setType1(type1Save);
			format = this.service.saveSelectFormats(format);
			// Supprimer les scripts associes
			this.scriptService.supprimerScriptParNumType(format.getNumtype());
		}
		else
			format = this.service.saveNouveauFormats(format);

		// Traitement des scripts du format à importer
		String record = iniFile.getProprietee("script", "record");
		if (record != null)
		{
			int nbRecord = Integer.parseInt(record);
			Script script;
			for (int i = 0; i < nbRecord; i++)
			{
				script = new Script();
				remplireScript(script, "script-" + i, iniFile);
				script.setScript(null);
				script.setFormat(format);
				this.scriptService.saveScript(script);
			}
		}
		
		return format;
	}
	
	/**
	 * Recuperation du format selectionne
	 * @return Format ou null
	 * @throws TorvavelException Structure selectionnee plus d'une ligne dans la liste
	 */
	private Formats getFormatSelected() throws TorvavelException
   {
      // On va chercher les valeurs sélectionnées dans la grille
      this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
      List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

      Formats f = null;
      if (selectedRows != null)
      {
         if (selectedRows.size() > 1)
            throw new TorvavelException("ERREUR_IMPORT_FORMAT_SELECTION_MULTIPLE");
         else if (selectedRows.iterator().hasNext())
         {
            RowItem r = selectedRows.iterator().next();
            f = (Formats) GridView.getDataRow(r);
         }
      }
   
      return f;
   }

	/**
	 * Importer d'un ficher de données .ini du réseau
	 * 
	 * @param event
	 */
	public void importer(ValueChangeEvent event)
	{
		this.viewImport.resetMessage();
		this.view.resetMessage();
		String uriFichier = null;
		try
		{
			Formats f = getFormatSelected();
			boolean maj = false;
			if (f != null)
				maj = true;
			Object[] uriFichiers = this.viewImport.getListeImportReseau().getSelectedValues();
			if ((uriFichiers != null) && (uriFichiers.length > 0))
				uriFichier = (String) uriFichiers[0];

			// Chargement en mémoire par lecture du fichier
			IniFile iniFile = new IniFile();
			iniFile.charger(uriFichier);

			Formats format = importer(f, iniFile);


			if (maj)
				this.model.initFormatsGrid(); // Reset les données Bindées
			else
				getFormats().add(0, format);

			this.view.getGrid().dataBind(); // Reinitialise la liste des données à afficher dans la
											// grille
			this.view.getGrid().firePageChangeEvent(0); // Reinitialisation de la pagination

			AbstractViewGrid.fermerFenetre(viewImport.getFenetre(), true);
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, viewImport, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Upload un fichier de structure via la boite de téléversemnent de fichier dans la fenêtre
	 * d'uplood
	 * 
	 * @return
	 */
	public String upload()
	{
		AbstractViewGrid.fermerFenetre(viewImport.getFenetre());

		if (this.viewImport.getUploadedFile() != null)
		{
			String uploadedFileName = FileUtil.trimFilePath(this.viewImport.getUploadedFile().getName());
			String extFichier = FileUtil.getExtension(uploadedFileName);
			if ((!"ini".equalsIgnoreCase(extFichier)) && (!"ftv4".equalsIgnoreCase(extFichier)))
			{
				this.view.getIconeInfo().setUrl("/resources/images/Exclamation24.png");
				this.view.setMessageAAfficher((String) refreshMsg().get("ERREUR_EXTENSION_INCONNUE"));
				return null;
			}
			Extensions ext = null;
			if (extFichier.equalsIgnoreCase("ini"))
				ext = Extensions.V3;
			else
				ext= Extensions.V4;
			
			RequestAnalyser.getGeneral();

			try
			{
				InputStream is = this.viewImport.getUploadedFile().getInputStream();
				try
				{
					importer(is, ext);
				}
				finally
				{
					is.close();
				}

				if (!this.importEnErreur)
					FacesContext.getCurrentInstance().addMessage("uploadForm", new FacesMessage(FacesMessage.SEVERITY_INFO, "File upload succeed!", null));
			}
			catch (IOException e)
			{
				FacesContext.getCurrentInstance().addMessage("uploadForm",
						new FacesMessage(FacesMessage.SEVERITY_ERROR, "File upload failed with I/O error.", null));
				e.printStackTrace();
			}
		}
		return "ok";
	}

	/**
	 * Renseigne les données propres à l'objet à partir des propriétés du fichier INI
	 * 
	 * @param objet
	 * @param props
	 */
	private void remplireFormat(Formats objet, Set<Entry<String, String>> props)
	{
		Map<String, String> conversionV3V4 = new HashMap<String, String>();
		conversionV3V4.put("position", "position1");
		conversionV3V4.put("type", "type1");
		conversionV3V4.put("long", "long1");
		
		Class classe = objet.getClass();
		// Pour chaque propriété du fichier on met à jour l'objet concerné
		for (Entry prop: props)
		{
			String propName = (String) prop.getKey();
			String propValue = (String) prop.getValue();
			
			// Gère les propriétés particulières
			if (conversionV3V4.containsKey(propName))
				propName = conversionV3V4.get(propName);
			
			try
			{
				// Récupère le champ correspondant à la propriété
				java.lang.reflect.Field champ = classe.getDeclaredField(propName);
				// Récupère le type du champ de l'objet
				Class type = champ.getType();
				
				// Controle du type du champ et transformation si necessaire
				if (type.getName().equals("java.lang.Integer"))
				{
					// Si le champ est un entier
					prop.setValue(Integer.parseInt(propValue));
				}
				else if (type.getName().equals("com.torvavel.vtp.metier.Parscript"))
				{
					// Si le champ est un objet Parscript : aucune transformation
				}
				else if (type.getName().equals("com.torvavel.vtp.metier.Formats"))
				{
					// Si le champ est un objet Formats : aucune transformation
				}
				
				// Remplissage de l'objet format
				BeanUtils.copyProperty(objet, propName, prop.getValue());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Renseigne les données propres à l'objet à partir des propriétés du fichier INI
	 * 
	 * @param objet
	 * @param section Section du fichier ini en cours de lecture
	 * @param iniFile
	 */
	private void remplireScript(Script objet, String section, IniFile iniFile)
	{
		Map<String, String> conversionV3V4 = new HashMap<String, String>();
		conversionV3V4.put("position", "position1");
		conversionV3V4.put("definition", "parscript");
		conversionV3V4.put("numtype", "format");
		
		Class classe = objet.getClass();
		Set<Entry<String, String>> props = iniFile.getProprietees(section);

		// Pour chaque propriété du fichier on met à jour l'objet concerné
		for (Entry prop: props)
		{
			String propName = (String) prop.getKey();
			String propValue = (String) prop.getValue();
			
			// Gère les propriétés particulières
			if (conversionV3V4.containsKey(propName))
				propName = conversionV3V4.get(propName);
			
			try
			{
				// Récupère le champ correspondant à la propriété
				java.lang.reflect.Field champ = classe.getDeclaredField(propName);
				// Récupère le type du champ de l'objet
				Class type = champ.getType();
				
				// Controle du type du champ et transformation si necessaire
				if (type.getName().equals("java.lang.Integer"))
				{
					// Si le champ est un entier
					prop.setValue(Integer.parseInt(propValue));
				}
				else if (type.getName().equals("com.torvavel.vtp.metier.Parscript"))
				{
					// Si le champ est un objet Parscript
					Parscript ps = new Parscript();
					int definition;
					if (iniFile.isExtensionV3())
					{
						definition = Parscript.RELATION_DEFINITION_V3_V4.get(Integer.parseInt(propValue));
					}
					else
					{
						definition = Integer.parseInt(propValue);
					}
					ps.setDefinition(definition);
					prop.setValue(ps);
				}
				else if (type.getName().equals("com.torvavel.vtp.metier.Formats"))
				{
					// Si le champ est un objet Formats
					Formats f = new Formats();
					f.setNumtype(Integer.parseInt(propValue));
					prop.setValue(f);
				}
				
				// Remplissage de l'objet format
				BeanUtils.copyProperty(objet, propName, prop.getValue());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Exporter dans un fichier .ftv4 chaque format sélectionné dans la grille
	 * 
	 * @param event
	 */
   public void exporter(ValueChangeEvent event)
   {
      try
      {
         this.view.resetMessage();

         // On va chercher les valeurs sélectionnées dans la grille
         this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
         List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();
         for (RowItem r: selectedRows)
         {
            // Valuer de la ligne si besoin
            Formats format = ((Formats) GridView.getDataRow(r));
            
            // Contenu du fichier ini
            List<Script> scripts = this.scriptService.getScriptParFormat(format.getNumtype());
            StringBuilder sb = getStructureFichierIni(format, scripts);

            String texte = sb.toString();
            // Enregistrement du fichier des données de la configuration
            // Ecriture dans le fichier de configuration
            String repAppli = RequestAnalyser.getGeneral().getCheminapplication();
            String repExportFormat = repAppli + File.separator + "scripts" + File.separator + "format-ticket" + File.separator;
            File repExport = new File(repExportFormat);
            if (!repExport.exists())
            	repExport.mkdirs();
            
            String uriFichier = repExport.getAbsolutePath() + File.separator + format.getType1() + ".ftv4";
            FileWriter writer = null;
            try
            {
                if (!estDansRepertoire(repExport, new File(uriFichier)))
                    throw new IOException("Fichier hors du répertoire d'export : " + uriFichier);
                writer = new FileWriter(uriFichier);
                writer.write(texte, 0, texte.length());
            }
            catch (IOException ex)
            {
                // Erreur à l'écriture
               ex.printStackTrace();
               throw ex;
            }
            finally
            {
                if (writer != null) {
                    try {writer.close();} catch (IOException e) {e.printStackTrace();}
                }
            }
         }
      }
      catch (Throwable ex)
      {
         ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
         this.refreshData();
         this.view.refreshGrid();
      }
   }

	/**
	 * Indique si le fichier se trouve dans le répertoire donné
	 * 
	 * @param repertoire Le répertoire de base
	 * @param fichier Le fichier
	 * @return Vrai si le fichier est situé sous le répertoire
	 * @throws IOException
	 */
	private boolean estDansRepertoire(File repertoire, File fichier) throws IOException
	{
		String base = repertoire.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return fichier.getCanonicalPath().startsWith(base);
	}

	/**
	 * Contenu du fichier ini
	 * 
	 * @param format
	 * @param scripts
	 */
	private StringBuilder getStructureFichierIni(Formats format, List<Script> scripts)
	{
		StringBuilder sb = new StringBuilder();
		
		Class classe = format.getClass();
		ajouterSection(sb, "format");
		ajouterPropriete(sb, classe, format);
		
		int nbScript = 0;
		for (Script script: scripts)
		{
			classe = script.getClass();
			ajouterSection(sb, "script-" + nbScript);
			ajouterPropriete(sb, classe, script);
			nbScript++;
		}
		
		ajouterSection(sb, "script");
		ajouterPropriete(sb, "record", String.valueOf(nbScript));
		
		return sb;
	}
	
	/**
	 * Ajouter une section dans la chaine
	 * 
	 * @param sb {@link StringBuilder}
	 * @param nom Nom de la section
	 */
	private void ajouterSection(StringBuilder sb, String nom)
	{
		sb.append("[");
		sb.append(nom);
		sb.append("]");
		sb.append("\r\n");
	}
	
	/**
	 * Ajouter une paire clef/valeur dans la chaine
	 * 
	 * @param sb {@link StringBuilder}
	 * @param clef La clef
	 * @param valeur La valeur
	 */
	private void ajouterPropriete(StringBuilder sb, String clef, String valeur)
	{
		sb.append(clef);
		sb.append("=");
		sb.append(valeur == null ? "" : valeur);
		sb.append("\r\n");
	}
	
	/**
	 * Ajouter des propriétés d'un objet
	 * 
	 * @param sb {@link StringBuilder}
	 * @param classe La classe de l'objet
	 * @param obj L'objet 
	 */
	private void ajouterPropriete(StringBuilder sb, Class classe, Object obj)
	{
		final java.lang.reflect.Field[] champs = classe.getDeclaredFields();
		String nomChamp, val;
		for (Field champ: champs)
		{
			// La propriété
			nomChamp = champ.getName();
			if (nomChamp.startsWith("TIC_SPEC"))
				continue; // Pas une propriété de la table
			if (nomChamp.equals("serialVersionUID"))
				continue;
			if (nomChamp.equals("XOR"))
				continue;
			if (nomChamp.equals("OU"))
				continue;
			if (nomChamp.equals("ET"))
				continue;
			if (nomChamp.equals("DIFF"))
				continue;
			if (nomChamp.equals("EGALE"))
				continue;
			
			val = null;
			try
			{
				// La valeur
				if (nomChamp.equals("parscript"))
				{
					nomChamp = "definition"; // Pour le fichier ini
					val = BeanUtils.getProperty(((Script)obj).getParscript(), "definition");
				}
				else if (nomChamp.equals("format"))
				{
					nomChamp = "numtype"; // Pour le fichier ini
					val = BeanUtils.getProperty(((Script)obj).getFormat(), "numtype");
				}
				else
					val = BeanUtils.getProperty(obj, nomChamp);
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			
			// On l'ajoute à la chaine
			sb.append(nomChamp);
			sb.append("=");
			sb.append(val == null ? "" : val);
			sb.append("\r\n");
		}
	}
	
	/**
	 * Mise à jour de la ligne après modification du champ ti_spec
	 * 
	 * @param e L'événement
	 */
	@Override
	public void rowValueChangeListener(RowValueChangeEvent e)
	{
		this.view.resetMessage();

		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());
		RowItem item = (RowItem) this.view.getGrid().getRows().get(e.getRow());
		
		Formats f = ((Formats) GridView.getDataRow(item));
		
		String ticspeclib = f.getTicspeclib();

		Integer ticspec = (Integer) ListSelectItemsUtil.getTicspecData(refreshMsg()).getIdOfSelectedValue(ticspeclib);
		f.setTicspec(ticspec); 
		
		try
		{
			// Enregistrement
			this.service.saveFormats(f);
			
			this.view.resetMessage();
		}
		catch (Throwable ex)
		{
			if (ex instanceof DataIntegrityViolationException)
			{
				String msgErr = MessageFormatTorvavel.format((String) refreshMsg().get("ERREUR_CHAMP_X_UNIQUE_OBLIGATOIRE"),
						new Object[] { refreshMsg().get("ID_LIB_abonnes_etype") });
				this.view.ajouterMessage(msgErr, "/resources/images/Exclamation24.png");
			}
			else
			{
				ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			}
			this.refreshData();
			this.view.refreshGrid();
		}
	}

	/**
	 * Supprimer les données
	 */
	@Override
	public void supprimer()
	{
		this.view.resetMessage();

		// On va chercher les valeurs sélectionnées dans la grille
		this.view.getGrid().processUpdates(FacesContext.getCurrentInstance());

		// Rangées sélectionnées
		List<RowItem> selectedRows = this.view.getGrid().getSelectedRows();

		// Suppression
		try
		{
			for (RowItem r: selectedRows)
			{
				// Valuer de la ligne si besoin
				Formats f = ((Formats) GridView.getDataRow(r));

				// Supprimer
				this.service.supprimerFormats(f);
				
				// Supprimer aussi les scripts lies au format supprime
				this.scriptService.supprimerScriptParNumType(f.getNumtype());
			}
		}
		catch (Throwable ex)
		{
			ExceptionHandler.gestionExceptionGrid(ex, this.view, refreshMsg());
			this.refreshData();
			this.view.refreshGrid();
		}
		
		refreshData();
	}

	/**
	 * Rafraichir les données à partir de la base
	 */
	public void refreshData()
	{
		// Rafraichir les données à partir de la base
		this.model.initFormatsGrid();
		this.view.getGrid().dataBind();
	}

	/**
	 * @return Le modèle de la page des formats
	 */
	@Override
	public Model getModel()
	{
		return this.model;
	}

	/**
	 * @return La vue de la page des formats
	 */
	@Override
	public AbstractViewGrid getView()
	{
		return this.view;
	}

	public IScriptService getScriptService()
	{
		return scriptService;
	}

	public void setScriptService(IScriptService scriptService)
	{
		this.scriptService = scriptService;
	}

	public FormatsViewImport getViewImport()
	{
		return viewImport;
	}

	public void setViewImport(FormatsViewImport viewImport)
	{
		this.viewImport = viewImport;
	}

	/**
	 * Section de la page
	 */
	public enum Section
	{
		Tous, Ctrl, Date, Duree, TicSor, TicEnt, Sonnerie, Site, Autres, Jockers, Annuaires, SitesTra
	};

	// Courante
	private Section section = Section.Ctrl;

	public Section getSection()
	{
		return section;
	}

	public void setSection(Section section)
	{
		this.section = section;
	}
	

}
