/*
 * JUnit 4 tests of MWGS against the files it leaves under %APPDATA%\mwgs-test\. Each test works in
 * its own store, and store uninstalls that store first so files from an earlier run cannot decide
 * the result. file builds expected paths without going through MWGS, so the on-disk layout is
 * checked directly.
 */
package mw.mwgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.NotSerializableException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MWGSTest {

	/**
	 * a store of its own, emptied of what an earlier run left
	 * @param name the store's folder under %APPDATA%\mwgs-test\
	 */
	private MWGS store(String name) {
		MWGS mwgs = new MWGS("mwgs-test", name);
		mwgs.uninstall();
		return mwgs;
	}

	/**
	 * the file or folder at %APPDATA%\mwgs-test\...
	 */
	private File file(String ...path) {
		// on Windows System.getenv ignores case, so appdata finds APPDATA.
		return new File(System.getenv("appdata"), "mwgs-test" + File.separator + String.join(File.separator, path));
	}

	@Test
	public void saveThenLoad() throws Exception {
		MWGS mwgs = store("save");
		mwgs.save("top", "a");
		ArrayList<String> list = new ArrayList<>(Arrays.asList("p", "q"));
		// assertSame shows saveAndReturn gives back the same instance it was handed, not a copy.
		assertSame(list, mwgs.saveAndReturn(list, "b", "x", "y"));
		assertEquals("top", mwgs.load("a"));
		assertEquals(list, mwgs.load("b", "x", "y"));
		assertTrue(file("save", "a.mwgs").isFile());
		// path arguments become nested folders in the order given, and the name becomes the file
		// name plus .mwgs.
		assertTrue(file("save", "x", "y", "b.mwgs").isFile());
	}

	@Test
	public void loadIfExistsElseSave() throws Exception {
		MWGS mwgs = store("loadIfExists");
		mwgs.save("stored", "a", "p");
		// a stored value wins over the one passed in.
		assertEquals("stored", mwgs.loadIfExistsElseSave("given", "a", "p"));
		// for an absent name the given value is returned and also written, as the next line loads
		// it.
		assertEquals("given", mwgs.loadIfExistsElseSave("given", "b"));
		assertEquals("given", mwgs.load("b"));
	}

	@Test
	public void exists() throws Exception {
		MWGS mwgs = store("exists");
		mwgs.save("v", "a", "p");
		assertTrue(mwgs.exists("a", "p"));
		assertFalse(mwgs.exists("b", "p"));
		// exists needs both name and path to match, so a under q or at the top is not found.
		assertFalse(mwgs.exists("a", "q"));
		assertFalse(mwgs.exists("a"));
	}

	@Test
	public void deleteRemovesOnlyTheNamedObject() throws Exception {
		MWGS mwgs = store("delete");
		mwgs.save("v", "a");
		mwgs.save("w", "b");
		mwgs.delete("a");
		assertFalse(file("delete", "a.mwgs").exists());
		assertEquals("w", mwgs.load("b"));
	}

	@Test
	public void uninstallRemovesOnlyItsStore() throws Exception {
		MWGS mwgs = store("uninstall");
		MWGS other = store("uninstall-other");
		mwgs.save("v", "a", "x", "y");
		other.save("w", "a");
		mwgs.uninstall();
		// the whole folder goes, nested x and y included, while the sibling store keeps its data.
		assertFalse(file("uninstall").exists());
		assertEquals("w", other.load("a"));
	}

	@Test(expected = FileNotFoundException.class)
	public void loadOfUnsavedNameThrows() throws Exception {
		store("unsaved").load("never");
	}

	@Test
	public void saveOfNonSerializableThrowsAndWritesNothing() throws Exception {
		MWGS mwgs = store("notSerializable");
		try {
			mwgs.save(new Object(), "a");
			fail("saved an object that is not Serializable");
		} catch (NotSerializableException e) {
			// a failed serialization must leave no partial a.mwgs behind.
			assertFalse(file("notSerializable", "a.mwgs").exists());
		}
	}
}
