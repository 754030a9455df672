/*
 * Test controller for a JSF page. It switches the session locale between French and English,
 * invalidates the session, flags the session's database type and starts an external manager jar.
 * Messages come from the #{msg} bundle through refreshMsg. A locale change removes the session's
 * msg entry before looking it up again, so the next #{msg} lookup resolves under the new language.
 * localeBean is injected by Spring and must be set before changerLocaleFr or changerLocaleEn is
 * called.
 */
package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.Analysesip;
import com.torvavel.vtp.metier.Connexion;
import com.torvavel.vtp.metier.Motpasse;
import com.torvavel.vtp.metier.Parlibelles;
import com.torvavel.vtp.metier.datasource.BDDType;
import com.torvavel.vtp.metier.service.IParlibellesService;
import com.torvavel.web.jsf.controller.contrat.IAnalysesipController;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.TestView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Contrôleur de test (locale, session, lancement du manager)
 * C'est le CONTROLLER au sens MVC
 */
public class TestController implements IAnalysesipController
{
	/** le bean View du package view **/
	private TestView view;
	/**
	 * Set by invaliderSession and initJsfResourceBundle and exposed through getMsg.
	 */
	private JsfResourceBundle msg;
	/**
	 * Error text shown after testBouton; empty until then.
	 */
	private String msgErreur = "";
	private LocaleController localeBean;//injecté par Spring
	
    public static void main(String[] args)
	{
	}
	public TestController()
	{
		this.view = new TestView();
		FacesContext.getCurrentInstance();
	}

	public TestView getView()
	{
		return view;
	}

	public void setView(TestView view)
	{
		this.view = view;
	}
	
	/**
	 * Switches to French and returns the navigation outcome ok.
	 */
	public String changerLocaleFr()
	{
		changerLocale("fr");
		return "ok";
	}
	
	private void changerLocale(String lg)
	{
		// The language is set on localeBean before the session's msg is removed, so refreshMsg
		// looks up the bundle once the new language is in place.
		localeBean.setLanguage(lg);
		FacesContext context = FacesContext.getCurrentInstance();
		context.getExternalContext().getSessionMap().remove("msg");
		refreshMsg();
	}
	
	public String changerLocaleEn()
	{
		changerLocale("en");
		return "ok";
	}
	public String testBouton()
	{
		System.out.println("testBouton");
		// Creates the session if needed and flags it to use the current database type, then fills
		// msgErreur from the bundle and returns the outcome ko.
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true);
		session.setAttribute("BDD", BDDType.COURANTE);
		msgErreur=(String) refreshMsg().get("ERREUR_MAJ_BASE_NECESSAIRE");
		return "ko";
	}
	
	/**
	 * Récupère le bundle des messages courant
	 * 
	 * @return le bundle "msg"
	 */
    public JsfResourceBundle refreshMsg()
    {
			// Evaluates #{msg} on every call instead of keeping it, so it follows locale changes.
			FacesContext fc = FacesContext.getCurrentInstance();
			return (JsfResourceBundle) fc.getApplication().createValueBinding("#{msg}").getValue(fc);
    }
	
	/**
	 * Fonction d'ajout de connexion (log dans la base).
	 * 
	 * @param user c'est le user connecté
	 * @param libelle est l'action réalisée (constante de la classe Connexion)
	 */
    private void nouvelleConnexion(Motpasse user,String libelle)
    {
    	// Any exception is printed and swallowed, so the caller carries on.
    	try
    	{
    		FacesContext context = FacesContext.getCurrentInstance();
    		HttpServletRequest req = 
    			((HttpServletRequest)context.getExternalContext().getRequest());
    	
    		/** Traçage de la connexion **/
			new Connexion(user,
					               				0,
					               				libelle,
					               				req.getRemoteAddr());
			initJsfResourceBundle(user);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
    }
    
	public void invaliderSession()
	{
		// The browser locale is captured before the session is invalidated and is then applied to
		// the localeBean resolved afterwards, after msg is removed, so the fresh session uses the
		// browser's language.
		Locale locale = RequestAnalyser.getLocaleNavigateur();
		HttpSession session = ((HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(true));
		session.invalidate();

		FacesContext context = FacesContext.getCurrentInstance();
		LocaleController localeBean = (LocaleController) context.getApplication().createValueBinding("#{localeBean}").getValue(context);
		context.getExternalContext().getSessionMap().remove("msg");
		localeBean.setLanguage(locale.getLanguage());
		msg = (JsfResourceBundle) context.getApplication().createValueBinding("#{msg}").getValue(context);
	}
	
	/**
	 * Après la connexion, on charge les libellés d'abonnés du user 
	 * 
	 * @param user c'est le user connecté
	 */
	private void initJsfResourceBundle(Motpasse user)
	{
		//définitions susceptibles de l'être pour l'utilisateur
		IParlibellesService parlibellesService = 
      		  (IParlibellesService)RequestAnalyser.getBeanFromSpringContext("parlibellesService");
      	Parlibelles libs = parlibellesService
								.getParlibellesParUser(user);
  
		if(libs!=null)
		{
			Map<String, String> bundleLibelles = new HashMap<String, String>(); 
			String propNom=null,propVal=null,idlib=null;
			// Reads properties liblibre1 to liblibre8 of Parlibelles by reflection and maps each
			// non-blank one to key ID_LIB_abonnes_libreN; for example, liblibre3 set to VIP gives
			// ID_LIB_abonnes_libre3 mapped to VIP. A reflection error is printed and that property
			// skipped.
			for(int i=1;i<9;i++)
			{
				propNom="liblibre"+i;
				idlib="ID_LIB_abonnes_libre"+i;
				try
				{
					propVal = BeanUtils.getProperty(libs,propNom);
					if(propVal!=null && !propVal.trim().isEmpty())
					{
						bundleLibelles.put(idlib, propVal);
					}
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
			}
			System.out.println("(bundleLibelles.size()="+bundleLibelles.size());
			// The message bundle is only touched when at least one label was found.
			if(bundleLibelles.size()>0)
			{
				FacesContext context = FacesContext.getCurrentInstance();
				msg = (JsfResourceBundle) context.getApplication().createValueBinding("#{msg}").getValue(context);
				msg.initBundleLibelles(bundleLibelles);
			}
		}
	}
	public JsfResourceBundle getMsg()
	{
		return msg;
	}
	public void setMsg(JsfResourceBundle msg)
	{
		this.msg = msg;
	}
	public String getMsgErreur()
	{
		return msgErreur;
	}
	public void setMsgErreur(String msgErreur)
	{
		this.msgErreur = msgErreur;
	}
	
	
	public LocaleController getLocaleBean()
	{
		return localeBean;
	}
	public void setLocaleBean(LocaleController localeBean)
	{
		this.localeBean = localeBean;
	}

	public void testValueChangeEvent(ValueChangeEvent e)
	{
		String JAVA_HOME = "C:\\DevJAVA\\jdk1.6.31\\bin\\";
		String p1="C:\\usr\\local\\vtp-manager";
		String p2="C:\\DevJAVA\\jdk1.6.31\\bin\\";
		String p3="C:\\Program Files (x86)\\PostgreSQL\\8.4\\bin";
		String p4="start";
		System.out.println("testValueChangeEvent");

		// Runs manager.jar from the application directory with four fixed arguments. The formatted
		// command string is only printed; exec receives the separate argument array.
		String repertoire = RequestAnalyser.getGeneral().getCheminapplication();
		String commande = "%sjava -jar %s\\manager.jar %s %s %s %s";
		commande = String.format(commande, JAVA_HOME,repertoire,p1,p2,p3,p4);
		System.out.println(commande);
		try
		{
			// The process's three streams are closed at once, it is not waited for, and an
			// IOException on start is only printed.
			Process manager = Runtime.getRuntime().exec(new String[] {JAVA_HOME+"java", "-jar", repertoire+"\\manager.jar", p1, p2, p3, p4});
			manager.getErrorStream().close();
			manager.getInputStream().close();
			manager.getOutputStream().close();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}
	

	@Override
	public void ouvrirAnalysesipFenetre(ValueChangeEvent event)
	{
			
	}
	@Override
	public void validerAnalysesip(Analysesip analysesip)
	{
		System.out.println("validerAnalysesip de test");
	}
}
