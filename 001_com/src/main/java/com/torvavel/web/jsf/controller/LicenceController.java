/*
 * Backs the licence entry dialog. It reads the stored general record to prefill the serial number,
 * then checks the serial, code and key fields the user typed, writes them onto that record and
 * asks the general service to verify it. In automatic mode it then sends the serial, code,
 * provisional key and contact details to a remote generator over HTTP and stores the first line of
 * the reply as the licence. In manual mode it opens the window showing the serial to copy, and
 * validerActivation later stores the activation key the user types. Both actions end by saving the
 * general record into the session through RequestAnalyser.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.impl.MailService;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.stats.service.IGeneralService;
import com.torvavel.vtp.metier.util.Conf;
import com.torvavel.vtp.metier.util.Crypt;
import com.torvavel.web.jsf.model.LicenceModel;
import com.torvavel.web.jsf.util.AlgoUtil;
import com.torvavel.web.jsf.util.TorvavelStringUtil;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.LicenceView;
import com.lorvotor.faces.input.component.DateChooser;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;
import com.lorvotor.faces.shared.smartrefresh.SmartRefreshManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the dialog state between requests. The liscenceAuto flag, set by validerAuto or
 * validerManuel, decides whether valider requires contact details and contacts the generator.
 */
public class LicenceController {
	
	/**
	 * Vue de la boite de saisie des licences
	 */
	private LicenceView view;	
	/**
	 * Modèle de la boite de saisie de la liscence
	 */
	private LicenceModel model;
	/**
	 * Controleur du volet de date
	 */ 
	private PeriodeController periode; 
	/**
	 * Bundle pour la lecture des messages
	 */
	private JsfResourceBundle msg;	
	/**
	 * Service pour les attributs généraux
	 */
	private IGeneralService generalService;
	/**
	 * Vrai si le paramètre upgradeInvalide de la requête vaut 1
	 */
	private boolean upgradeInvalide = false;	
	/**
	 * Filled only as a side effect of the matching getter, which recomputes it from the stored
	 * serial on each call.
	 */
	private String txtNumSerie1;
	private String txtNumSerie2;
	private String txtNumSerie3;	
	
	/**
	 * True only while valider is running; it is reset at the end of that method.
	 */
	private boolean valider = false;
	
	/**
	 * Vrai dans le cas d'une licence automatique, sinon licence manuelle
	 */
	private boolean liscenceAuto=true;
	
	/**
	 * Message information à afficher
	 */
	private String messageInfoLiscence;
	
	/**
	 * Constructeur sur la boite de saisie de licence
	 */
	public LicenceController()
	{
		// Model, period controller, message bundle and view are built per controller instance; the
		// view needs the bundle for its labels.
		model = new LicenceModel();
		periode = new PeriodeController();
		FacesContext fc = FacesContext.getCurrentInstance();
		msg = (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
		view = new LicenceView(msg);	
		// The page access check runs before the request parameter is read.
		RequestAnalyser.controllerAccesPage(16384L);		
		// Récuper les parametres à partir de l'url	
		HttpServletRequest servletRequest = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		// Only the exact value "1" sets the flag; a missing parameter or any other value leaves it
		// false.
		String para = servletRequest.getParameter("upgradeInvalide");
		if ("1".equals(para))
		{
			upgradeInvalide = true;
		}
		else
		{
			upgradeInvalide = false;
		}
	
	}


	/**
	 * Returns the first serial group without its leading character, which is the "#" that valider
	 * prepends. For example "#ABC-DEFG-HIJK" gives "ABC". It returns "" when no licence is stored,
	 * and also when any exception occurs, including a serial with too few groups.
	 */
	public String getTxtNumSerie1() {
		txtNumSerie1 = "";
		try
		{
			General g = generalService.getFisrtGeneral();
			// The serial is shown only once a non-blank licence exists; before that the field
			// stays empty.
			if(g.getLicence() != null && !g.getLicence().trim().isEmpty()){				
				String[] numSeries = g.getSerie().split("-");					
				txtNumSerie1 = numSeries[0].substring(1,numSeries[0].length());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return txtNumSerie1;
	}


	/**
	 * Same lookup as getTxtNumSerie1, but returns the second dash-separated group unchanged
	 * ("DEFG" in the example).
	 */
	public String getTxtNumSerie2() {
		txtNumSerie2 = "";
		try
		{
			General g = generalService.getFisrtGeneral();
			if(g.getLicence() != null && !g.getLicence().trim().isEmpty()){				
				String[] numSeries = g.getSerie().split("-");					
				txtNumSerie2 = numSeries[1];
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return txtNumSerie2;
	}


	/**
	 * Returns the third dash-separated group ("HIJK" in the example), or "" on a missing licence
	 * or any error.
	 */
	public String getTxtNumSerie3() {
		txtNumSerie3 = "";
		try
		{
			General g = generalService.getFisrtGeneral();
			if(g.getLicence() != null && !g.getLicence().trim().isEmpty()){				
				String[] numSeries = g.getSerie().split("-");					
				txtNumSerie3 = numSeries[2];
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return txtNumSerie3;
	}


	/**
	 * Value-change handler for the maintenance contract checkbox. It fills in the current date if
	 * none is set, then enables the start date only while the box is checked.
	 */
	public void contratMaj(ValueChangeEvent e)
	{
		if (periode.getDateDebut().getValue() == null)
		{
			periode.getDateDebut().setValue(new Date());
		}
		periode.getDateDebut().setDisabled(!view.getChkContratMaj().isChecked());
	}
	
	
	public static void main(String args[])
	{
		
	}
	
	/**
	 * Traces as "4.80E" → "4.8" → "48" → hex "30" → "3O". Zeros become the letter O, presumably so
	 * they cannot be confused with it when copied by hand.
	 */
	private String getVersionMajeureHexa()
	{
		String versionmajeure = "4.80E".substring(0,3).replaceAll("\\.","");
		versionmajeure = Integer.toHexString(Integer.parseInt(versionmajeure));
		versionmajeure = versionmajeure.replaceAll("0", "O").toUpperCase();
		return versionmajeure;
	}
	
	private String getVersionMineure()
	{
		// Characters 3 and 4 of "4.80E" are "0E", which become "OE".
		String versionmineure = "4.80E".substring(3,5);
		versionmineure = versionmineure.replaceAll("0", "O").toUpperCase();
		return versionmineure;
	}
	
	private String getVersionPatch()
	{
		// "01" becomes "O1", using the same zero-to-O rule as the other version parts.
		String versionpatch = "01";
		versionpatch = versionpatch.replaceAll("0", "O").toUpperCase();
		return versionpatch;
	}
	/**
	 * Retourne la clé provisoire
	 * @return La clé provisoire
	 */
	public String getCleProvisoire()
	{
		try
		{
			// The key is assembled as "3O" + provisional code + "OE" + "O1" and then passed
			// through AlgoUtil.trsfrm2. Any exception, including one from the service, yields ""
			// instead of propagating.
			String cleProvisoire = getVersionMajeureHexa()+Crypt.getCodeProvisoire(generalService.getFisrtGeneral())+getVersionMineure()+getVersionPatch();
			cleProvisoire = AlgoUtil.trsfrm2(cleProvisoire);
			return cleProvisoire;
		} catch (Exception ex)
		{
			return "";
		}
	}
	/**
	 * Retourne une boite pour gris lorsque l'on affiche la page de licence
	 * @return le voile div
	 */
	public String  getVoile()
	{
		// Static markup for a hidden overlay div. The page is expected to toggle its display.
		String voile = "<div id=\"voile\" class=\"voile\" style=\"display:none;\"></div>";
		return voile;
	}
	
	
	/**
	 * Manual mode: no contact details are required, and valider opens the serial window instead of
	 * calling the generator.
	 */
	public void validerManuel(ValueChangeEvent e){
		liscenceAuto=false;
		messageInfoLiscence=(String) msg.get("ID_LIB_LICENCE_MSG_INFO_MANUEL");
		valider(e);
	}
	
	/**
	 * Automatic mode: name, email and company become mandatory, and valider fetches the licence
	 * online.
	 */
	public void validerAuto(ValueChangeEvent e){
		liscenceAuto=true;
		messageInfoLiscence=(String) msg.get("ID_LIB_LICENCE_MSG_INFO");
		valider(e);		
	}
	
	public void valider(ValueChangeEvent e){
		System.out.println("valider="+valider);
		valider = true;
		System.out.println("Licence valider \ufffdv\ufffdnement : "+new Date());
		
		// The contact fields are copied to their second set before any check, so the copies are
		// filled even when validation fails.
		view.getNom2().setValue((String)view.getNom().getValue());
		view.getSociete2().setValue((String)view.getSociete().getValue());
		view.getEmail2().setValue((String)view.getEmail().getValue());
						
		try{
			// Any failed check throws a TorvavelException carrying a message key. The outer catch
			// hands it to view.gestionExceptionGrid and hides the window.
			if(isLicenceAuto()){
				String nomStr = (String)view.getNom().getValue();
				if(nomStr == null || nomStr.trim().equals(""))
					throw new TorvavelException("ERREUR_LICENCE_NOM_OBLIGATOIRE");
				
				String mailStr = (String)view.getEmail().getValue();
				if(mailStr == null || mailStr.trim().equals(""))
					throw new TorvavelException("ERREUR_LICENCE_MAIL_OBLIGATOIRE");
				else if(!MailService.estEmailAdresse(mailStr))
					throw new TorvavelException("ERREUR_EMAIL_FORMAT");
				
				String societeStr = (String)view.getSociete().getValue();
				if(societeStr == null || societeStr.trim().equals(""))
					throw new TorvavelException("ERREUR_LICENCE_SOCIETE_OBLIGATOIRE");
			}
			// Le numero de serie, les cles et le code sont obligatoires
			// Vérifier que le numéro de série complet ("#" et tirets compris) fait 14 caractères
			HtmlInputText[] numSeries = view.getTxtNumSerie();			
			HtmlInputText[] cles  = view.getTxtCle();
			HtmlInputText code    = view.getTxtCode();
			// Builds "#" plus the upper-cased groups joined by dashes. With three groups, "#" and
			// two dashes take 3 characters, so the groups must total 11 (e.g. 3+4+4). A null field
			// throws here and is reported through the outer catch.
			StringBuilder numSerieStr = new StringBuilder("#");
			int tailleNumSeries = numSeries.length;
			
			for(int i=0;i<tailleNumSeries;i++){
				String valNumSerie = (String)numSeries[i].getValue();
				numSerieStr.append(valNumSerie.toUpperCase());
				if((i+1) != tailleNumSeries)
					numSerieStr.append("-");
			}
			if(numSerieStr.length() != 14)
			throw new TorvavelException("ERREUR_LICENCE_DONNEES_MANQUANTES");
						
			String codeStr = (String)code.getValue();
			// The code must be exactly 10 characters; a null value also ends up in the outer
			// catch.
			if(codeStr.length() != 10)
			throw new TorvavelException("ERREUR_LICENCE_DONNEES_MANQUANTES");
			
			StringBuilder cleStr  = new StringBuilder();
			for(HtmlInputText cle : cles)
			{
				String valCle = (String)cle.getValue();
				cleStr.append(valCle);
			}								
			
			// Lecture de l'objet General
			General general = generalService.getFisrtGeneral();
			// Ajout de la date de changement de version sous le format JJ/MM/AAAA
			if(view.getChkContratMaj().isChecked()){
				// Si le contrat de maintenance est coché
				DateChooser dcDateMAJ = periode.getDateDebut();
				// An invalid date aborts the whole validation before anything is saved.
				if(!dcDateMAJ.isValid()){
					throw new TorvavelException("ERREUR_PERIODE_DATE_INVALIDE");						
				}
				Date dateMAJ = (Date) dcDateMAJ.getValue();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				// Stored as day/month/year with a two-digit day and month and a four-digit year;
				// an unchecked box stores "" instead.
				general.setDateupgrade(sdf.format(dateMAJ));
			}
			else{
				general.setDateupgrade("");
			}
			//cles  = {produit,nbJustifs,options,operateur,source acquisition,hotel,connexion}
			String produit              = (String)cles[0].getValue();	                      
			String justifsOuPostes   	= (String)cles[1].getValue();					
			String options        	= (String)cles[2].getValue();
			// The options key must be exactly 10 characters, like the code.
			if(options.length() != 10)
				throw new TorvavelException("ERREUR_LICENCE_DONNEES_MANQUANTES");
			String operateur   		= (String)cles[3].getValue();
			String sourceAcq    	= (String)cles[4].getValue();
			String hotel        	= (String)cles[5].getValue();
			String connexionClient  = (String)cles[6].getValue();
			
			// parse Entier	String
			int justifsOuPostesInt= 0;
			try{
				// The second key must parse as an integer; otherwise the same missing-data error
				// is raised.
				justifsOuPostesInt= Integer.valueOf(justifsOuPostes);
			}
			catch (Exception e2) {
				throw new TorvavelException("ERREUR_LICENCE_DONNEES_MANQUANTES");
			}
						
			// Mettre à jour les clés dans l'objet general
			general.setSerie(numSerieStr.toString());
			int justifs = 0;
			int nbPoste  = 0;
			general.setProduitLicence(produit);
			nbPoste = justifsOuPostesInt;
			// Example: 1 post gives 500 justifs through formuleDeVictor, while 3001 posts gives
			// 3001×250 = 750250. That is close to the roughly 750000 the formula yields at 3000
			// posts, so the two branches meet.
			if(nbPoste <= 3000)
				justifs = formuleDeVictor(nbPoste);
			else
				justifs = nbPoste*25*10;
			// Nombre de justificatifs calculé à partir du nombre de postes
			general.setJustifs(justifs);				
			general.setJustifs(justifs);				
			general.setLimiteposte(nbPoste);
			
			
			try{
			// Operator, acquisition source and client connection must be integers; any parse
			// failure raises the missing-data error. Fields set before the failure stay on the
			// object, but nothing is saved.
			general.setOptions(options);
			// L'opérateur et la source d'acquisition sont des valeurs entières
			general.setOperateur(Integer.valueOf(operateur));
			general.setSourceacq(Integer.valueOf(sourceAcq));
			general.setHotel(hotel);
			general.setConnexionclient(Integer.valueOf(connexionClient));												
			}
			catch (Exception e2) {
				throw new TorvavelException("ERREUR_LICENCE_DONNEES_MANQUANTES");
			}
			// The record is saved before verifieLicence, which takes no argument, so that the
			// check works on the values just entered.
			general.setCle(codeStr);
			// Update de l'objet General
			generalService.saveGeneral(general);
			boolean verifie = generalService.verifieLicence();
			if (!verifie)
			{		
				throw new TorvavelException("ERREUR_LICENCE_2");
			}
			else
			{
				// The provisional code is recomputed from a fresh read of the saved record, then
				// transformed before it is sent.
				String clePure = Crypt.getCodeProvisoire(generalService.getFisrtGeneral());
				String cleProvisoire  = getCleProvisoire();
				view.getCleProvisoire().setValue(cleProvisoire);
				SmartRefreshManager srm = SmartRefreshManager.getCurrentInstance();
				// Registers the key field for smart refresh so that the new provisional key is
				// re-rendered.
				srm.addSmartRefreshId(view.getCleProvisoire().getClientId(FacesContext.getCurrentInstance()));
				view.getAfficherNumSerie().setValue(numSerieStr.toString());				
				//=============Génération à travers internet================
				if(isLicenceAuto()){
					if(Conf.conf == null) throw new TorvavelException("ERREUR_CHARGEMENT_FICHIER_CONF");
					String url = Conf.conf.getProperty("url.gen.auto");
					if(url == null || "".equals(url.trim()))
						url = "http://generateur.example/Generateur/";					
					String nom = AlgoUtil.trsfrm((String) getView().getNom().getValue());
					String mail = AlgoUtil.trsfrm((String) getView().getEmail().getValue());
					String societe = AlgoUtil.trsfrm((String) getView().getSociete().getValue());
					codeStr = AlgoUtil.trsfrm(codeStr);
					clePure = AlgoUtil.trsfrm(clePure);
					String numeroSerie = AlgoUtil.trsfrm(numSerieStr.toString().replaceAll("#",""));
					String version = AlgoUtil.trsfrm(getVersion());
					URL genAddresse = null;
					try{
						String encodage = "UTF-8";
						// The right-hand side is evaluated completely before the assignment. If
						// encoding fails, url therefore still holds the base address, and the
						// catch can append the unencoded values to it.
						url += "torvavelGenere?ch="+ URLEncoder.encode(numeroSerie,encodage) 
								+"&ch1="+ URLEncoder.encode(codeStr.trim(),encodage) 
								+"&ch2="+ URLEncoder.encode(clePure.trim(),encodage) 
								+"&ch3="+ URLEncoder.encode(nom.trim(),encodage) 
								+"&ch4="+ URLEncoder.encode(mail.trim(),encodage) 
								+"&ch5="+ URLEncoder.encode(societe.trim(),encodage) 
								+"&ch6="+ URLEncoder.encode(version,encodage);
						
						genAddresse = new URL(url);

					}
					catch(UnsupportedEncodingException ue){						
						url += "torvavelGenere?ch="+ numeroSerie 
								+"&ch1="+ codeStr.trim()
								+"&ch2="+ clePure.trim()
								+"&ch3="+ nom.trim()
								+"&ch4="+ mail.trim()
								+"&ch5="+ societe.trim()
								+"&ch6="+ version;
						
						genAddresse = new URL(url);						
					}

					// Only the reply's first line is read. An empty or blank first line leaves the
					// dialog unchanged without any message.
					System.out.println("url="+url);
					HttpURLConnection connexion = null;
					// Vérifier le lien et l'accés à internet
					try {
						connexion = (HttpURLConnection) genAddresse.openConnection();
						connexion.setRequestMethod("GET");
						connexion.setDoOutput(true);
						connexion.setReadTimeout(60000);
						connexion.connect();
						
						BufferedReader rd = new BufferedReader(new InputStreamReader(connexion.getInputStream()));
						StringBuilder response = new StringBuilder();
						String line = rd.readLine();
						if(line != null &&line.trim().length() > 0){
							// Replies -2, -3 and -4 report an incorrect licence, -9 an incorrect
							// mail, and -5 an unavailable server (with the window reopened). Any
							// other non-blank line is taken as the licence.
							if("-2".equals(line.trim()) || "-3".equals(line.trim()) || "-4".equals(line.trim()) || "-5".equals(line.trim()) || "-9".equals(line.trim())){
								if(!"-2".equals(line.trim()) && !"-3".equals(line.trim()) && !"-4".equals(line.trim())) {
								if("-9".equals(line.trim()))
									view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String) msg.get("ID_LIB_MAIL_MSG_ERR_INCORRECT"),new String[]{line}),"/resources/images/Information24.png");									
								else {
									view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String) msg.get("ERREUR_SERVEUR_INDISPO"),new String[]{line}),"/resources/images/Information24.png");																										
									view.getFenetre().setWindowState("normal");
								}
								}
								else
									view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String) msg.get("ID_LIB_LICENCE_MSG_ERR_INCORRECT"),new String[]{line}),"/resources/images/Information24.png");
							}
							else{
								// The returned licence is upper-cased and saved, then both the
								// licence and the token must verify. On success the About window
								// is shown, the licence window is hidden and the change is logged.
								general.setLicence(line.toUpperCase());
								generalService.saveGeneral(general);
								if(!generalService.verifieLicence() || !generalService.verifieJeton())
								{				
									view.getFenetre().setWindowState("normal");
								}
								else
								{								
									view.ajouterMessage((String) msg.get("ID_LIB_LICENCE_VALIDE"),"/resources/images/Information24.png");									
									view.getFenetreAPropos().setWindowState("normal");
									view.getFenetre().setWindowState("hidden");
									RequestAnalyser.connexionAction(13, "CONNEXION_MODIF_LICENCE");
								}						
							}
						}	
						
					} catch (MalformedURLException me) {
						me.printStackTrace();
						// A malformed address is reported as server-unavailable with code -6, and
						// read or connection failures with code -7.
						view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String) msg.get("ERREUR_SERVEUR_INDISPO"),new String[]{"-6"}),"/resources/images/Information24.png");
						view.getFenetre().setWindowState("normal");
				    } catch (ProtocolException pe) {
						view.getFenetre().setWindowState("normal");
						pe.printStackTrace();
				    }
					catch(IOException ioe){
						view.getFenetre().setWindowState("normal");
						view.ajouterMessage(TorvavelStringUtil.getMessageParametre((String) msg.get("ERREUR_SERVEUR_INDISPO"),new String[]{"-7"}),"/resources/images/Information24.png");
						ioe.printStackTrace();
						
					}
				}
				else{
					System.out.println("Ouverture fenetre de saisie de licence!");
					// La fenetre contenant le numero de séries à recopier
					view.getFenetre().setWindowState("normal");				
				}
								
			}
		} catch (Exception ex)
		{
			// Every exception in the flow ends here. The licence window is hidden and the view
			// shows the message for the exception.
			System.out.println("ERREUR:"+ex.getMessage());
			ex.printStackTrace();
			view.getFenetre().setWindowState("hidden");
			view.gestionExceptionGrid(ex);
		}
		// The session copy is refreshed from storage whatever the outcome, so it reflects anything
		// saved before a failure.
		RequestAnalyser.saveGeneralInSession(generalService.getFisrtGeneral());
		valider=false;
	}
	
	
	/**
	 * Retourne la version
	 * @return la version
	 */
	public String getVersion()
	{
		// Must stay consistent with the "4.80E" and "01" literals used to build the provisional
		// key.
		return "4.80E01";
	}
	
	/**
	 * Calcule le nombre de justificatifs en fonction du formule et du nombre de poste désigné
	 * @param poste : le nombre de poste
	 * @return le nombre de justificatifs correspondants.
	 */
	private int formuleDeVictor(int poste) 
	{		
		/**
		 * Le nombre de justificatifs par jour et par poste décroît linéairement
		 * de 50 (1 poste) à 25 (3000 postes), puis est multiplié par le nombre
		 * de postes et par 10, plafonné à la valeur obtenue pour 3000 postes.
		 */
		
		float posteMin = 1;
		// The per-post rate is 50 at one post and falls linearly to 25 at 3000; the total is rate
		// × posts × 10. Example: 100 posts gives (50 − 99×25/2999) × 1000 ≈ 49174.
		float posteMax = 3000;
		float jourMin = 25;
		float jourMax = 50;
		int nbTicketMax = (int) ((jourMax - ((posteMax - posteMin ) * ((jourMax - jourMin)/(posteMax - posteMin)))) * posteMax * 10);
		int nbTicket = (int) ((jourMax - ((poste - posteMin ) * ((jourMax - jourMin)/(posteMax - posteMin)))) * poste * 10);		
		// Caps the result at the 3000-post total. The caller only passes up to 3000 posts and
		// handles larger counts itself.
		if(nbTicket > nbTicketMax) nbTicket = nbTicketMax;		
		return nbTicket;		
	}
	
	public void evenement (ValueChangeEvent e)
	{
		
	}
	
	/**
	 * Manual activation: the typed key is upper-cased and saved as the licence, then both the
	 * licence and the token must verify. On failure the About window is hidden and ERREUR_LICENCE
	 * is shown; in every case the licence window ends hidden and the session copy is refreshed.
	 */
	public void validerActivation (ValueChangeEvent e)
	{
		try
		{
			General general = generalService.getFisrtGeneral();
			// Mettre à jour les clés dans l'objet general
			String licence = (String) view.getCleActivation().getValue();
			// A null key throws here and is reported through the catch below.
			general.setLicence(licence.toUpperCase());
			generalService.saveGeneral(general);						
			if (!generalService.verifieLicence() || !generalService.verifieJeton())
			{
				view.getFenetreAPropos().setWindowState("hidden");
				throw new TorvavelException("ERREUR_LICENCE");
			}
			else
			{
				// Message d'information sur le resultat de l'upgrade
				view.ajouterMessage((String) msg.get("ID_LIB_LICENCE_VALIDE"),"/resources/images/Information24.png");
				
				view.getFenetreAPropos().setWindowState("normal");
				RequestAnalyser.connexionAction(13, "CONNEXION_MODIF_LICENCE");
			}						
			
		}
		catch(Exception ex)
		{
			view.gestionExceptionGrid(ex);
		}
		//modifier l'objet en session
		RequestAnalyser.saveGeneralInSession(generalService.getFisrtGeneral());
		view.getFenetre().setWindowState("hidden");
	}


	public LicenceView getView() {
		return view;
	}


	public void setView(LicenceView view) {
		this.view = view;
	}


	public LicenceModel getModel() {
		return model;
	}


	public void setModel(LicenceModel model) {
		this.model = model;
	}


	public PeriodeController getPeriode() {
		return periode;
	}


	public void setPeriode(PeriodeController periode) {
		this.periode = periode;
	}


	public IGeneralService getGeneralService() {
		return generalService;
	}


	/**
	 * The only place generalService is assigned. Every getter and action above reads through it,
	 * so it must be set before any of them run.
	 */
	public void setGeneralService(IGeneralService generalService) {
		this.generalService = generalService;
	}

	public boolean isLicenceAuto() {
		return liscenceAuto;
	}


	public boolean isUpgradeInvalide() {
		return upgradeInvalide;
	}

	public void setUpgradeInvalide(boolean upgradeInvalide) {
		this.upgradeInvalide = upgradeInvalide;
	}

	public void setTxtNumSerie1(String txtNumSerie1) {
		this.txtNumSerie1 = txtNumSerie1;
	}


	public void setTxtNumSerie2(String txtNumSerie2) {
		this.txtNumSerie2 = txtNumSerie2;
	}


	public void setTxtNumSerie3(String txtNumSerie3) {
		this.txtNumSerie3 = txtNumSerie3;
	}


	public String getMessageInfoLiscence() {
		return messageInfoLiscence;
	}


	public void setMessageInfoLiscence(String messageInfoLiscence) {
		this.messageInfoLiscence = messageInfoLiscence;
	}
}
