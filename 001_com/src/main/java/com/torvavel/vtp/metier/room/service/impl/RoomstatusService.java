/*
 * Stores and reads room status codes through the Hibernate session bound to the current
 * transaction. The class-level Spring transaction covers every public method, so each delete, save
 * or merge is flushed no later than commit.
 */
package com.torvavel.vtp.metier.room.service.impl;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.torvavel.vtp.metier.exception.TorvavelException;
import com.torvavel.vtp.metier.room.Roomstatus;
import com.torvavel.vtp.metier.room.service.IRoomstatusService;

/**
 * Codes de statut de chambre (room status) d'une source d'acquisition (vtp_room.roomstatus).
 */
@Service("roomstatusService")
@Transactional
public class RoomstatusService implements IRoomstatusService {

	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Works only inside a transactional call, because getCurrentSession needs a session bound to
	 * the running transaction.
	 */
	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	@Override
	public void deleteRoomstatus(Roomstatus roomstatus) throws TorvavelException {
		// Reloads the row by its counter instead of deleting the object given, so a detached copy
		// works. A null counter, or an id with no row, makes the delete do nothing.
		Roomstatus r = roomstatus.getCompteur() == null ? null : session().get(Roomstatus.class, roomstatus.getCompteur());
		if (r != null)
			session().delete(r);
	}

	@Override
	public List<Roomstatus> getRoomstatusParSourceacq(Integer sourceacq) {
		// A null source binds a null parameter, and in SQL "= null" matches no row, so the list
		// comes back empty.
		return session().createQuery("from Roomstatus r where r.sourceacq = :source order by r.compteur", Roomstatus.class)
				.setParameter("source", sourceacq).list();
	}

	@Override
	public void mergeRoomstatus(Roomstatus roomstatus) throws TorvavelException {
		// merge copies the argument's state onto a managed instance and leaves the argument itself
		// unmanaged.
		session().merge(roomstatus);
	}

	@Override
	public void saveRoomstatus(Roomstatus roomstatus) throws TorvavelException {
		// save makes the object persistent and assigns its identifier.
		session().save(roomstatus);
	}
}
