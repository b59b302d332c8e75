/*
 * Loads a statement script from a named app asset and runs it through the SqlRunner hooks,
 * returning how many statements ran without error.
 */
package com.cyvotia.app724738.sql;

import android.content.Context;

import com.cyvotia.app724738.error.DBException;
import com.cyvotia.app724738.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;

public abstract class AndroidSqlRunner extends SqlRunner {
	
	private String scriptName = null;
	
	public AndroidSqlRunner(String scriptName) {
		this.scriptName = scriptName;
	}
	
	public int execute(Context context) throws DBException {
		int result = -1;
		
		InputStream in = null;
		SqlScript script;
		
		try {
		
			in = context.getAssets().open(scriptName);
		
			script = SqlScript.loadScript(in);
			
		} catch(Exception e) {
			throw new DBException(e);
		} finally {
			if(in != null) { 
				try{ in.close(); } catch(IOException e){ ErrorHandler.handleException(e); }
			}
		}
		
		if(script != null) {
			// Passes failOnError false, so a failing statement is logged and skipped; only errors
			// opening or parsing the asset raise DBException.
			result = execute(script.getStatements(),false);
		}
		
		return result;
	}

}
