/*
 * SAX handler that builds one SqlStatement per element whose local name is statement in any case,
 * from its attributes and text. Each statement is put into the ordered map as soon as its start
 * tag is read; the text callbacks then fill it in until the next end tag clears the current
 * statement.
 */
package com.cyvotia.app724738.sql;

import com.cyvotia.app724738.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatementParser extends DefaultHandler{
	
	private final Map<String, SqlStatement> statements = new LinkedHashMap<String, SqlStatement>();
	private SqlStatement statement = null;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		if(localName.equalsIgnoreCase("statement")) {
			statement = new SqlStatement();
			statement.setId(attrs.getValue("id"));
			statement.setDepends(attrs.getValue("depends"));
			statement.setResult(attrs.getValue("result"));
			statement.setType(attrs.getValue("type"));
			statement.setCondition(attrs.getValue("condition"));
			statement.setMode(attrs.getValue("mode"));
			statement.setRunat(attrs.getValue("runat"));
		
			// column_name and dependent are set only when present and non-empty, so otherwise
			// SqlStatement's own values stay.
			if (!StringUtils.isEmpty(attrs.getValue("column_name")))
				statement.setColumnName(attrs.getValue("column_name"));

			if (!StringUtils.isEmpty(attrs.getValue("dependent")))
				statement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));

			// A repeated id replaces the earlier statement but keeps the first one's place in the
			// map's order.
			statements.put(statement.getId(), statement);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The text may come in several chunks (a long statement, an entity), which are joined as
		// they come and trimmed when the element ends.
		if(statement != null){
			String sql = new String(ch,start,length);
			// Whitespace-only chunks before any text are dropped and later ones kept: chunks "\n
			// ", "SELECT 1" and " FROM t" give "SELECT 1 FROM t".
			if(sql.trim().length() > 0 || statement.getStatement() != null){
				if(statement.getStatement() == null){
					statement.setStatement(sql);
				} else {
					statement.setStatement(statement.getStatement() + sql);	
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Any end tag, including a nested element's, ends the current statement, so text after it
		// is not added.
		if(statement != null && statement.getStatement() != null){
			statement.setStatement(statement.getStatement().trim());
		}
		statement = null;
	}

	public final Map<String, SqlStatement> getStatements() {
		return this.statements;
	}
}
