/*
 * Scans the app's Java sources for R.type.name references and checks that each one resolves,
 * through the generated R classes and the app's Resources, to a packaged resource. Files named in
 * pom.xml exclude elements are skipped, since they are not built. Missing names are collected and
 * compared with an empty list, so a single failure reports all of them at once.
 */
package com.jalbemex.frm;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every R.type.name that a built source file names has a resource in the packaged app. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void everyResourceTheCodeNamesExists() throws Exception {
		Set<String> excluded = new TreeSet<>();
		// Every exclude element anywhere in pom.xml counts. The non-greedy group keeps two
		// elements on one line apart, and each path is compared as written against the file's path
		// relative to src/main/java.
		Matcher ex = Pattern.compile("<exclude>(.*?)</exclude>").matcher(new String(Files.readAllBytes(Paths.get("pom.xml"))));
		while (ex.find()) {
			excluded.add(ex.group(1));
		}
		Path src = Paths.get("src/main/java");
		Set<String> names = new TreeSet<>();
		List<Path> files = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(src)) {
			// Path.endsWith compares whole name elements, not a string suffix, so only files named
			// exactly R.java are dropped and a file such as FooR.java is still scanned.
			walk.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).forEach(files::add);
		}
		// The lookbehind rejects a word character or dot just before R, so android.R.id.text1 and
		// MyR.x are not taken as references into the app's R.
		Pattern ref = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
		for (Path file : files) {
			if (excluded.contains(src.relativize(file).toString())) {
				continue;
			}
			Matcher m = ref.matcher(new String(Files.readAllBytes(file), "UTF-8"));
			while (m.find()) {
				names.add(m.group(1) + "/" + m.group(2));
			}
		}
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			String[] tn = name.split("/");
			// A name with no field in the app's R class throws ClassNotFoundException or
			// NoSuchFieldException, which fails the test outright instead of adding it to the
			// list.
			Field field = Class.forName("com.jalbemex.frm.R$" + tn[0]).getField(tn[1]);
			// Array fields have each id checked; a plain int in styleable is an attribute index,
			// not a resource id, so it is skipped; any other field gives one id.
			int[] ids = field.getType() == int[].class ? (int[]) field.get(null)
					: tn[0].equals("styleable") ? new int[0] : new int[] { field.getInt(null) };
			for (int id : ids) {
				try {
					res.getResourceName(id);
				} catch (Resources.NotFoundException e) {
					// A name is added once for each missing id, so an array with two missing ids
					// appears twice.
					missing.add(name);
				}
			}
		}
		assertEquals("resources named in the code but not packaged", new ArrayList<String>(), missing);
	}
}
