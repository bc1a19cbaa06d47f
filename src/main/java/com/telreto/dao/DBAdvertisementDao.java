/*
 * Ad-pool data access; it only passes the context up to BaseDao.
 */
package com.telreto.dao;

import android.content.Context;

public class DBAdvertisementDao extends BaseDao {

	public DBAdvertisementDao(Context context) {
		super(context);
	}
}
