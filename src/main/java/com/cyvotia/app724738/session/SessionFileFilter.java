/*
 * FileFilter that lists session files by name prefix and leaves out one exact name.
 */
package com.cyvotia.app724738.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files sessions save, whose names begin with "session_", but not NewDownload's own
 * record, "session_download", which NewDownload checks, saves and marks as sent itself.
 */
public class SessionFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		// The exclusion is an exact match: "session_download" is rejected, while
		// "session_download2" starts with "session_" and is accepted.
		return file.getName().startsWith("session_") && !file.getName().equals("session_download");
	}
}
