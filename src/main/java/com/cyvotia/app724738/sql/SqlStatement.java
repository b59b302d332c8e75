/*
 * Mutable bean for one statement of a script, holding its SQL text and its attributes as plain
 * strings with a getter and setter for each. The enums name the allowed modes, return types and
 * conditions, but no field uses them; mode, type and condition stay strings.
 */
package com.cyvotia.app724738.sql;

/**
 * One statement of a script, with the attributes StatementParser reads. A dependent statement only
 * serves as the guard query of the statements that depend on it.
 */
public class SqlStatement {

	/**
	 * Constant names are lowercase, and one is column_exists, so valueOf turns attribute text into
	 * a constant only when it has exactly this spelling.
	 */
	public enum StatementMode {
		select, update, insert
	}

	public enum ReturnType {
		bool, integer
	}

	public enum Condition {
		exists, equal, column_exists, greaterthan, greaterthanequal, lessthan, lessthanequal, notequal
	}

	private String id;
	private String depends;
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runat;
	private String columnName;
	/**
	 * A statement counts as independent until setDependent is called.
	 */
	private boolean dependent = false;
	private String statement;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDepends() {
		return depends;
	}

	public void setDepends(String depends) {
		this.depends = depends;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getRunat() {
		return runat;
	}

	public void setRunat(String runat) {
		this.runat = runat;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public boolean isDependent() {
		return dependent;
	}

	public void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}
}
