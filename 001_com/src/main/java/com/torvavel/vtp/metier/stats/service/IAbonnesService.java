package com.torvavel.vtp.metier.stats.service;

import java.util.Date;
import java.util.List;

import com.torvavel.vtp.metier.RechercheSQL;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.stats.Abonnes;
import com.torvavel.vtp.metier.stats.Hierarchique;

/**
 * Service de l'annuaire des abonnés (vtp_stats.abonnes).
 */
public interface IAbonnesService {

	public List<Abonnes> getAbonnesParNiveau(String idNiv);

	public List<Abonnes> getAbonnesParNiveauEtNomOuPoste(String idNiv, String recherche, int nbMax);

	public List<Abonnes> getAbonnesParNiveauEtRecherchePrincipale(String idNiv, RechercheSQL recherche);

	public List<Abonnes> getAbonnesParTypeAbonneETIdniv1(int typeAbonne, String idniv1);

	public Abonnes getAbonnnesParId(Integer id);

	public List<Abonnes> getAgentDeGroupementParNiveau(String groupement, String idNiv);

	public List<Abonnes> getGroupementMevoParNiveau(String idNiv);

	public List<Abonnes> getAbonnesParNiveauAvecAdresseMail(String idNiv);

	/** Standards (abonnés de type standard) du niveau. */
	public List<Abonnes> getStandartParNiveau(String idNiv);

	/** Postes fictifs du groupement donné dans le niveau. */
	public List<Abonnes> getPosteFictifParNiveau(String idNiv, String groupement);

	/** Nombre d'abonnés rattachés au niveau. */
	public long getNombreAbonnesParNivTerminal(String idNiv);

	public long getNombreAbonnesEnBase();

	public void saveAbonnes(Abonnes abonne);

	public void mergeAbonnes(Abonnes abonne) throws TorvavelException;

	public void supprimerAbonnes(Abonnes abonne);

	/**
	 * Déplace les abonnés vers le niveau donné ; si suivreComm, leurs communications
	 * depuis dateSuivi suivent le déplacement.
	 */
	public void deplacerAbonnes(List<Abonnes> abonnes, Hierarchique niveau, Date dateSuivi, boolean suivreComm);
}
