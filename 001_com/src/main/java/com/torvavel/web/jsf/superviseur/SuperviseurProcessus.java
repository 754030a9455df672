package com.torvavel.web.jsf.superviseur;

import com.torvavel.vtp.metier.proxy.ProcessusProxy;

/**
 * Classe utilitaire dedie au superviseur.
 * Elle contient une instance de ProcessusProxy courant et qui va etre 
 * interroge cycliquement par le superviseur.
 */
public class SuperviseurProcessus 
{

	/**
	 * Nombre maximal de tentatives.
	 */
	public static int ESSAIE_MAX = 2; 
	
	ProcessusProxy proxy;
	
	private int status = -1;
	private int statusPrecedent = -1;
	
	/**
	 * Permet de memoriser une action demandee par un administrateur
	 */
	private boolean demandeChangementEtat = false;
	
	/**
	 * Permet de gerer le nombre de tentative autorisees.
	 */
	private int essaie = ESSAIE_MAX;

	public SuperviseurProcessus(ProcessusProxy proxy) {
		super();
		this.proxy = proxy;
	}

	public ProcessusProxy getProxy()
	{
		return proxy;
	}
	public void setProxy(ProcessusProxy proxy)
	{
		this.proxy = proxy;
	}

	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatusPrecedent()
	{
		return statusPrecedent;
	}
	public void setStatusPrecedent(int statusPrecedent)
	{
		this.statusPrecedent = statusPrecedent;
	}

	public boolean isDemandeChangementEtat() {
		return demandeChangementEtat;
	}
	public void setDemandeChangementEtat(boolean demandeChangementEtat) {
		this.demandeChangementEtat = demandeChangementEtat;
	}

	public int getEssaie() {
		return essaie;
	}
	public void setEssaie(int essaie) {
		this.essaie = essaie;
	}
	
}
