/*
 * Declares directions listed per site source, with one save-or-update and a delete. Only the
 * save-or-update declares TorvavelException.
 */
package com.torvavel.vtp.metier.service;

import java.util.List;

import com.torvavel.vtp.metier.Direction;
import com.torvavel.vtp.metier.exception.TorvavelException;

/**
 * Directions.
 */
public interface IDirectionService {

	void deleteDirection(Direction direction);

	List<Direction> getDirectionParSourceacqSite(Integer sourceacqsite);

	void saveOrUpdateDirection(Direction direction) throws TorvavelException;

}
