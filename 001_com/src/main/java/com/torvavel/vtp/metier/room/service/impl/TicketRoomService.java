package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Pargen;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.AbonnesRoom;
import com.torvavel.vtp.metier.room.TicketRoom;
import com.torvavel.vtp.metier.stats.cumul.FactureCumul;
import com.torvavel.vtp.metier.room.service.ITicketRoomService;

/**
 * Communications des abonnés des chambres (vtp_room.ticket) : leur coût majoré est hors taxe ; une
 * communication reste due (facture 0) jusqu'à la facture qui la porte.
 */
@Service("ticketRoomService")
@Transactional
public class TicketRoomService implements ITicketRoomService {

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Communications dues de l'abonné, par date.
	 */
	@Override
	public List<TicketRoom> getTicketRoomByAbonne(Integer idAbonnes) {
		return session().createQuery("from TicketRoom t where t.idabonnes = :abonne and t.facture = 0 order by t.date1, t.compteur",
				TicketRoom.class).setParameter("abonne", idAbonnes).list();
	}

	/**
	 * Coefficient de la TVA des paramètres généraux : 1.2 pour une TVA de 20 %.
	 */
	private double coefficientTva() {
		Pargen pargen = session().createQuery("from Pargen p order by p.compteur", Pargen.class).setMaxResults(1).uniqueResult();
		return pargen == null || pargen.getTva() == null ? 1 : 1 + pargen.getTva().doubleValue() / 100;
	}

	/**
	 * Nombre, durée et coût majoré des communications dues de l'abonné (de la source si elle est
	 * donnée).
	 */
	private Object[] cumul(Integer sourceacq, Integer idAbonnes) {
		NativeQuery<?> q = session().createNativeQuery("select count(*) as nb, coalesce(sum(duree), 0) as duree, coalesce(sum(coutmaj), 0) as cout"
				+ " from vtp_room.ticket where idabonnes = :abonne and facture = 0" + (sourceacq == null ? "" : " and sourceacqtic = :source"));
		q.setParameter("abonne", idAbonnes);
		if (sourceacq != null)
			q.setParameter("source", sourceacq);
		return (Object[]) q.uniqueResult();
	}

	@Override
	public Double getCoutCommunicationsAvecTva(Integer sourceacq, Integer idAbonnes) {
		return ((Number) cumul(sourceacq, idAbonnes)[2]).doubleValue() * coefficientTva();
	}

	/**
	 * Cumul des communications dues des abonnés que la clause choisit, sur la période (condition sur
	 * date1 écrite par l'appelant) quand elle est donnée.
	 */
	private FactureCumul cumulParPeriode(String clause, Object valeur, String conditionPeriode) {
		Object[] r = (Object[]) session().createNativeQuery("select count(*) as nb, coalesce(sum(duree), 0) as duree, coalesce(sum(coutmaj), 0) as cout"
				+ " from vtp_room.ticket where " + clause + " and facture = 0"
				+ (conditionPeriode == null || conditionPeriode.trim().isEmpty() ? "" : " and " + conditionPeriode))
				.setParameter("valeur", valeur).uniqueResult();
		return new FactureCumul(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), ((Number) r[2]).doubleValue());
	}

	@Override
	public FactureCumul getCumulParAbonnes(Integer idAbonnes, String conditionPeriode) throws TorvavelException {
		return cumulParPeriode("idabonnes = :valeur", idAbonnes, conditionPeriode);
	}

	@Override
	public FactureCumul getCumulParGroupe(String groupe, String conditionPeriode) throws TorvavelException {
		FactureCumul cumul = cumulParPeriode("idabonnes in (select a.compteur from vtp_room.abonnes a where a.groupe = :valeur)", groupe,
				conditionPeriode);
		cumul.setGroupe(groupe);
		return cumul;
	}

	@Override
	public long getDureeConversation(Integer sourceacq, Integer idAbonnes) {
		return ((Number) cumul(sourceacq, idAbonnes)[1]).longValue();
	}

	@Override
	public long getNombreTicketAbonnes(Integer idAbonnes) {
		return ((Number) cumul(null, idAbonnes)[0]).longValue();
	}

	/**
	 * Solde de l'abonné : son acompte et son crédit, moins ses communications dues (TVA comprise).
	 */
	@Override
	public Double getSoldeAbonnesAvecTva(Integer sourceacq, Integer idAbonnes) {
		AbonnesRoom a = session().get(AbonnesRoom.class, idAbonnes);
		double verse = a == null ? 0 : (a.getAcompte() == null ? 0 : a.getAcompte()) + (a.getCredit() == null ? 0 : a.getCredit());
		return verse - getCoutCommunicationsAvecTva(sourceacq, idAbonnes);
	}

	/**
	 * Les communications dues de l'ancien abonné passent au nouveau (report des frais d'une cabine
	 * sur une chambre).
	 */
	@Override
	public void mergeTicketRoomParIdAbonnes(Integer idAbonnesAncien, Integer idAbonnesNouveau) throws TorvavelException {
		session().createQuery("update TicketRoom t set t.idabonnes = :nouveau where t.idabonnes = :ancien and t.facture = 0")
				.setParameter("nouveau", idAbonnesNouveau).setParameter("ancien", idAbonnesAncien).executeUpdate();
	}
}
