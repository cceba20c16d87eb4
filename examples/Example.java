/*
 * saves a string under the path texts and an int array at the top of the store, then loads both
 * back, with load's result typed by the variable it is assigned to.
 */
import java.util.Arrays;

import mw.mwgs.MWGS;

/**
 * saves a few values in a store under %APPDATA%\mwgs-example\, loads them back and removes them
 */
public class Example {
	public static void main(String[] args) throws Exception {
		MWGS mwgs = new MWGS("mwgs-example");

		mwgs.save("hello", "greeting", "texts");
		mwgs.save(new int[] {1, 2, 3}, "numbers");

		String greeting = mwgs.load("greeting", "texts");
		int[] numbers = mwgs.load("numbers");
		System.out.println("loaded greeting: " + greeting);
		System.out.println("loaded numbers: " + Arrays.toString(numbers));
		// count is absent here, so 7 is saved and printed; the next call finds 7 and prints it
		// instead of 8.
		System.out.println("count, saved as none existed: " + mwgs.loadIfExistsElseSave(7, "count"));
		System.out.println("count, loaded: " + mwgs.loadIfExistsElseSave(8, "count"));

		mwgs.delete("numbers");
		System.out.println("numbers exists after delete: " + mwgs.exists("numbers"));
		// greeting, saved under texts, is expected to be gone after this too.
		mwgs.uninstall();
		System.out.println("greeting exists after uninstall: " + mwgs.exists("greeting", "texts"));
	}
}
