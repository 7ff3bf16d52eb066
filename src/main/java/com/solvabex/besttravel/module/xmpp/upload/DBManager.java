/*
 * Eagerly built singleton reached only through getInstance, since the constructor is private.
 */
package com.solvabex.besttravel.module.xmpp.upload;

public class DBManager
{

	private static final DBManager mDBManager = new DBManager();

	private DBManager()
	{

	}

	public final static DBManager getInstance()
	{

		return mDBManager;

	}

	public void uploadFinish()
	{

	}
}
