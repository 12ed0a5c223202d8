/*
 * Checks the readers and writers in the io package on files written into a new temporary folder
 * for each test. Each reader is set up with its setters, given a file, then read, and failures
 * come back as GraphException with messages the tests match. CSVReader is run with and without a
 * header line and with another separator. Utilities writes a plotted graph's SVG and parses it
 * back, and PeloteReader reads plot documents filled in from one template.
 */
package org.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import nu.xom.Document;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.melvevo.AbstractGraph;
import org.melvevo.GraphException;
import org.midevel.Plot;

/**
 * CSVReader, Utilities and PeloteReader on files of their own.
 */
public class ReadersTest {

	@TempDir
	Path dir;

	/**
	 * Returns the File so it can be passed straight to setFile.
	 */
	File write(String name, String content) throws Exception {
		return Files.writeString(dir.resolve(name), content).toFile();
	}

	@Test
	public void csvReaderTakesTheFirstLineAsHeaderOnlyWhenAskedAndSplitsOnItsSeparator() throws Exception {
		CSVReader reader = new CSVReader();
		reader.setFile(write("a.csv", "x,y\n1,2\n3,4\n"));
		reader.read();
		// By default the first line is taken as the headers and is left out of the table, so two
		// rows remain.
		assertArrayEquals(new String[] {"x", "y"}, reader.getHeaders());
		assertEquals(2, reader.getTable().size());
		assertArrayEquals(new Object[][] {{"1", "2"}, {"3", "4"}}, reader.getTableAsObjects());

		reader = new CSVReader();
		reader.setHeader(false);
		reader.setSeparator(";");
		reader.setFile(write("b.csv", "x;y\n1;2\n"));
		reader.read();
		assertNull(reader.getHeaders());
		assertEquals(2, reader.getTable().size());
		// With the header turned off, the first line is kept as the table's first row.
		assertArrayEquals(new String[] {"x", "y"}, reader.getTable().get(0));
	}

	@Test
	public void csvReaderRefusesAMissingOrUnreadableFile() {
		CSVReader reader = new CSVReader();
		// Reading with no file set, and reading a file that does not exist, both throw
		// GraphException with a message saying so.
		GraphException none = assertThrows(GraphException.class, reader::read);
		assertTrue(none.getMessage().contains("has not been set"), none.getMessage());
		reader.setFile(dir.resolve("missing.csv").toFile());
		GraphException missing = assertThrows(GraphException.class, reader::read);
		assertTrue(missing.getMessage().contains("can't read"), missing.getMessage());
	}

	@Test
	public void utilitiesWriteAGraphThatParsesBackAndReportAFileItCannotWrite() throws Exception {
		Plot plot = new Plot();
		plot.addDataToPlot(org.melvevo.GraphsTest.points(1, 1, 2, 2));
		plot.plot();
		Utilities utils = new Utilities();
		File out = dir.resolve("plot.svg").toFile();
		utils.writeXmlFile(new Document(plot.getSVG()), out);

		Document read = utils.parseXmlFile(out);
		assertEquals("svg", read.getRootElement().getLocalName());
		assertEquals(AbstractGraph.SVGNS, read.getRootElement().getNamespaceURI());
		assertEquals(plot.getSVG().query("descendant::*").size(), read.getRootElement().query("descendant::*").size());
		// The texts are compared with all whitespace removed, because writing may add indentation
		// that parsing keeps.
		assertEquals(plot.getSVG().getValue().replaceAll("\\s", ""), read.getRootElement().getValue().replaceAll("\\s", ""));
		// Writing onto a folder fails and is reported as GraphException.
		assertThrows(GraphException.class, () -> utils.writeXmlFile(read, dir.toFile()));
	}

	/**
	 * String.format fills in the x width, the y width and the plot type, in that order.
	 */
	static final String PLOT = "<plot xmlns='" + PeloteReader.PELOTE_NS + "' x='%s' y='%s' type='%s' title='T'>"
			+ "<pointSet/><paramSet/></plot>";

	@Test
	public void peloteReaderReadsAPlotFileAndRefusesANonNumericSizeOrAMissingFile() throws Exception {
		PeloteReader reader = new PeloteReader();
		// Three well-formed files are read without error: a decimal height, either of the two
		// types, and no title.
		reader.setFile(write("ok.xml", String.format(PLOT, "600", "400.5", "scatter")));
		reader.read();
		reader.setFile(write("plot.xml", String.format(PLOT, "30", "20", "plot")));
		reader.read();
		reader.setFile(write("untitled.xml", String.format(PLOT, "600", "400", "plot").replace(" title='T'", "")));
		reader.read();

		reader.setFile(write("x.xml", String.format(PLOT, "wide", "400", "plot")));
		GraphException x = assertThrows(GraphException.class, reader::read);
		// The x width is checked, and the message quotes the refused value.
		assertEquals("wide is not an allowed xwidth value.", x.getMessage());
		reader.setFile(write("y.xml", String.format(PLOT, "600", "tall", "scatter")));
		GraphException y = assertThrows(GraphException.class, reader::read);
		assertEquals("tall is not an allowed ywidth value.", y.getMessage());
		reader.setFile(dir.resolve("missing.xml").toFile());
		GraphException missing = assertThrows(GraphException.class, reader::read);
		assertTrue(missing.getMessage().startsWith("Problems reading file"), missing.getMessage());
	}
}
