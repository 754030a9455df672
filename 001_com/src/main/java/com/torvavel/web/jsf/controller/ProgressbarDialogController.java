package com.torvavel.web.jsf.controller;

import com.torvavel.vtp.metier.util.MessageFormatTorvavel;
import com.torvavel.web.jsf.bean.ProgressbarInfo;
import com.torvavel.web.jsf.model.ProgressbarDialogModel;
import com.torvavel.web.jsf.util.RequestAnalyser;
import com.torvavel.web.jsf.view.ProgressbarDialogView;
import com.lorvotor.faces.shared.helpers.JsfResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ValueChangeEvent;

public class ProgressbarDialogController 
{
	/**
	 * View object de la fenetre popup
	 */
	private ProgressbarDialogView view;
	/**
	 * Object metier qui va se charger d'executer le traitement
	 */
	private ProgressbarDialogModel model;

	/**
	 * Thread chargé d'afficher la popup
	 */
	private Thread thread = null;
	/**
	 * Map mutex contenant les threads utilisateurs
	 */
	private Map<Runnable,ProgressbarInfo> mapRun = Collections.synchronizedMap(new HashMap<Runnable,ProgressbarInfo>());
	/**
	 * Compteur servant à identifier chaque thread utilisateur et les demaror dans l'ordre de creation
	 */
	private int idProgressbar = 0;
	/**
	 * Etat de la popup
	 */
	private String windowState = "hidden";
	/**
	 * Panel caché qui va gerer la progressbar globale S'il n'y a pas plus d'une barre
	 * de progression affichée
	 */
	private ProgressbarInfo pbGlobal = null;
	/**
	 * Status de la PB (start, stop)
	 */
	private String status = "stop";
	/**
	 * Groupe en cours d'execution, les threads dont le groupe est different seront bloqué
	 * devant le while 
	 */
	private String groupeEnCours = null;

	/**
	 * Nombre de process qu'il faut lancer simultanement maximum
	 */
	private int NB_PROCESS_MAX = 10;

	private List<ProgressbarInfo> dataBarres = new ArrayList<ProgressbarInfo>();

	private String pbMsgTitre;

	private String pbIcoTitre;

	private JsfResourceBundle msg;

	private boolean arretUrgent = false;

	public  ProgressbarDialogController()
	{
		view = new ProgressbarDialogView();
		model = new ProgressbarDialogModel();
		
		pbGlobal = new ProgressbarInfo(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				
			}
		},-1);
		pbGlobal.setMsg(" ");
		
		msg = (JsfResourceBundle) RequestAnalyser.createBeanFromFacesContext("msg");
		pbMsgTitre = (String) msg.get("PROCESSUS_STATUS_EN_COURS_DAQUISITION");
		pbIcoTitre = "../resources/images/collectedesdonnees.png";
	}

	public void setMsgGlobal(String cleMsg, Object... para)
	{
		try
		{
			String message = (String) msg.get(cleMsg);
			message = MessageFormatTorvavel.format(message,para);
			setMsgGlobal(message);
		}
		catch(Exception e)
		{
			setMsgGlobal(cleMsg);
		}

	}
	
	public void setMsgGlobal(String message)
	{
		getPbGlobal().setMsg(message);
	}
	
	public void setMsgLocal(Runnable run,String cleMsg, Object... para)
	{
		ProgressbarInfo pb = getProgressbarInfo(run);
		try
		{
			String message = (String) msg.get(cleMsg);
			message = MessageFormatTorvavel.format(message,para);
			pb.setMsg(message);
		}
		catch(Exception e)
		{
			pb.setMsg(cleMsg);
		}
	}

	/**
	 * Affiche la fenetre
	 */
	public void afficherFenetre()
	{
		windowState = "normal";
	}
	/**
	 * Si le thread qui affiche la popup n'a pas encore demarré il n'y a pas de probleme
	 * a retourner hidden, puisque ce getter va etre apréls afficherFenetre()	
	 */
	public String getWindowState() 
	{
		if(isProgressBarDialogThreadActif())
		{
			windowState = "normal";
		}
		else
		{
			windowState = "hidden";
		}
		return windowState;
	}
	public void setWindowState(String windowState) 
	{
		this.windowState = windowState;
	}

	/**
	 * Cree une nouvelle progressbar herite de Thread
	 * Ouvre la fenetre de la progressBar
	 * Lance le thread de la progressbar
	 * @param run
	 */
	public void demarrer(String groupe, Runnable run )
	{
		status = "start";
		initDataBarres();
		initProgressbarGlobal();
		if(mapRun.size()==0)
		{
			idProgressbar = 0;
			arretUrgent  = false;
		}
		ProgressbarInfo pb = new ProgressbarInfo(groupe, run, idProgressbar++);
		mapRun.put(run, pb);

		int nbProcessEnCours = getNbProcessEnCours();

		//si ce process est le premier à s'initialiser
		if(mapRun.size()==1)
		{
			groupeEnCours = pb.getGroupe();
			pb.demarrer();
		}
		else if(pb.getGroupe().equals(groupeEnCours) && nbProcessEnCours < NB_PROCESS_MAX)
		{
			pb.demarrer();
		}

		initThreadPrincipale();

	}

	private synchronized int getNbProcessEnCours() 
	{
		int nbProcessEnCours = 0;
		for(ProgressbarInfo pb : new ArrayList<ProgressbarInfo>(mapRun.values()))
		{
			if(pb != null && pb.isAlive())
			{
				nbProcessEnCours++;
			}
		}
		return nbProcessEnCours;
	}

	/**
	 * Lancement du thread qui execute la progressbar
	 */
	public void initThreadPrincipale() 
	{
		if(thread == null || !thread.isAlive())
		{				
			thread = new Thread(new Runnable() 
			{	
				@Override
				public void run() 
				{
					try
					{
						status = "start";
						pbMsgTitre = (String) msg.get("CHARGEMENT_EN_COURS");
						pbIcoTitre = "../resources/images/progress3_bar.gif";
						while(isProgressBarDialogEnCours())
						{
							demarrerProgressbarInactif();
							pause(1000);
						}

					}
					finally
					{
						if(arretUrgent)
						{
							pbMsgTitre = (String) msg.get("ID_MSG_PROGRESS_BAR_ARRET");
						}
						else
						{
							pbMsgTitre = (String) msg.get("LIBELLE_TRAITEMENT_TERMINER");
						}
						arretUrgent = false;
						pbIcoTitre = "../resources/images/collectedesdonnees.png";
						mapRun.clear();
						thread = null;
						windowState = "hidden";
						view.getFenetre().setWindowState("hidden");
						idProgressbar = 0;
						status = "stop";
					}
				}
			});
			thread.start();
			if(pbGlobal != null)
				pbGlobal.start();
		}
		
	}

	public synchronized void demarrerProgressbarInactif() 
	{
		if(mapRun == null || mapRun.isEmpty())
		{
			return;
		}

		List<ProgressbarInfo> pbs = new ArrayList<ProgressbarInfo>(mapRun.values());
		Collections.sort(pbs);
		boolean groupeEnCoursTjsActif = false;
		for(ProgressbarInfo pb : pbs)
		{
			int nbProcessEnCours = getNbProcessEnCours();
			if(pb!= null && pb.getGroupe().equals(groupeEnCours))
			{
				if(pb.isAlive())
				{
					groupeEnCoursTjsActif = true;
					continue;
				}
				if(!pb.isAlive() && !pb.isDemarrer() && nbProcessEnCours < NB_PROCESS_MAX)
				{
					pb.demarrer();
					initDataBarres();
					groupeEnCoursTjsActif = true;
				}
			}
		}
		//Si le groupe est terminé
		if(!groupeEnCoursTjsActif)
		{
			for(ProgressbarInfo pb : pbs)
			{
				if(pb!= null && pb.getGroupe().equals(groupeEnCours))
				{
					mapRun.remove(pb.getRun());
				}
			}
			initDataBarres();
			if(mapRun.size() > 0)
			{
				pbs = new ArrayList<ProgressbarInfo>(mapRun.values());
				Collections.sort(pbs);
				for(ProgressbarInfo pb : pbs)
				{
					groupeEnCours = pb.getGroupe();
					break;
				}
			}
		}
	}

	public  void initProgressbarGlobal()
	{
		if(mapRun.size()==0)
		{
			Runnable runGlobal = new Runnable() 
			{
				@Override
				public void run() 
				{
					while(isProgressBarDialogEnCours()) 
					{
						List<ProgressbarInfo> barres = getBarres();
						if (barres == null) 
						{
							continue;
						}
						int valeurMax = 0;
						int valeur = 0;
						for(ProgressbarInfo barre : barres)
						{
							valeurMax += barre.getValeurMax();
							valeur += barre.getValeur();
						}
						pbGlobal.setValeurMax(valeurMax);
						pbGlobal.setValeur(valeur);
						pause(1000);
					}
				}
			};
			pbGlobal = new ProgressbarInfo(runGlobal,-1);
			
		}
		
	}
	
	public boolean isProgressBarDialogThreadActif()
	{
		if(thread != null && thread.isAlive())
		{
			return true;
		}
		return false;
	}

	/**
	 * Parcours la map mutex
	 * Retourne true si un des threads utilisateur est encore actif ou n'a pas encore demarré
	 * 
	 * @return
	 */
	private synchronized boolean isProgressBarDialogEnCours() 
	{
		if(arretUrgent)
		{
			return false;
		}
		
		if(mapRun == null || mapRun.isEmpty())
		{
			return false;
		}
		
		for(ProgressbarInfo info : new ArrayList<ProgressbarInfo>(mapRun.values()))
		{
			if(info != null && info.isAlive())
			{
				return true;
			}
			if(info != null && !info.isDemarrer())
			{
				return true;
			}
		}
		
		return false;
	}

	public void pause(long millis) 
	{
		try 
		{
			Thread.sleep(millis);
		} 
		catch (InterruptedException e) 
		{

		}
	}

	public ProgressbarInfo getProgressbarInfo(Runnable run)
	{
		return mapRun.get(run);
	}

	public ProgressbarDialogView getView()
	{
		return view;
	}
	public void setView(ProgressbarDialogView view)
	{
		this.view = view;
	}

	public ProgressbarDialogModel getModel()
	{
		return model;
	}
	public void setModel(ProgressbarDialogModel model)
	{
		this.model = model;
	}

	private void initDataBarres()
	{
		dataBarres = null;
	}

	public List<ProgressbarInfo> getBarres() 
	{
		if(dataBarres == null && mapRun != null && !mapRun.isEmpty())	
		{
			dataBarres = new ArrayList<ProgressbarInfo>();
			//on copie les pb encore vivante dans une nouvelle liste
			//pour pouvoir l'afficher trier par ordre d'insertion
			synchronized(mapRun)
			{
				for(ProgressbarInfo pb: mapRun.values())
				{
					if(pb != null && pb.isAlive())
					{
						dataBarres.add(pb);
					}
				}
			}
			Collections.sort(dataBarres);
		}		
		return dataBarres;
	}

	public ProgressbarInfo getPbGlobal() 
	{
		return pbGlobal;
	}

	public void setPbGlobal(ProgressbarInfo pbGlobal)
	{
		this.pbGlobal = pbGlobal;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status) 
	{
		this.status = status;
	}

	public String getPbMsgTitre() {
		return pbMsgTitre;
	}

	public void setPbMsgTitre(String pbMsgTitre) {
		this.pbMsgTitre = pbMsgTitre;
	}

	public String getPbIcoTitre() {
		return pbIcoTitre;
	}

	public void setPbIcoTitre(String pbIcoTitre) {
		this.pbIcoTitre = pbIcoTitre;
	}

	public void arretUrgentEvent(ValueChangeEvent event)
	{
		if(mapRun != null && !mapRun.isEmpty())
		{
			synchronized(mapRun)
			{
				for(ProgressbarInfo pb : mapRun.values())
				{
					pb.setArretUrgent(true);
				}
			}
		}
		
		arretUrgent = true;
	}	

}
