/*
 * Tests SqlScript parsing and SqlLiteRunner execution on an in-memory SQLite database, reset
 * before each test to a table t of two rows, (1, 1) and (2, 0). Most checks go through
 * guardPasses, which pairs a dependent select with an insert depending on it and reads the
 * runner's count of executed statements to see whether the guard let the insert run. The
 * create-script and upgrade tests run the app's own scripts.
 */
package com.cyvotia.app724738;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app724738.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app724738.sql.SqlLiteRunner;
import com.cyvotia.app724738.sql.SqlScript;
import com.cyvotia.app724738.sql.SqlStatement;
import com.j256.ormlite.support.ConnectionSource;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The database scripts: the parser, and the runner's dependency checks that guard each statement.
 */
public class ScriptTest extends AppTestBase {

	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		// create(null) gives a fresh in-memory database, so each call starts from exactly these
		// two rows.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE t (n INTEGER, flag INTEGER)");
		db.execSQL("INSERT INTO t VALUES (1, 1)");
		db.execSQL("INSERT INTO t VALUES (2, 0)");
	}

	private static SqlStatement statement(String id, String mode, String sql) {
		SqlStatement statement = new SqlStatement();
		statement.setId(id);
		statement.setMode(mode);
		statement.setStatement(sql);
		return statement;
	}

	/**
	 * Runs a guarded insert and tells whether the guard let it run.
	 */
	private boolean guardPasses(String type, String condition, String result, String guardSql, String column) throws Exception {
		// Marked dependent so it is evaluated as a condition; its type, condition and expected
		// result say how the query's answer is compared.
		SqlStatement guard = statement("guard", "select", guardSql);
		guard.setDependent(true);
		guard.setType(type);
		guard.setCondition(condition);
		guard.setResult(result);
		guard.setColumnName(column);
		SqlStatement insert = statement("insert", "insert", "INSERT INTO t VALUES (0, 0)");
		insert.setDepends("guard");
		Map<String, SqlStatement> script = new LinkedHashMap<String, SqlStatement>();
		script.put("guard", guard);
		script.put("insert", insert);
		// The guard itself is not counted, so a count of 1 means the insert ran.
		return new SqlLiteRunner(db, null).execute(script, false) == 1;
	}

	@Test
	public void createScriptMakesTheTablesOnce() throws Exception {
		SqlLiteRunner runner = new SqlLiteRunner(db, "db_create.xml");
		// The first run executes three statements and the second none, so the script skips tables
		// that already exist.
		assertEquals(3, runner.execute(app()));
		assertEquals(0, runner.execute(app()));
		List<String> tables = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 't' ORDER BY name", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		// containsAll lets other tables exist besides the three checked.
		assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList("Entity", "Feed", "feedentity")));
	}

	@Test
	public void integerGuardsCompareTheQuerysValue() throws Exception {
		String count = "SELECT COUNT(*) FROM t";
		// Each case compares COUNT(*), which is 2, with the given value: greaterthan 1 passes
		// since 2 > 1, greaterthan 2 fails.
		String[][] cases = { { "equal", "2", "true" }, { "equal", "3", "false" }, { "greaterthan", "1", "true" },
				{ "greaterthan", "2", "false" }, { "greaterthanequal", "2", "true" }, { "greaterthanequal", "3", "false" },
				{ "lessthan", "3", "true" }, { "lessthan", "2", "false" }, { "lessthanequal", "2", "true" },
				{ "lessthanequal", "1", "false" }, { "notequal", "1", "true" }, { "notequal", "2", "false" } };
		for (String[] c : cases) {
			// Resetting matters because each passing case inserts a row, which would change the
			// count for the next case.
			openDatabase();
			assertEquals(c[0] + " " + c[1], Boolean.parseBoolean(c[2]), guardPasses("integer", c[0], c[1], count, null));
		}
		// A query with no rows counts as 0, a non-numeric expected value never passes, and a
		// bool-only condition on an integer guard fails.
		assertTrue("no row counts as 0", guardPasses("integer", "equal", "0", "SELECT n FROM t WHERE n > 5", null));
		assertTrue("not a number", !guardPasses("integer", "equal", "two", count, null));
		assertTrue("bool condition on integer", !guardPasses("integer", "exists", "1", count, null));
	}

	@Test
	public void boolGuardsTestRowsValuesAndColumns() throws Exception {
		// exists compares whether any row came back with the expected result, and equal reads the
		// first row's value as a boolean, with 1 being true.
		assertTrue(guardPasses("bool", "exists", "true", "SELECT n FROM t", null));
		assertTrue(guardPasses("bool", "exists", "false", "SELECT n FROM t WHERE n > 5", null));
		assertTrue(!guardPasses("bool", "exists", "false", "SELECT n FROM t", null));
		assertTrue(guardPasses("bool", "equal", "true", "SELECT flag FROM t WHERE n = 1", null));
		assertTrue(!guardPasses("bool", "equal", "true", "SELECT flag FROM t WHERE n = 2", null));
		assertTrue("no row counts as false", guardPasses("bool", "equal", "false", "SELECT flag FROM t WHERE n > 5", null));
		// column_exists looks for the named column among the query's result columns.
		assertTrue(guardPasses("bool", "column_exists", "true", "SELECT * FROM t", "flag"));
		assertTrue(guardPasses("bool", "column_exists", "false", "SELECT * FROM t", "missing"));
		assertTrue("integer condition on bool", !guardPasses("bool", "greaterthan", "true", "SELECT n FROM t", null));
	}

	@Test
	public void missingDependencyRunsAndBadModeIsSkipped() throws Exception {
		// A statement depending on an id absent from the script still runs, while an unknown mode
		// is skipped: only the insert counts and the table goes from 2 rows to 3.
		SqlStatement orphan = statement("orphan", "insert", "INSERT INTO t VALUES (7, 0)");
		orphan.setDepends("nowhere");
		SqlStatement bad = statement("bad", "drop", "DELETE FROM t");
		Map<String, SqlStatement> script = new LinkedHashMap<String, SqlStatement>();
		script.put("orphan", orphan);
		script.put("bad", bad);
		assertEquals(1, new SqlLiteRunner(db, null).execute(script, false));
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM t", null);
		cursor.moveToFirst();
		assertEquals(3, cursor.getInt(0));
		cursor.close();
	}

	@Test
	public void parserReadsStatementsInOrder() throws Exception {
		// The guard passes only while column c is missing, so the ALTER runs on the first
		// execution and not on the second.
		String xml = "<script><statement id=\"g\" dependent=\"true\" type=\"bool\" condition=\"column_exists\" "
				+ "result=\"false\" column_name=\"c\" mode=\"select\">SELECT * FROM t</statement>"
				+ "<statement id=\"a\" depends=\"g\" mode=\"update\" runat=\"create\">ALTER TABLE t ADD COLUMN c TEXT</statement></script>";
		Map<String, SqlStatement> statements = SqlScript.loadScript(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getStatements();
		// Statements keep document order, keyed by id.
		assertEquals("[g, a]", statements.keySet().toString());
		SqlStatement guard = statements.get("g");
		assertTrue(guard.isDependent());
		assertEquals("c", guard.getColumnName());
		assertEquals("column_exists", guard.getCondition());
		SqlStatement alter = statements.get("a");
		assertEquals("g", alter.getDepends());
		assertEquals("create", alter.getRunat());
		assertEquals("ALTER TABLE t ADD COLUMN c TEXT", alter.getStatement());
		assertEquals(1, new SqlLiteRunner(db, null).execute(statements, false));
		assertEquals(0, new SqlLiteRunner(db, null).execute(statements, false));

		// Statement text is trimmed of surrounding whitespace and newlines, and XML entities are
		// decoded.
		xml = "<script><statement id=\"i\" mode=\"insert\">\n  INSERT INTO t VALUES (3, 'fish &amp; chips')\n</statement>\n</script>";
		statements = SqlScript.loadScript(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getStatements();
		assertEquals("INSERT INTO t VALUES (3, 'fish & chips')", statements.get("i").getStatement());
	}

	@Test
	public void updateScriptRunsAfterTheCreateScript() {
		final List<String> upgrades = new ArrayList<String>();
		// Opening version 1 on a new database runs creation and then onUpgrade; the single
		// recorded entry shows the old version was below the new one at that point.
		new CyvoTiaOrmLiteSqliteOpenHelper(app(), null, null, 1) {
			@Override
			public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
				upgrades.add(oldVersion < newVersion ? "update script" : "nothing");
				super.onUpgrade(database, source, oldVersion, newVersion);
			}
		}.getWritableDatabase().close();
		assertEquals("[update script]", upgrades.toString());
	}
}
