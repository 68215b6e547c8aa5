/*
 * Checks that Tools.getYear gives the local clock's current year as decimal text.
 */
package net.quavanex.util.text;

import static org.junit.Assert.assertEquals;

import java.time.Year;

import org.junit.Test;

public class ToolsTest {

	@Test
	public void yearOfTheServersClock() {
		assertEquals(String.valueOf(Year.now().getValue()), Tools.getYear());
	}
}
