/*
 * CRUD contract for room statuses, listed per acquisition source.
 */
package com.torvavel.vtp.metier.room.service;

import com.torvavel.vtp.metier.room.Roomstatus;
import java.util.List;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Services des room status.
 */
public interface IRoomstatusService {

	void deleteRoomstatus(Roomstatus roomstatus) throws TorvavelException;

	/**
	 * Lists are read per source; no other read method is declared.
	 */
	List<Roomstatus> getRoomstatusParSourceacq(Integer sourceacq);

	void mergeRoomstatus(Roomstatus roomstatus) throws TorvavelException;

	void saveRoomstatus(Roomstatus roomstatus) throws TorvavelException;
}
