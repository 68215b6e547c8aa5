/*
 * Checks that DailyPrintStream copies each line both to the wrapped stream and to a per-day file
 * named prefix_yyyy-MM-dd.log in the given directory.
 */
package net.quavanex.log;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DailyPrintStreamTest {

	@Test
	public void linesGoToTheSourceAndToTheDaysFile() throws Exception {
		// The nanoTime suffix gives each run its own directory.
		File dir = new File("target/dailylog" + System.nanoTime());
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		DailyPrintStream out = new DailyPrintStream(new PrintStream(console, true), "out", dir.getPath());
		out.println("first");
		out.print(42);
		out.println();
		out.close();

		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String sep = System.lineSeparator();
		assertEquals("first" + sep + "42" + sep, console.toString());
		assertEquals("first" + sep + "42" + sep, new String(Files.readAllBytes(new File(dir, "out_" + day + ".log").toPath())));
		// With a blank prefix, the name is only the day followed by .log.
		assertEquals(day + ".log", DailyNameFactory.createName(" "));
	}
}
