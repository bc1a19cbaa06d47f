/*
 * Queries and removes DbApp rows through the inherited FinalDb, building where clauses as SQL
 * string literals whose single quotes escape doubles. Lookups by package name, trade id or file
 * URL return the first matching row or null. Trade id and URL lookups skip the query entirely when
 * the value is empty.
 */
package com.telreto.dao;

import android.content.Context;

import com.telreto.bean.DbApp;
import com.telreto.util.StringUtils;

import java.util.List;

public class DbAppDao extends BaseDao{

	public DbAppDao(Context context) {
		super(context);
	}

	// Escapes single quotes so a value cannot break out of its SQL string literal
	private static String escape(String value){
		return value==null?null:value.replace("'", "''");
	}

	/**
	 * Loads every row whose packageName matches, then deletes them one at a time.
	 */
	public void deleteAllByPackageName(String pkgName){
		String where="packageName = '"+escape(pkgName)+"'";
		List<DbApp> list=db.findAllByWhere(DbApp.class, where);
		for(DbApp app:list){
			db.delete(app);
		}
	}

	public List<DbApp> findAllApps(){
		return db.findAll(DbApp.class);
	}

	public DbApp findAppById(String id){
		// An empty or null id returns null without touching the database.
		return StringUtils.isEmpty(id)?null:db.findById(id, DbApp.class);
	}

	public DbApp findAppByPackageName(String pkgName){
		DbApp dbApp=null;
		String where="packageName = '"+escape(pkgName)+"'";
		List<DbApp> list=db.findAllByWhere(DbApp.class, where);
		// Only the first match is returned and any further rows are ignored; no match leaves dbApp
		// null.
		if(list!=null&&list.size()>0){
			dbApp=list.get(0);
		}
		return dbApp;
	}
	public DbApp findAppByTradeId(String tradeId){
		DbApp dbApp=null;
		if(!StringUtils.isEmpty(tradeId)){
			String where="tradeId = '"+escape(tradeId)+"'";
			List<DbApp> list=db.findAllByWhere(DbApp.class, where);
			if(list!=null&&list.size()>0){
				dbApp=list.get(0);
			}
		}
		return dbApp;
	}
	public DbApp findAppByURL(String url){
		DbApp dbApp=null;
		// Same rule as findAppByTradeId, matching on fileURL instead.
		if(!StringUtils.isEmpty(url)){
			String where="fileURL = '"+escape(url)+"'";
			List<DbApp> list=db.findAllByWhere(DbApp.class, where);
			if(list!=null&&list.size()>0){
				dbApp=list.get(0);
			}
		}
		return dbApp;
	}

}
