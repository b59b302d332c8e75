package com.cyvotia.app724738.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files sessions save, whose names begin with "session_".
 */
public class SessionFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.getName().startsWith("session_");
	}
}
