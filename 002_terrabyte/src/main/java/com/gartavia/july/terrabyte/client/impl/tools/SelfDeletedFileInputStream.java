/*
 * Serves a file as an input stream and deletes that file when the stream is closed, so temporary
 * downloads disappear once the reader is done.
 */
package com.gartavia.july.terrabyte.client.impl.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SelfDeletedFileInputStream extends FileInputStream {

	private String fileName;
	
	public SelfDeletedFileInputStream(String name) throws FileNotFoundException {
		super(name);
		fileName = name;
		File file = new File (fileName);
		if( !file.exists())
			throw new FileNotFoundException("File not found ! ");
	}

	/**
	 * Deletes after closing; a file already gone, as on a second close, is not an error.
	 */
	public void close () throws IOException{
		super.close();
		File file = new File (fileName);
		if (file.exists() && !file.delete()){
			throw new IOException("Cannot delete temporary file ["+file.getAbsolutePath()+"]");
		}
	}

}
