/*
 * Turns XML from a file or stream into a SqlScript holding the statements StatementParser
 * collected, keyed by id in document order.
 */
package com.cyvotia.app724738.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SqlScript {

	private Map<String,SqlStatement> statements;

	public Map<String, SqlStatement> getStatements() {
		return statements;
	}

	public void setStatements(Map<String, SqlStatement> statements) {
		this.statements = statements;
	}
	
	/**
	 * Closes the stream it opens even when parsing fails; the stream overload leaves closing to
	 * its caller.
	 */
	public static SqlScript loadScript(File file) throws IOException, SAXException, ParserConfigurationException{
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(file);
			return loadScript(fin);
		} finally {
			if(fin != null) fin.close();
		}
	}

	public static SqlScript loadScript(InputStream in) throws IOException, SAXException, ParserConfigurationException{
				
			StatementParser parser = new StatementParser();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Needed because StatementParser matches on localName, which SAX may leave empty when
			// namespaces are off.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// If the parser rejects these features, the exception is ignored and parsing goes on
			// with the parser's own entity handling.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support switching off external entities
			}
			xr.setContentHandler(parser);		
			xr.parse(new InputSource(in));
			
			SqlScript script = new SqlScript();
			script.setStatements(parser.getStatements());
			return script;
	}
}
