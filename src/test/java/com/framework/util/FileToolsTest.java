/*
 * Drives the file utilities through their main methods and static calls against files in a JUnit
 * temporary folder, then checks the resulting directory listings and file contents. Each test
 * builds its input with the file helper, runs one or more tools, and reads the result back with
 * read or names. Both helpers use the platform default charset for writing and reading, so
 * accented text round-trips only while the two sides agree. Tests share no state beyond the
 * per-test folder rule.
 */
package com.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.framework.TestSupport;
import com.framework.xml.Csv2Xml;
import com.framework.xml.Xml2Csv;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolsTest {
	/**
	 * A fresh folder for each test, deleted afterwards, so files left by one test never reach
	 * another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates any missing parent directories first, so names holding a slash such as a nested
	 * directory path work, and overwrites an existing file; the file is returned so it can go
	 * straight into tool arguments.
	 */
	File file(File dir, String name, String content) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * File.list order is unspecified, so the names are sorted to make array comparisons stable; a
	 * path that is not a directory would give null here.
	 */
	static String[] names(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void utilFileDeleteRemovesByPrefixAndExtensionOrAll() throws Exception {
		File dir = folder.newFolder("del");
		for (String name : new String[] { "log_a.txt", "log_b.txt.bak", "other.txt", "log_c.csv" })
			file(dir, name, "x");
		// Prefix plus strict extension: log_a.txt goes, while log_b.txt.bak stays because it does
		// not end in .txt, other.txt lacks the prefix and log_c.csv has another extension.
		UtilFileDelete.main(new String[] { dir.getPath(), "-p", "log", "-e", ".txt", "-strictEnd", "true" });
		assertArrayEquals(new String[] { "log_b.txt.bak", "log_c.csv", "other.txt" }, names(dir));
		// Without -strictEnd the extension alone decides, and log_b.txt.bak is removed along with
		// other.txt, so this match is looser than an ending check.
		UtilFileDelete.main(new String[] { dir.getPath(), "-e", ".txt" });
		assertArrayEquals(new String[] { "log_c.csv" }, names(dir));
		// -a empties the directory whatever the names.
		UtilFileDelete.main(new String[] { dir.getPath(), "-a" });
		assertEquals(0, dir.list().length);
		// A directory with no option prints the usage text instead of deleting.
		assertTrue(TestSupport.output(() -> UtilFileDelete.main(new String[] { dir.getPath() })).startsWith("Usage"));
	}

	@Test
	public void utilRenameMoveMovesUnderANewNameWithDateByExtensionAndAll() throws Exception {
		File in = folder.newFolder("in");
		File out = folder.newFolder("out");
		file(in, "a.txt", "a");
		file(in, "b.csv", "b");
		file(in, "c.csv", "c");
		file(in, "d.dat", "d");
		file(in, "e.log", "e");
		// -mr moves one file and inserts the -nn suffix before the extension, so a.txt arrives as
		// a_v2.txt with its content unchanged.
		UtilRenameMove.main(new String[] { "-mr", "-p", in.getPath(), "-f", "a.txt", "-pm", out.getPath(), "-nn", "_v2" });
		// -mrd appends the current date as yyyyMMdd before the extension; the expected name below
		// is built with the same pattern.
		UtilRenameMove.main(new String[] { "-mrd", "-p", in.getPath(), "-f", "d.dat", "-pm", out.getPath() });
		// -mExt treats -f as an extension and moves every matching file, here both csv files.
		UtilRenameMove.main(new String[] { "-mExt", "-p", in.getPath(), "-f", ".csv", "-pm", out.getPath() });
		String today = DateUtil.reformatDate(new java.util.Date(), "yyyyMMdd");
		assertArrayEquals(new String[] { "a_v2.txt", "b.csv", "c.csv", "d" + today + ".dat" }, names(out));
		assertEquals("a", read(new File(out, "a_v2.txt")));
		// -mAll moves whatever is left, here only e.log, leaving the input directory empty.
		UtilRenameMove.main(new String[] { "-mAll", "-p", in.getPath(), "-pm", out.getPath() });
		assertEquals(0, in.list().length);
		// -mr without its path options prints the usage line for that mode.
		assertTrue(TestSupport.output(() -> UtilRenameMove.main(new String[] { "-mr" })).contains("usage UtilRenameMove -mr"));
	}

	@Test
	public void utilFileExtractPrintsTheTextBetweenTheMarkers() throws Exception {
		File file = file(folder.getRoot(), "page.html", "<html><title>Informe</title><title>Otro</title>|pie|</html>");
		// main prints the text between the first pair of markers, so only the first title is
		// expected, followed by a newline.
		assertTrue(TestSupport.output(() -> UtilFileExtract.main(new String[] { file.getPath(), "<title>", "</title>" })).contains("Informe\n"));
		// With the same string as both markers, the text between the two bars is returned.
		assertEquals("pie", new UtilFileExtract(file.getPath()).extract("|", "|"));
	}

	@Test
	public void utilLargeFileCopiesTheFileTwice() throws Exception {
		StringBuilder text = new StringBuilder();
		// 30000 lines of about 12 bytes each give a source of roughly 350 KB.
		for (int i = 0; i < 30000; i++)
			text.append("linea ").append(i).append('\n');
		File file = file(folder.getRoot(), "large.txt", text.toString());
		UtilLargeFile.main(new String[] { file.getPath() });
		// Both copies, .new and .new1, must match the source exactly.
		assertEquals(text.toString(), read(new File(file.getPath() + ".new")));
		assertEquals(text.toString(), read(new File(file.getPath() + ".new1")));
		// Rewriting the source shorter and running again checks that .new is replaced, not
		// appended to or left holding the old tail.
		file(folder.getRoot(), "large.txt", "corto\n");
		UtilLargeFile.main(new String[] { file.getPath() });
		assertEquals("corto\n", read(new File(file.getPath() + ".new")));
	}

	@Test
	public void csv2XmlWritesTheMappedCells() throws Exception {
		// The mapping gives a type to ids 61 and 62 only; the data row with id 63 has none.
		File data = file(folder.getRoot(), "datos.csv", "idDato;Valor;Etiqueta\n61;120;Tarifa\n62;51;Productor\n63;9;Sin mapeo\n");
		File mapping = file(folder.getRoot(), "mapeo.csv", "id;tipo\n61;Numero\n62;Lista\n");
		// Arguments are the data file, the mapping file and the output directory; the XML is named
		// after the data file with an .xml extension.
		Csv2Xml.main(new String[] { data.getPath(), mapping.getPath(), folder.getRoot().getPath() });
		String xml = read(new File(folder.getRoot(), "datos.xml"));
		assertTrue(xml.contains("<Dato><IdCelda>61</IdCelda><Tipo>Numero</Tipo><Valor>120</Valor><Etiqueta>Tarifa</Etiqueta></Dato>"));
		// A Lista type is expected to add an Alternativas element after the label.
		assertTrue(xml.contains("<IdCelda>62</IdCelda><Tipo>Lista</Tipo><Valor>51</Valor><Etiqueta>Productor</Etiqueta><Alternativas>"));
		// Rows whose id is missing from the mapping are dropped.
		assertFalse(xml.contains("<IdCelda>63</IdCelda>"));
		assertTrue(TestSupport.output(() -> Csv2Xml.main(new String[0])).startsWith("Usage"));
	}

	@Test
	public void splitterPartsHoldEveryRecordOfALargeFile() throws Exception {
		StringBuilder text = new StringBuilder();
		// 150000 records of about 55 bytes each, every one with a non-ASCII character, give a file
		// of several megabytes.
		for (int i = 0; i < 150000; i++)
			text.append("<cmd id=\"").append(i).append("\">señal de prueba ").append(i).append(" con datos</cmd>\n");
		File file = file(folder.getRoot(), "subscriber.dmp", text.toString());
		// Records run from an opening <cmd marker to a closing </cmd marker; parts are written
		// beside the source as _part0, _part1 and so on.
		UtilFileSplitter.split(file.getPath(), "<cmd", "</cmd");
		StringBuilder parts = new StringBuilder();
		int part = 0;
		// Reads parts in order until the first missing index, so a gap would end the loop early
		// and the equality check below would fail.
		for (; new File(file.getPath() + "_part" + part).exists(); part++)
			parts.append(read(new File(file.getPath() + "_part" + part)));
		assertTrue(part > 2);
		// Newlines are stripped on both sides since a split may move them; the joined parts must
		// still hold every record once and in order.
		assertTrue(text.toString().replace("\n", "").equals(parts.toString().replace("\n", "")));
		// A marker absent from the file gives -1.
		assertEquals(-1, new UtilFileSearcher(file.getPath()).findLast(0, "</falta"));

		File piece = new File(folder.getRoot(), "piece.txt");
		// Offset 1 with a length of 10 on the 3-byte file copies only the 2 bytes left, bc.
		UtilFile.writeNBytes(file(folder.getRoot(), "abc.txt", "abc"), piece, 1, 10);
		assertEquals("bc", read(piece));
	}

	/**
	 * The timeout makes a replace that loops on the empty search string fail instead of hanging
	 * the run.
	 */
	@Test(timeout = 10000)
	public void stringsAndDatesKeepTheirValues() throws Exception {
		// Dollar signs are taken literally on both sides, so the single $b becomes $b$b.
		assertEquals("a$b$b", UtilString.replace("a$b", "$b", "$b$b"));
		// An empty search string leaves the input unchanged.
		assertEquals("x", UtilString.replace("x", "", "y"));

		// GregorianCalendar months start at 0, so month 0 is January; the compact string carries
		// year, month, day, hour and minute.
		assertEquals(new GregorianCalendar(2024, 0, 31, 12, 0).getTimeInMillis(), DateUtil.getLongCompleteDate("202401311200"));
		// The surrounding single quotes are accepted and the seconds field is kept.
		assertEquals(new GregorianCalendar(2024, 0, 31, 12, 0, 5).getTime(), DateUtil.getCompleteDate("'01/31/2024 12:00:05'"));
		// With 1 and the first day of a month, the result is expected to be the first day of the
		// month before.
		assertEquals("2024-02-01", DateUtil.reformatDate(DateUtil.getEqDiaHabilMesAnt(1, DateUtil.ParsetoDate("2024-03-01")), "yyyy-MM-dd"));
		// The day difference crosses a year boundary and still counts one day.
		assertEquals(1, DateUtil.getDif(DateUtil.ParsetoDate("2024-12-31"), DateUtil.ParsetoDate("2025-01-01")));
		// Month 2 is March; the timestamp uses a 24-hour clock and shows zero seconds.
		assertEquals("2024-03-15 15:30:00", DateUtil.getTimeStamp(new GregorianCalendar(2024, 2, 15, 15, 30).getTime()));
	}

	@Test
	public void utilFileWritesReadsJoinsAndReplaces() throws Exception {
		File file = new File(folder.getRoot(), "f.txt");
		// false starts a new file; the header is then put before the body, the tail after it, and
		// the final true call appends.
		UtilFile.writeFile(file.getPath(), "cuerpo", false);
		UtilFile.writeFileHeader(file.getPath(), "cabecera;");
		UtilFile.writeFileTail(file.getPath(), ";cola");
		UtilFile.writeFile(file.getPath(), ";fin", true);
		assertEquals("cabecera;cuerpo;cola;fin", UtilFile.readFile(file.getPath()));

		File other = file(folder.getRoot(), "g.txt", "+otro");
		// appendFile adds the first file's content to the end of the second.
		UtilFile.appendFile(other.getPath(), file.getPath());
		assertEquals("cabecera;cuerpo;cola;fin+otro", read(file));

		File clean = new File(folder.getRoot(), "h.txt");
		// The third argument is a regular expression whose matches are removed, so both
		// alternatives vanish from the copy written to the second path.
		UtilFile.searchAndReplace(file.getPath(), clean.getPath(), "cabecera;|cuerpo;");
		assertEquals("cola;fin+otro", read(clean));

		// 4095 filler characters place the ñ at character 4096, checking that a multibyte
		// character at that offset survives while every digit run after it is removed.
		char[] window = new char[4095];
		Arrays.fill(window, 'x');
		file = file(folder.getRoot(), "u.txt", new String(window) + "ñ\nrow 42 señal 7\n");
		UtilFile.searchAndReplace(file.getPath(), clean.getPath(), "[0-9]+");
		assertEquals(new String(window) + "ñ\nrow  señal \n", read(clean));
	}

	@Test
	public void replaceFilesRenamesAndRewritesATree() throws Exception {
		File root = folder.newFolder("proyecto");
		file(root, "viejo-web/viejo.txt", "usa viejo-web");
		file(root, "otro.txt", "sin cambios");
		file(root, "version.txt", "v1.0 (no v1x0)");
		// Raw map: each key is replaced by its value in both names and contents.
		Map replacer = new HashMap();
		replacer.put("viejo", "nuevo");
		// The dot in the key is literal, so v1x0 stays, and the dollar sign in the value is copied
		// as is.
		replacer.put("v1.0", "$v2.0");
		ReplaceFiles replace = new ReplaceFiles();
		// Names are rewritten first, directory included, so the content pass and the assertions
		// below work on the new paths.
		replace.replaceInNameFiles(root.getPath(), replacer);
		replace.replaceInContentFiles(root.getPath(), replacer);
		assertEquals("usa nuevo-web", read(new File(root, "nuevo-web/nuevo.txt")));
		assertEquals("sin cambios", read(new File(root, "otro.txt")));
		assertEquals("$v2.0 (no v1x0)", read(new File(root, "version.txt")));
	}

	@Test
	public void xml2CsvWritesOneLinePerSubscriber() throws Exception {
		File xml = file(folder.getRoot(), "subs.xml", "<root><Subscriber><service_number>5551</service_number>"
				+ "<admin_status>1</admin_status><homeExchangeId>BOG</homeExchangeId><cwEnabled>true</cwEnabled></Subscriber>"
				+ "<Subscriber><service_number>5552</service_number><admin_status>0</admin_status></Subscriber></root>");
		File csv = new File(folder.getRoot(), "subs.csv");
		// Each Subscriber element becomes one line of semicolon-separated fields.
		new Xml2Csv().parse(xml.getPath(), csv.getPath());
		String[] lines = read(csv).split("\n");
		assertEquals(2, lines.length);
		assertEquals(Arrays.asList("", "1", "5551", "BOG", "true"), sorted(lines[0]));
		// Five fields per line, left empty for elements a subscriber lacks.
		assertEquals(Arrays.asList("", "", "", "0", "5552"), sorted(lines[1]));
	}

	/**
	 * The limit of -1 keeps trailing empty fields, and sorting makes the comparison independent of
	 * column order.
	 */
	static java.util.List sorted(String line) {
		String[] values = line.split(";", -1);
		Arrays.sort(values);
		return Arrays.asList(values);
	}
}
