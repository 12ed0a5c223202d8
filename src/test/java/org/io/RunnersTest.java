/*
 * Runs each runner's main in a separate JVM, with the tests' own class path, inside the temporary
 * folder, after copying the runner's sample CSV from examples/ to the path the runner reads. run
 * returns the combined output and fails if the process takes longer than 60 seconds or exits with
 * a nonzero code. svg parses a file the runner wrote, relative to that folder, and queries it with
 * the svg prefix.
 */
package org.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Nodes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.melvevo.GraphsTest;
import org.priledor.GraphLayout;
import org.tordanor.Density;

/**
 * Each runner as the README starts it: a child java process in a working folder that holds the
 * runner's sample from examples/ at the path the runner reads.
 */
public class RunnersTest {

	@TempDir
	Path dir;

	/** what the runner printed */
	String run(String runner, String sample, String inputFolder) throws Exception {
		// On a Unix file system a name such as 'e:' or 'd:' is an ordinary folder name, so these
		// paths resolve inside the temporary folder.
		Files.createDirectories(dir.resolve(inputFolder));
		Files.copy(Paths.get("examples", sample), dir.resolve(inputFolder).resolve(sample));
		Path log = dir.resolve("out.txt");
		// The child uses the java executable of the running JVM. Its error stream is merged into
		// its output, and both go to out.txt, which is read after the process ends.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.io." + runner)
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String out = Files.readString(log);
		// The exit code is checked with the output as the failure message, so a crash shows its
		// stack trace.
		assertEquals(0, p.exitValue(), out);
		return out;
	}

	Nodes svg(String file, String query) throws Exception {
		Document doc = new Builder().build(dir.resolve(file).toFile());
		return doc.query(query, GraphsTest.SVG);
	}

	@Test
	public void densityRunnerDrawsTheDensityOfEveryRowOfColumnFive() throws Exception {
		run("DensityRunner", "falmblca-cyclic.csv", "d:/phd/analysis/acta");
		Nodes curve = svg("d:/phd/analysis/acta/falblca-cyclic-cif-density.svg", "/svg:svg/svg:polyline");
		assertEquals(1, curve.size());
		// The curve must have more than 400 points.
		assertTrue(curve.get(0).query("@points").get(0).getValue().split(" ").length > 400);

		// the same curve drawn here from all 40 data rows of the sample
		CSVReader reader = new CSVReader();
		reader.setFile(Paths.get("examples", "falmblca-cyclic.csv").toFile());
		reader.read();
		assertEquals(40, reader.getTable().size());
		GraphLayout gl = new GraphLayout();
		// The points attribute must match character for character, so this graph uses the same x
		// range and the same column, column 5, as the curve the runner drew.
		gl.setXmin(1.1);
		gl.setXmax(2.0);
		Density density = new Density(gl);
		for (String[] record : reader.getTable()) {
			density.addDataToPlot(GraphsTest.points(Double.parseDouble(record[5]), 0));
		}
		density.plot();
		assertEquals(density.getSVG().query("svg:polyline/@points", GraphsTest.SVG).get(0).getValue(),
				curve.get(0).query("@points").get(0).getValue());
	}

	@Test
	public void histogramTestDrawsTheBarsOfColumnZeroAndPrintsEachBarsRange() throws Exception {
		String out = run("HistogramTest", "C-C.csv", "e:");
		Nodes bars = svg("e:/graphing-test/hist-test.svg", "/svg:svg/svg:a/svg:rect");
		assertTrue(bars.size() > 10);
		// The runner prints each bar's range as a line such as 1.2-1.5, so the number of such
		// lines must equal the number of bars.
		assertEquals(bars.size(), out.lines().filter(l -> l.matches("[0-9.]+-[0-9.]+")).count(), out);
		assertTrue(out.contains("finished"));
	}

	@Test
	public void qqNormTestDrawsAFinitePointForEachDataRow() throws Exception {
		String out = run("QQNormTest", "blca-all-filters.csv", "d:/phd/pmr");
		// A rank given a probability of 0 or 1 would have an infinite normal quantile, so no
		// "Infinity" may appear in the output.
		assertFalse(out.contains("Infinity"), out);
		Nodes points = svg("d:/phd/pmr/qqnorm.svg", "/svg:svg/svg:a/svg:circle");
		assertEquals(40, points.size());
		// The first point links to the value from the sample's first data row.
		assertEquals("BLC000.cif", points.get(0).getParent().query("@*[local-name()='href']").get(0).getValue());
	}

	@Test
	public void testRunnerDrawsTheTorsionsWithTheLineYEqualsX() throws Exception {
		run("TestRunner", "falmta-cyclic.csv", "d:/phd/analysis/acta");
		String file = "C:/Documents and Settings/user1/My Documents/phd/thesis/graphics/graphs/"
				+ "all-bond-torsions-all-filters-cyclic.svg";
		// The runner writes to a fixed path that includes spaces. All 40 points must be visible,
		// each with a hover text, and the line y = x must be visible too.
		assertTrue(new File(dir.toFile(), file).isFile());
		assertEquals(40, svg(file, "/svg:svg/svg:a/svg:circle[@visibility='visible']").size());
		assertEquals(40, svg(file, "/svg:svg/svg:text/svg:set").size());
		Nodes line = svg(file, "/svg:svg/comment()[.='line m: 1.0 c: 0.0']/following-sibling::svg:line[1]");
		assertEquals("visible", line.get(0).query("@visibility").get(0).getValue());
	}
}
