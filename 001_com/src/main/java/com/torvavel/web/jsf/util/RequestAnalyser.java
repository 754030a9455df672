package com.torvavel.web.jsf.util;

import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.service.IConnexionService;
import com.torvavel.vtp.metier.stats.Editiontb;
import com.torvavel.vtp.metier.stats.General;
import com.torvavel.vtp.metier.util.JournalUtil;
import com.torvavel.web.jsf.controller.AssistantController;
import com.torvavel.web.jsf.controller.ConfirmationDialogController;
import com.torvavel.web.jsf.controller.FenChargementEnCoursController;
import com.torvavel.web.jsf.controller.LocaleController;
import com.torvavel.web.jsf.controller.contrat.IConfirmationDialog;
import com.torvavel.web.jsf.view.generique.AbstractViewGrid;

import java.io.File;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 *  Classe contenant les méthodes statiques pour analyser une requête HTTP.<p>
 *  Contient les methodes statiques d'acces aux Beans.
 */
public class RequestAnalyser {
	
	/**
	 * Nom de l'attribut stockant l'utilisateur en cours dans la session.
	 */
	public static final String USER_LOGIN = "userLogin";
	
	/**
	 * Nom de l'attribut stockant l'utilisateur d'administrateur de tableaux ou null.
	 */
	public static final String USER_ADMIN_TB = "USER_ADMIN_TB";
	
	public static final String GENERAL = "generaleObjet";
	
	public static final String PASS = "pass";
	
	/**
	 * Retourne true si la page en cours a été appelée par le menu.
	 */
	public static boolean isProvenanceMenu(){
		boolean b = false;
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String source = servletRequest.getParameter("provenance");
		if(source != null && source.equals("menu")){
			b = true;
		}
		return b;
	}
	
	/**
	 * Retourne true si la page en cours provient du générateur de tableaux.
	 */
	public static boolean isProvenanceGenerateur(){
		boolean b = false;
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String source = servletRequest.getParameter("adminTB");
		if(source != null && source.equals("1")){
			b = true;
		}
		return b;
	}
	
	public static void supprimeProvenance(){
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		// Les paramètres d'une requête ne se modifient pas : la suite de la requête lit une requête sans "provenance"
		FacesContext.getCurrentInstance().getExternalContext().setRequest(new HttpServletRequestWrapper(servletRequest){
			public String getParameter(String name){
				return "provenance".equals(name) ? null : super.getParameter(name);
			}
		});
	}
	
	public static void controllerAccesPage(long profilPage){
		if(! isProfil(profilPage))
			FacesContext.getCurrentInstance().getApplication().getNavigationHandler().handleNavigation(FacesContext.getCurrentInstance(), null, "acces interdit");
	}
	
	public static boolean isProfil(long profilPage) {
		boolean isDroitOk;
		Motpasse user = getUserLogin();
		if(user == null)
			return false;
		if(!user.getProfil().isProfilInstallateur()){
			isDroitOk = AlgoUtil.xor(user.getProfil().getFonction(), profilPage);
			if(!isDroitOk)
				return false;
		}
		return true;
	}
	
	/**
	 * Retourne le bean géré par l'application de l'assistant.
	 */
	public static AssistantController getAssistantBean(){
		return (AssistantController)getBeanFromFacesContext("assistantBean");
	}
	
	
	/**
	 * Retourne l'objet stockant dans la session le type de base de données.
	 */
	public static BDDType getBDDType(){
		BDDType bddType = null;
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			bddType = (BDDType)session.getAttribute("BDD");
		}catch(Exception e){}
		if(bddType == null) bddType = BDDType.COURANTE;
		return bddType;
	}
	
	
	public static boolean isProvenanceListPlage() {
		boolean b = false;
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String source = servletRequest.getParameter("provenance");
		if(source != null && source.equals("plage")){
			b = true;
		}
		return b;
	}
	
	
	public static String getParameterFromRequest(String cle){
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		return servletRequest.getParameter(cle);
	}
	
	/**
	 * Retourne le nom de la page en cours.
	 */
	public static String getNomPageFromRequest(){
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		String uri = servletRequest.getRequestURI();
        String nomPage = new File(uri).getName();
        return nomPage;
	}
	
	
	public static void removeParameterFromRequest(String cle){
		HttpServletRequest servletRequest = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
		servletRequest.removeAttribute(cle);
	}
	
	
	public static Object getBeanFromSpringContext(String cle){
		   HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		   ServletContext servletCtx = session.getServletContext();
		   ApplicationContext springCtx =  WebApplicationContextUtils.getWebApplicationContext(servletCtx);
		   return springCtx.getBean(cle);
	   }
	
	/**
	 * Retourne un bean ou null.
	 * @param bean Le nom du bean
	 * 
	 */
	public static Object getBeanFromFacesContext(String bean) {
		FacesContext fc = FacesContext.getCurrentInstance();
        return fc.getExternalContext().getSessionMap().get(bean);  
	}
	
	/**
	 * Crée un bean ou null (sorte d'injection de dépendance pas du Spring).
	 * @param beanNom Le nom du bean souhaité
	 */
	public static Object createBeanFromFacesContext(String beanNom){
		FacesContext fc = FacesContext.getCurrentInstance();
		return fc.getApplication().createValueBinding("#{" + beanNom + "}").getValue(fc);
	}
	
	public static void ourvirFenChargementEnCours(){
		FenChargementEnCoursController fenChargement = (FenChargementEnCoursController)getBeanFromFacesContext("fenChargementEnCoursBean");
		if(fenChargement != null)
			AbstractViewGrid.ouvrirFenetre(fenChargement.getFenetre(), true);
	}
	
	public static void fermerFenChargementEnCours(){
		FenChargementEnCoursController fenChargement = (FenChargementEnCoursController)getBeanFromFacesContext("fenChargementEnCoursBean");
		if(fenChargement != null)
			AbstractViewGrid.fermerFenetre(fenChargement.getFenetre(), true);
	}
	
	/**
	 * Initialise la boite de dialogue.
	 * 
	 * @param beanPere Le bean qui a créé cette boite de dialogue
	 * @param titre Le titre de la boite de dialogue
	 * @param message Le message à afficher.
	 */
	public static void initConfirmationDialog(IConfirmationDialog beanPere, String titre, String message){
		ConfirmationDialogController confDialogBean = (ConfirmationDialogController)getBeanFromFacesContext("confirmationDialogBean");
		if(confDialogBean != null){
			confDialogBean.initBeanPere(beanPere);
			confDialogBean.setTitre(titre);
			confDialogBean.setMessage(message);
			AbstractViewGrid.ouvrirFenetre(confDialogBean.getView().getFenetre(), true);
		}
	}
	
	/**
	 * Sauvegarde l'utilisateur dans la session. 
	 */
	public static void saveUserInSession(Motpasse user){
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		session.setAttribute(USER_LOGIN, user);
	}
	
	/**
	 * Retourne le user en cours ou null si pas de session en cours.
	 */
	public static Motpasse getUserLogin(){
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			return (Motpasse)session.getAttribute(USER_LOGIN);
		}catch(Throwable t){}
		return null;
	}
	
	public static void setUserLogin(Motpasse user) {
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
			session.setAttribute(USER_LOGIN, user);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	public static void setUserAdminTB(Motpasse user) {
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			session.setAttribute(USER_ADMIN_TB, user);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	public static Motpasse getUserAdminTB() {
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			Motpasse user = (Motpasse)session.getAttribute(USER_ADMIN_TB);
			if(user != null) return user;
			return getUserLogin();
		}catch(Throwable t){}
		return null;
	}
	
	public static boolean isAtLeastIE9(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		return BrowserDetect.atLeast(req, UserAgent.IE, 9);  
	}
	
	public static boolean isAtLeastIE10(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		return BrowserDetect.atLeast(req, UserAgent.IE, 10);  
	}
	
	public static boolean isIE(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		String userAgent = req.getHeader("user-agent");
		if (userAgent == null) { return false; }
		int msiePos = userAgent.indexOf("MSIE ");
		if (msiePos != -1) { return true; }
		return false;
	}
	
	/**
	 * Insère une trace dans la table de log a paritr des information de la requete HTTP.
	 * 
	 * @param action Le type d'action
	 * @param libCle 
	 */
	public static void connexionAction(int action,String libCle){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		req.getRemoteAddr();
		
		IConnexionService connexionService = (IConnexionService)getBeanFromSpringContext("connexionService");
		Connexion conn = new Connexion(getUserLogin(),action,libCle,req.getRemoteAddr());
		connexionService.fifoConnexion(conn);	
			
	}
	
	/**
	 * Insère une trace dans la table de log a paritr des information de la requete HTTP.
	 * 
	 * @param action Le type d'action
	 * @param libCle 
	 */
	public static void connexionAction(int action,String libCle,Object...para){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
		req.getRemoteAddr();
		
		IConnexionService connexionService = (IConnexionService)getBeanFromSpringContext("connexionService");
		String libelle = JournalUtil.getInfo(libCle,para);
		Connexion conn = new Connexion(getUserLogin(),action,libelle,req.getRemoteAddr());
		connexionService.fifoConnexion(conn);	
			
	}
	
	public static void saveGeneralInSession(General g){
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		session.setAttribute(GENERAL, g);
	}
	
	public static void savePassword(String p){
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		session.setAttribute(PASS, p);
	}
	
	/**
	 * Retourne l'objet General en cours ou null si pas de session en cours.
	 */
	public static General getGeneral(){
		try{
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
			return (General)session.getAttribute(GENERAL);
		}catch(Throwable t){}
		return null;
	}
	
	public static String getTypeApplication(){
	       return getParameterFromRequest("application");
	}
	
	public static Integer getFiltreJournaux(){
	   
	   Integer filtre = null;
	   
	   String value = getParameterFromRequest("filtre");
	   if(value!=null){
		   try{
			   filtre = Integer.parseInt(value);
		   }catch(NumberFormatException e){
			   e.printStackTrace();
		   }
	   }
	   return filtre;
	}
	
	public static Integer getErrTypeJournaux(){
		   
		   Integer errtype = null;
		   
		   String value = getParameterFromRequest("errtype");
		   if(value!=null){
			   try{
				   errtype = Integer.parseInt(value);
			   }catch(NumberFormatException e){
				   e.printStackTrace();
			   }
		   }
		   return errtype;
		}
	
	public static void initSession(){
		if(FacesContext.getCurrentInstance() != null && FacesContext.getCurrentInstance().getExternalContext() != null){	
			HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);	
			if(session != null)
				session.invalidate();
		}
	}
	
	public static ServletContext getServletContext(){
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		return session.getServletContext();
	}
	
	//Retourne la locale du navigateur
	public static Locale getLocaleNavigateur(){
		try{
			return FacesContext.getCurrentInstance().getViewRoot().getLocale();
		}catch(Throwable t){
			return Locale.getDefault();
		}
	}
	
	
	public static Locale getLocale(){
		FacesContext context = FacesContext.getCurrentInstance();
		LocaleController localeBean = (LocaleController)context.getExternalContext().getSessionMap().get("localeBean");
		if(localeBean != null)
			return localeBean.getLocale();
		else {
			return getLocaleNavigateur();
		}
	}
	
	/**
	 * Retourne la locale enregistrer sur la session ou par défaut.
	 * 
	 * @param req
	 */
	public static Locale getLocaleOnRequest(HttpServletRequest req) {
		LocaleController localeBean = (LocaleController)req.getSession().getAttribute("localeBean");
		if(localeBean != null){
			System.out.println(localeBean.getLocale().getLanguage() + "-" + localeBean.getLocale().getCountry());
			return localeBean.getLocale();
		}
		else
			return Locale.getDefault();
	}
	
	/**
	 * Retourne true si l'édition se lit avec la session de la requête : une édition de l'utilisateur
	 * dont les tableaux sont gérés (getUserAdminTB) ou une édition publique, comme la liste des éditions.
	 * 
	 * @param req
	 */
	public static boolean isEditionAutoriseeOnRequest(HttpServletRequest req, Editiontb edition) {
		Motpasse user = (Motpasse)req.getSession().getAttribute(USER_ADMIN_TB);
		if(user == null)
			user = (Motpasse)req.getSession().getAttribute(USER_LOGIN);
		return user != null && (user.getCompteur().equals(edition.getIdmotpasse()) || Integer.valueOf(1).equals(edition.getPublictb()));
	}
	
	public static int getClientHeight() {
		int offsetAssitant = 0;
		String numEtape = getParameterFromRequest("etape");
		
		// Dans l'assistant, la hauteur disponible est réduite
		if(numEtape != null)
			offsetAssitant = 128;
		
		try {
			int gridHeight = RequestAnalyser.getUserLogin().getClientHeight();
			return gridHeight - offsetAssitant;
		}catch (Throwable t) { }
		return  500 - offsetAssitant;
	}
	
	public static int getClientHeightOffset() {
		return getClientHeight() -160;
	}
	
	public static void setClientHeightWidthCopy(Motpasse userSource,Motpasse userDestination){
		userDestination.setClientHeight(userSource.getClientHeight());
		userDestination.setClientWidth(userSource.getClientWidth());
	}
	
}
