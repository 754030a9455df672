/*
 * Looks up, saves and deletes ticket-format scripts through the Hibernate session bound to the
 * current Spring transaction. Both list queries join each script to its optional parameter record
 * and sort by that record's definition, then by script number. Before saving, a format known only
 * by its number and a parameter record known only by its definition are swapped for the stored
 * entities, so the saved script points at managed rows. Deletions run as bulk HQL deletes, without
 * loading scripts first.
 */
package com.torvavel.vtp.metier.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.Formats;
import com.torvavel.vtp.metier.Parscript;
import com.torvavel.vtp.metier.Script;
import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.service.IFormatsService;
import com.torvavel.vtp.metier.service.IScriptService;

/**
 * Scripts des formats de tickets (vtp_config.script). Les écrans donnent le format d'un script par
 * son numéro (numtype) et son script paramétré par sa définition : l'enregistrement les retrouve.
 */
@Service("scriptService")
@Transactional
public class ScriptService implements IScriptService {

	/** Tri des scripts : par définition puis dans l'ordre de création */
	private static final String TRI = " order by p.definition, s.script";

	/**
	 * Source of the transaction-bound session used by every query below.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Resolves a format given only by its number when a script is saved.
	 */
	@Autowired
	private IFormatsService formatsService;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public List<Script> getScriptParDefinition(Integer definition, Integer numtype) {
		// Scripts with no parameter record have a null p.definition, so this query never returns
		// them.
		return session().createQuery("select s from Script s left join s.parscript p where p.definition = :definition"
				+ " and s.format.numtype = :numtype" + TRI, Script.class).setParameter("definition", definition)
				.setParameter("numtype", numtype).list();
	}

	/**
	 * Enregistre un nouveau script (sans numéro) ou modifie un script existant.
	 * @throws TorvavelException le format n'existe pas
	 */
	@Override
	public void saveScript(Script script) throws TorvavelException {
		// A format with a number but no counter is taken as a stub from a screen. For example,
		// numtype 7 is replaced by what getFormatsParId returns for 7. A format that already has a
		// counter is kept as it is.
		Formats f = script.getFormat();
		if (f != null && f.getCompteur() == null && f.getNumtype() != null)
			script.setFormat(formatsService.getFormatsParId(f.getNumtype()));
		Parscript p = script.getParscript();
		// If several parameter records share the definition, the lowest counter wins. If none
		// exists, uniqueResult gives null and the script is saved without a parameter record.
		if (p != null && p.getDefinition() != null)
			script.setParscript(session().createQuery("from Parscript p where p.definition = :definition order by p.compteur",
					Parscript.class).setParameter("definition", p.getDefinition()).setMaxResults(1).uniqueResult());
		// A null script number marks a new script, and save assigns its id. Otherwise merge copies
		// the detached state onto the stored row.
		if (script.getScript() == null)
			session().save(script);
		else
			session().merge(script);
	}

	@Override
	public void supprimerScript(Script script) throws TorvavelException {
		// A null script, or one without a number, was never stored, so nothing is deleted.
		if (script == null || script.getScript() == null)
			return;
		session().createQuery("delete from Script s where s.script = :script").setParameter("script", script.getScript())
				.executeUpdate();
	}

	@Override
	public List<Script> getScriptParFormat(Integer numtype) throws TorvavelException {
		// Unlike the query by definition, the left join keeps scripts without a parameter record
		// here.
		return session().createQuery("select s from Script s left join s.parscript p where s.format.numtype = :numtype" + TRI,
				Script.class).setParameter("numtype", numtype).list();
	}

	@Override
	public void supprimerScriptParNumType(Integer numtype) throws TorvavelException {
		// Removes every script whose format carries that number in one statement, through a
		// subquery on Formats.
		session().createQuery("delete from Script s where s.format in (select f from Formats f where f.numtype = :numtype)")
				.setParameter("numtype", numtype).executeUpdate();
	}
}
