/*
 * Copies an input stream into a temporary file, wraps such a file as a multipart upload part, and
 * deletes temporary files with repeated attempts. createTempFile reads the stream in chunks until
 * it ends, closes the output and returns the file. On an IOException it closes the output, removes
 * the partial file and throws a TerrabyteClientException with a fixed message.
 */
package com.gartavia.july.terrabyte.client.impl.tools;

import com.gartavia.july.terrabyte.client.TerrabyteClientException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;

public class Utils {
	/**
	 * The class lock is held for the call; the part name and the source file name are both "file",
	 * and a file that cannot be opened becomes a TerrabyteClientException.
	 */
	public synchronized static FilePart getFilePart(File f) throws TerrabyteClientException {
		try {
			return new FilePart("file", new FilePartSource("file", f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new TerrabyteClientException("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445");
		}
	}

	public static File getTempFile(InputStream input) throws TerrabyteClientException {
		return createTempFile(input);
	}

	public static File createTempFile(InputStream input) throws TerrabyteClientException {
		return createTempFile(input, "file", "");
	}

	public static File createTempFile(InputStream input, String prefix, String suffix) throws TerrabyteClientException {
		// Each read copies at most 100000 bytes, so a large stream is written in several chunks.
		byte[] buffer = new byte[100000];
		File f = null;
		FileOutputStream out = null;
		try {
			f = File.createTempFile(prefix, suffix);
			out = new FileOutputStream(f);
			int size = 0;
			int count = 0;
			// The loop ends only when read returns -1 at end of stream; a read of zero bytes
			// simply loops again.
			while(count != -1){
				count = input.read(buffer);
				if(count != -1){
					out.write(buffer, 0, count);
					size += count;
				}
			}
			// The output is closed before returning so that all bytes are on disk before the file
			// is read as a part.
			out.close();
			return f;
		} catch (IOException e) {
			e.printStackTrace();
			// out is still null when creating the file or opening its stream failed.
			if (out != null) {
				try {out.close();} catch (IOException ex) {}
			}
			// f is null if File.createTempFile itself failed, and deleteTempFile ignores null.
			deleteTempFile(f);
			throw new TerrabyteClientException("\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0438 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u0438 \u0434\u0430\u043d\u043d\u044b\u0445");
		}
	}

	/**
	 * Stops at the first successful delete, tries at most 30 times, and returns silently even if
	 * every attempt fails.
	 */
	public  static void deleteTempFile(File f) {
		if(f!=null) {
			// the file may still be locked, so deletion is retried several times
			for(int i=0;i<30;i++) {
				if(f.delete()) {
					break;
				}
			}		
		}
	}
}
