/*
 * Runs a parsed script: each statement not flagged dependent is executed in document order through
 * the update or insert hook, unless it names a depends id whose check fails. Dependent statements
 * are not executed by the loop; checkDependency runs them as select queries and compares the first
 * row with the expected result attribute under the given type and condition. Subclasses supply the
 * three database hooks.
 */
package com.cyvotia.app724738.sql;

import com.cyvotia.app724738.error.DBException;
import com.cyvotia.app724738.systems.LogSystem;
import com.cyvotia.app724738.util.EmptyUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class SqlRunner {
	
	/**
	 * Depends ids are looked up in the full map, not the filtered copy, because the copy holds no
	 * entry flagged dependent. With failOnError false a failing statement is logged and later ones
	 * still run; with true the first failure ends the loop with a DBException carrying that
	 * statement's SQL, and statements already run stay applied.
	 */
	public int execute(Map<String, SqlStatement> statements, boolean failOnError) throws DBException {
		int processed = 0;
		Map<String, SqlStatement> copy = getNonDependentScripts(statements);
		
		if (!EmptyUtil.isEmpty(copy)) {
			for (SqlStatement statement : copy.values()) {
				boolean okToExecute = true;
				if (statement.getDepends() != null) {
					SqlStatement dependentStatement = statements.get(statement.getDepends());
					if (dependentStatement != null) {
						okToExecute = checkDependency(dependentStatement);

					} else {
						// A depends id with no matching statement leaves okToExecute true, so the
						// statement runs unchecked.
						LogSystem
								.getLogger()
								.warn(
										"Statement ["
												+ statement.getStatement()
												+ "] with ID ["
												+ statement.getId()
												+ "] is said to depend on statement with ID ["
												+ statement.getDepends()
												+ "] but the latter could not be found.  The dependency will be ignored.");
					}

				}
				if (okToExecute) {
					LogSystem.getLogger().info(
							"Executing script: [" + statement.getStatement()
									+ "].");
					SqlStatement currentStatement = statement;
					try {
						// The mode attribute must match a StatementMode constant name exactly; a
						// null or unknown value throws here and the catch below handles it like a
						// failed statement.
						SqlStatement.StatementMode mode = SqlStatement.StatementMode
								.valueOf(statement.getMode());
						if (mode
								.equals(SqlStatement.StatementMode.update)) {
							executeUpdate(statement.getStatement());
						} else if (mode
								.equals(SqlStatement.StatementMode.insert)) {
							executeInsert(statement.getStatement());
						}
						LogSystem.getLogger().info("Script: ["+statement.getStatement()+"] executed OK.");
						// Only statements that returned without throwing are counted.
						processed++;
					} catch (Exception e) {
						if (failOnError) {
							throw new DBException(currentStatement.getStatement(), e);
						}
						LogSystem.getLogger().error(
								"Script error occurred on: "
										+ currentStatement.getStatement()
										+ ": " + e.getMessage());
					}
				} else {
					LogSystem.getLogger().info(
							"Script: [" + statement.getStatement()
									+ "] will not be executed due to a "
									+ "failed dependency.");
				}
			}
		}
		return processed;
	}
	
	/**
	 * Copies into a LinkedHashMap keyed by id so document order is kept; entries flagged dependent
	 * are dropped.
	 */
	private Map <String, SqlStatement> getNonDependentScripts(Map <String,SqlStatement> statements){
		Map <String,SqlStatement> copy = new LinkedHashMap<String,SqlStatement>();
		for(SqlStatement statement : statements.values()) {
			if(!statement.isDependent()) copy.put(statement.getId(),statement);
		}
		return copy;
	}
	
	/**
	 * Returns true only when the type and condition attributes form a valid pair, the result
	 * attribute parses for that type, and the query's first row meets the condition.
	 */
	private boolean checkDependency(SqlStatement depends){
		boolean ok = false;
		
		// Only a warning: a target not flagged dependent is still checked, but execute also runs
		// it as an ordinary statement.
		if(!depends.isDependent()){
			LogSystem.getLogger().warn("Dependent script [" + depends.getStatement()
					+ "] with id [" + depends.getId() + "] "
					+ "should designate dependent=\"true\" in configuration");
		}
		
		//check syntax
		String result = depends.getResult();
		
		if(depends.getType() == null || SqlStatement.ReturnType.valueOf(depends.getType()) == null) {
			LogSystem.getLogger().error("Dependent script [" + depends.getStatement()
					+ "] with id [" + depends.getId() + "] "
					+ "does not designate a valid return type ["
					+ printEnum(SqlStatement.ReturnType.values()) + "]. Statement will be ignored.");
			ok = false;
		} else {
			
			SqlStatement.ReturnType returnType = SqlStatement.ReturnType.valueOf(depends.getType());
			
			if(depends.getCondition() == null || SqlStatement.Condition.valueOf(depends.getCondition()) == null) {
				
				LogSystem.getLogger().error(
						"Dependent script [" + depends.getStatement()
								+ "] with id [" + depends.getId() + "] "
								+ "does not designate a valid condition ["
								+ printEnum(SqlStatement.Condition.values())
								+ "]. Statement will be ignored.");
				ok = false;
			} else { 

				SqlStatement.Condition condition = SqlStatement.Condition.valueOf(depends.getCondition());
				
				try { //check that the actual result can be interpreted correctly
					
					// This switch only validates: parseBoolean accepts any string, so for bool
					// only the condition is checked, while parseLong rejects a null or non-numeric
					// result such as "abc", which the catch turns into false.
					switch(returnType) {
					case bool: 
					
						Boolean.parseBoolean(result);
											
						switch(condition) {
						case exists:
						case equal:
						case column_exists:
							break;
						default: 
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement()
									+ "] with id [" + depends.getId() + "] "
									+ "does not describe a valid condition [" + condition.name()
									+ "] according to the return type ["
									+ returnType.name() + "].  Statement will be ignored.");
							return false;
						}	
								
						break;
					case integer:
						Long.parseLong(result);
						
						switch(condition) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							break;
						default: 
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement()
									+ "] with id [" + depends.getId() + "] "
									+ "does not describe a valid condition [" + condition.name()
									+ "] according to the return type ["
									+ returnType.name() + "].  Statement will be ignored.");
										return false;
								}
					}		
				} catch(Exception e) { 
					LogSystem.getLogger().error("Dependent script [" + depends.getStatement()
							+ "] with id [" + depends.getId() + "] "
							+ "does not describe a valid return value ["
							+ result + "] according to the return type ["
							+ returnType.name() + "].  Statement will be ignored.");
					return false;
				}
				
				//get the statement mode
				SqlStatement.StatementMode mode;
		
				// With no mode the check query runs as a select.
				if(depends.getMode() == null){
					LogSystem.getLogger().warn(
							"Dependent script [" + depends.getStatement()
									+ "] with id [" + depends.getId() + "] "
									+ "does not designate a valid mode ["
									+ printEnum(SqlStatement.Condition.values())
									+ "].  Default mode [select] will be used.");
							mode = SqlStatement.StatementMode.select;
				} else {
					mode = SqlStatement.StatementMode.valueOf(depends.getMode());
					if(mode == null){
						LogSystem.getLogger().warn(
								"Invalid statement mode [" + depends.getMode()
										+ "] for dependent statement ["
										+ depends.getStatement()
										+ "] with id [" + depends.getId()
										+ "].   Default mode [select] will be used.");
								mode = SqlStatement.StatementMode.select;
					}
				}
		
				
				
				
				if(mode == SqlStatement.StatementMode.update){
					switch(returnType){
					case bool:
					case integer: break;
					default:
							LogSystem.getLogger().error("Dependent script [" + depends.getStatement()
									+ "] with id [" + depends.getId() + "] "
									+ "does not designate a valid return type for mode [" + mode.name()
									+ "]. Statement will be ignored.");
									return false;
				
					}
				}
				
				SqlResult rs = null;
				try {
					
					// Only select runs the query; for any other mode nothing runs and ok keeps its
					// false.
					switch(mode) {
					case select:
						LogSystem.getLogger().info("Executing dependency script [" + depends.getStatement() + "]");
						rs = executeSelect(depends.getStatement());	
				
						switch(returnType){
					
						case bool:
							switch(condition){
							case exists: 
								// Compares whether any row came back with the expected flag: with
								// result "false" an empty query gives true and one row gives
								// false.
								ok = rs.hasNext() == Boolean.parseBoolean(result);
								break;
							case equal: 
								// getBoolean reads column 1 of the first row and takes only the
								// integer 1 as true, so a stored 2 checked against result "true"
								// gives false.
								if(rs.hasNext()){
									ok = rs.getBoolean(1) == Boolean.parseBoolean(result);
								} else {
									//no results, so return true if the test value is false
									ok = !Boolean.parseBoolean(result);
								}
								break;
							case column_exists:
								String colName = depends.getColumnName();
								// Looks the name up among the query's result columns, so this can
								// pass even when no rows come back.
								ok = rs.hasColumn(colName) == Boolean.parseBoolean(result);
								break;
							}
							break;
						case integer:
							long lResult = Long.parseLong(result);
							
							// With no rows the value stays 0: result "5" with greaterthan gives 0
							// > 5, false, while a first row of 7 gives true.
							long statementValue = 0L;
					
							if(rs.hasNext()) 
								statementValue = rs.getLong(1);
							
							switch(condition){
							case equal: 
								ok = statementValue == lResult;
								break;
							case greaterthan:
								ok = statementValue > lResult;
								break;
							case greaterthanequal:
								ok = statementValue >= lResult;
								break;
							case lessthan:
								ok = statementValue < lResult;
								break;
							case lessthanequal:
								ok = statementValue <= lResult;
								break;
							case notequal:
								ok = statementValue != lResult;
								break;
							}
						}	
						break;
					}	
				}finally {
					if(rs != null) rs.close();
				}
			}
		}
		return ok;
	}
		
	/**
	 * Joins constant names with commas for the log messages; constants x and y give "x,y".
	 */
	private String printEnum(Enum<?> []values){
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<values.length; i++) {
			if(i>0) buffer.append(",");
			buffer.append(values[i].name());
		}
	
		return buffer.toString();
	}
	
	public abstract SqlResult executeSelect(String sql);
	public abstract void executeUpdate(String sql);
	public abstract void executeInsert(String sql);
		
	
}
