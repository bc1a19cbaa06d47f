/*
 * Wraps a FinalDb created from the given Context and forwards entity save, update, delete and
 * lookups to it. delete swallows any exception, save and update swallow only SQLiteException, and
 * findAll and findById let exceptions pass.
 */
package com.telreto.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.telreto.net.tsz.afinal.FinalDb;

import java.util.List;

public class BaseDao {

	protected FinalDb db;

	public BaseDao(Context context){
		db=FinalDb.create(context);
	}

	public void delete(Object entity){
		try {

			db.delete(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public <T> List<T> findAll(Class<T> clazz){
		return db.findAll(clazz);
	}

	public <T> T findById(Object id, Class<T> clazz){
		return db.findById(id, clazz);
	}

	public void save(Object entity){
		try {
			db.save(entity);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	public void update(Object entity){
		try {
			db.update(entity);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
