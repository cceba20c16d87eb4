package mw.mwgs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class MWGS {
	public static final String mw="68747470733a2f2f737465616d636f6d6d756e6974792e636f6d2f69642f6d6174776f74";

	private byte[] toBytes(Object o) throws IOException {
		try (
		    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    ObjectOutput out = new ObjectOutputStream(bos);
		) {
		    out.writeObject(o);
		    return bos.toByteArray();
		}
	}
	private Object fromBytes(byte[] data) throws IOException, ClassNotFoundException {
		try (ByteArrayInputStream bis = new ByteArrayInputStream(data);
		     ObjectInput in = new ObjectInputStream(bis)) {
		    return in.readObject();
		}
	}

	/**
	 * Children are removed first because File.delete fails on a non-empty directory. listFiles
	 * returns null for plain files and missing paths.
	 */
	private void deleteDir(File file) {
	    File[] contents = file.listFiles();
	    if (contents != null) {
	        for (File f : contents) {
	            deleteDir(f);
	        }
	    }
	    file.delete();
	  }
	
	private String pathJoin(String ...strings) {
		return String.join(File.separator, strings);
	}
	
	private String makePath(String[] path) {
		return pathJoin(appdata, this.dir, pathJoin(path));
	}
	
	/**
	 * If the variable is unset, this is null, and String.join inserts the text "null" as the first
	 * segment.
	 */
	private final String appdata=System.getenv("appdata");
	private String dir;
	
	/**
	 * create a MWGS Object
	 * @param dir the __ in %APPDATA%\__\...
	 */
	public MWGS(String ...dir){
		// pathJoin("game","saves") gives "game\saves" on Windows. A call without path parts still
		// joins an empty segment, giving "%APPDATA%\game\saves\\slot1.mwgs".
		this.dir=pathJoin(dir);
	}
	
	/**
	 * save a object
	 * @param thing the object
	 * @param name the name of the object
	 * @param path the path to store at
	 * @throws IOException
	 */
	public void save(Object thing, String name, String ...path) throws IOException {
		
		String savePath = this.makePath(path);

		// Serializing before mkdirs means a NotSerializableException leaves no directories or file
		// behind.
		byte[] data = toBytes(thing);

		new File(savePath).mkdirs();

		String filepath = pathJoin(savePath, name)+".mwgs";

		// An existing file of the same name is truncated and overwritten.
		try (OutputStream out = new FileOutputStream(filepath)) {
			out.write(data);
		}
	}
	
	/**
	 * save a object
	 * @param thing the object
	 * @param name the name of the object
	 * @throws IOException
	 */
	public void save(Object thing, String name) throws IOException {
		this.save(thing, name, new String[]{});
	}
	
	/**
	 * save a object
	 * @param thing the object
	 * @param name the name of the object
	 * @param path the path to store at
	 * @return the object
	 * @throws IOException
	 */
	public <T> T saveAndReturn(T thing, String name, String ...path) throws IOException{
		this.save(thing, name, path);
		return thing;
	}

	/**
	 * save a object
	 * @param thing the object
	 * @param name the name of the object
	 * @return the object
	 * @throws IOException
	 */
	public <T> T saveAndReturn(T thing, String name) throws IOException{
		return this.saveAndReturn(thing, name, new String[] {});
	}

	
	/**
	 * load a object that was previously saved
	 * @param name the name of the object
	 * @param path the path where it is stored
	 * @return the object
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public <T> T load(String name, String ...path) throws IOException, ClassNotFoundException{
		String loadPath = makePath(path);

		String filepath = pathJoin(loadPath, name)+".mwgs";

		try (InputStream in = new FileInputStream(filepath)) {

			// The buffer is sized from available(), and readFully then reads exactly that many
			// bytes. An empty file yields an empty array, so fromBytes fails on the missing stream
			// header.
			byte[] data = new byte[in.available()];

			new DataInputStream(in).readFully(data);

			// The cast is unchecked, so a type mismatch surfaces as a ClassCastException in the
			// caller, not here.
			return (T) this.fromBytes(data);
		}
	}

	/**
	 * load a object that was previously saved
	 * @param name the name of the object
	 * @return the object
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public <T> T load(String name) throws IOException, ClassNotFoundException{
		return this.load(name, new String[] {});
	}

	/**
	 * load a object that was previously saved. if the object does not exist, then save it!
	 * @param thing the object, for saving if it does not exist.
	 * @param name the name of the object
	 * @param path the path where it is stored
	 * @return the object
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public <T> T loadIfExistsElseSave(T thing, String name, String ...path) throws ClassNotFoundException, IOException {
		// If the file vanishes between this check and the load, load throws FileNotFoundException.
		if (this.exists(name, path)) {
			return this.load(name, path);
		}else {
			this.save(thing, name, path);
			return thing;
		}
	}
	
	/**
	 * load a object that was previously saved. if the object does not exist, then save it!
	 * @param thing the object, for saving if it does not exist.
	 * @param name the name of the object
	 * @return the object
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public <T> T loadIfExistsElseSave(T thing, String name) throws ClassNotFoundException, IOException {
		return this.loadIfExistsElseSave(thing, name, new String[] {});
	}
	

	/**
	 * return true if the object exists
	 * @param name the name of the object
	 * @param path the path where it is stored
	 * @return if it exists
	 */
	public boolean exists(String name, String ...path){
		String loadPath = makePath(path);

		String filepath = pathJoin(loadPath, name)+".mwgs";

		return new File(filepath).exists();
	}

	/**
	 * return true if the object exists
	 * @param name the name of the object
	 * @return if it exists
	 */
	public boolean exists(String name){
		return this.exists(name, new String[] {});
	}
	

	/**
	 * delete a previously saved object
	 * @param name the name of the object
	 * @param path the path where it is stored
	 */
	public void delete(String name, String ...path){
		String deletePath = makePath(path);

		String filepath = pathJoin(deletePath, name)+".mwgs";

		// The result is ignored, so deleting a missing object does nothing.
		new File(filepath).delete();

	}
	
	/**
	 * delete a previously saved object
	 * @param name the name of the object
	 */
	public void delete(String name){
		this.delete(name, new String[] {});
	}
	
	/**
	 * delete EVERYTHING from this MWGS's directory, basically uninstalling it
	 * basically deletes %APPDATA%\__\
	 */
	public void uninstall() {

		// With no dir parts given to the constructor, this path is the appdata folder itself.
		File dir = new File(pathJoin(appdata, this.dir));

		deleteDir(dir);

	}

}
