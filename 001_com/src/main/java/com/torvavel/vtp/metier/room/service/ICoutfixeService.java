/*
 * Operations on fixed costs (Coutfixe) and their settings (Parcoutfixe). They cover CRUD,
 * consumption and refund totals, and TV and WiFi balances, credits and package counts per
 * subscriber. TV and WiFi come as parallel method pairs, and the acquittementTv and
 * acquittementWifi flags select which of them are settled.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.AbonnesCoutfixe;
import com.torvavel.vtp.metier.room.Coutfixe;
import com.torvavel.vtp.metier.room.Parcoutfixe;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des coûts fixes et de leurs paramètres.
 */
public interface ICoutfixeService {

	/**
	 * Excluding tax, computed from a query string up to dateFin; the TTC twin below takes the same
	 * arguments.
	 */
	double calculAutresConsommationsHT(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi);

	double calculAutresConsommationsTTC(String requete, Date dateFin, boolean acquittementTv, boolean acquittementWifi);

	/**
	 * Refund for a whole group in one establishment over [dateDeb, dateFin]; the per-subscriber
	 * version further down takes an id instead.
	 */
	double calculRemboursementForfaitPourFactureParAbonneroomGroupeEtEtablissement(String groupe, Integer idEtablissement, boolean acquittementTv, boolean acquittementWifi, Date dateDeb, Date dateFin);

	void deleteCoutfixe(Coutfixe coutfixe) throws TorvavelException;

	void deleteParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException;

	/**
	 * The map's Integer keys are not documented by the signature.
	 */
	Map<Integer, AbonnesCoutfixe> getMapAbonnesCoutfixeParIdetablissement(Integer idEtablissement);

	List<Parcoutfixe> getParcoutfixeOrderBy(Integer idEtablissement, String orderBy);

	List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieTv(int idEtablissement);

	List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieWifi(int idEtablissement);

	List<Parcoutfixe> getParcoutfixeParFamilleId(int idFamille);

	Parcoutfixe getParcoutfixeParId(Integer id);

	List<Parcoutfixe> getParcoutfixeParIdEtablissementOrderBy(Integer idEtablissement, String orderBy, boolean asc);

	void mergeCoutfixe(Coutfixe coutfixe);

	void mergeParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException;

	void saveCoutfixe(Coutfixe coutfixe);

	void saveParcoutfixe(Parcoutfixe parcoutfixe) throws TorvavelException;

	double calculRemboursementForfaitPourFactureParAbonneroomId(Integer idAbonnes, boolean acquittementTv, boolean acquittementWifi, Date dateDeb, Date dateFin);

	Coutfixe getCoutfixe(Integer id);

	/**
	 * Package counts are returned as Long, once for TV and once for WiFi.
	 */
	Long getCoutfixeNombreFofaitTv(Integer idAbonnes);

	Long getCoutfixeNombreFofaitWifi(Integer idAbonnes);

	List<Coutfixe> getCoutfixeParAbonneRoomIdSansCoutfixeDeconnexionTvEtWifi(Integer idAbonnes);

	List<Coutfixe> getCoutfixeTvParAbonneRoomIdCautionEtForfait(Integer idAbonnes);

	List<Coutfixe> getCoutfixeWifiParAbonneRoomIdCautionEtForfait(Integer idAbonnes);

	Long getCreditTvParAbonnesRoom(Integer idAbonnes);

	Long getCreditWifiParAbonnesRoom(Integer idAbonnes);

	/**
	 * The date depends on the given solde; the WiFi twin has the same shape.
	 */
	Date getLastDateCoutfixeTvParAbonneId(Integer idAbonnes, Long solde);

	Date getLastDateCoutfixeWifiParAbonneId(Integer idAbonnes, Long solde);

	List<Parcoutfixe> getParcoutfixeAuto(Integer idEtablissement);

	List<Parcoutfixe> getParcoutfixeParEtablissementEtCategorieTvEtFrequence(int idEtablissement, Integer frequence);

	Parcoutfixe getParcoutfixeParLibelle(Integer idEtablissement, String libelle);

	Long getSoldeTvParAbonnesRoom(Integer idAbonnes);

	Long getSoldeWifiParAbonnesRoom(Integer idAbonnes);

	/**
	 * Takes only a subscriber id and returns nothing; the WiFi twin follows.
	 */
	void mergeCoutfixeForfaitDeconnexionTvParAbonneId(Integer idAbonnes);

	void mergeCoutfixeForfaitDeconnexionWifiParAbonneId(Integer idAbonnes);
}
