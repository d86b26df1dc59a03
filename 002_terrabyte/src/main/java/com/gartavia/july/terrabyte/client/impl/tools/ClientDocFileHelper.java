/*
 * Manages files under a changeable work directory: it writes raw streams and Java-serialized
 * objects there, reads objects back, and deletes an upload's file together with its .md companion.
 * It also copies a document's data into a cache that mirrors the last three directories of the
 * document's server path. Every name is resolved as workDir plus separator plus name, so
 * changeWorkDir affects all later calls. Output goes to standard out, filtered by the static
 * LOG_LEVEL: 0 silences everything, 1 shows errors, 2 adds warnings, and 3 or more adds debug.
 */
package com.gartavia.july.terrabyte.client.impl.tools;

import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.core.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ClientDocFileHelper {
    private String workDir;
    /**
     * Static, so changing it changes logging for every helper instance.
     */
    public static int LOG_LEVEL = 1;
    
    public ClientDocFileHelper(String workDir){
        this.workDir = workDir;
    }
    
    public void changeWorkDir(String newDir){
        workDir = newDir;
    }
    
    /**
     * Writes the whole stream to workDir/name in 8 KB chunks, replacing any existing file; the
     * parent directory must already exist, and the input stream is read to its end but left open
     * for the caller.
     */
    public File storeFile(InputStream data, String name) throws IOException{
        File storedFile = null;
        byte[] buffer;
        FileOutputStream fos = null;
        try {
            debug("[ClientDocFileHelper] Store ticket recived for file: "+workDir+File.separator+name);
            storedFile = new File(workDir+File.separator+name);
            debug("[ClientDocFileHelper] Storing file: " + storedFile.getAbsolutePath()+" \n\t\t state: "+(storedFile.exists()?"file already exists":"file not present at repository"));
            fos = new FileOutputStream(storedFile);
            int count = 0;
            buffer = new byte[8192];
            while (count>=0){
                count = data.read(buffer);
                if(count==-1)
                    break;
                fos.write(buffer,0,count);
            }
            fos.flush();
            return storedFile;
        }catch(IOException e){
            // The failure is logged and the same exception rethrown; the file may be left partly
            // written.
            error("[ClientDocFileHelper][StoreFile] ERROR!!! Unable to store file.\nIOException occuired: "+e.getMessage(),e);
            throw e;
        }finally{
            // A failure while closing is ignored, so it never hides the returned file or the
            // original exception.
            if(fos!=null)
                try{fos.close();}catch(IOException e){}
        }
    }
      
    public boolean fileExists(String name){
        File storedFile = new File(workDir+File.separator+name);
        return storedFile.exists();
    }
      
    /** Store Object into cache, using JavaSerialization*/
    public File storeObject(Serializable object, String fileName) throws IOException{     
        // Rejected up front so that no empty file is created for a null object.
        if(object==null)
            throw new IOException("Cannot serialize null object");
        File storeTo = new File(workDir+File.separator+fileName);  
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(storeTo));
        try {
            oos.writeObject(object);
            oos.flush();
        } finally {
            oos.close();
        }
        return storeTo;
    }
      
    /**
     * Removes the upload's file and its .md companion. Absent files are fine, but one that exists
     * and cannot be deleted throws, and a failure on the first file skips the second.
     */
    public void cancelUpload(String fileName) throws TerrabyteClientException{
        File file = new File(workDir+File.separator+fileName);
        File objectFile = new File(workDir+File.separator+fileName+".md");
        if( file.exists() &&!file.delete() )
            throw new TerrabyteClientException("Cannot delete temporary file ["+file.getAbsolutePath()+"] for async upload ");
        if( objectFile.exists() && !objectFile.delete() )
            throw new TerrabyteClientException("Cannot delete temporary file ["+objectFile.getAbsolutePath()+"] for async upload ");
    }
      
    /**
     * Reads one object; the finally block closes the file stream even when deserialization fails.
     */
    public Object loadObject(File file) throws IOException, ClassNotFoundException{
        FileInputStream fis = new FileInputStream(file);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object result = ois.readObject();
            ois.close();
            return result;
        } finally {
            fis.close();
        }
    }
      
    /**
    * Copies the document data into the cache, reconstructing the server side directory layout.
    * 
    * @param doc Document with data and filePath -> server side path (used for path reconstruction)
    * @return path of the cached file under the workdir OR NULL in case of failure
    */
    public String makeCopyToCache(Document doc){
        // Each early return yields null: no data, no server path, a path with fewer than four
        // segments, directories that cannot be created, or a failed write.
        InputStream dataStream = doc.getData();
        if(dataStream==null){
            return null;
        }
        String serverPath = doc.getFilePath();
        if(serverPath ==null){
            return null;
        }
        // For "/data/x/y/z/doc.txt" this gives directory x/y/z and name doc.txt, so the copy lands
        // at workDir/x/y/z/doc.txt.
        String[] pathData = extractRelPath(doc.getFilePath());
        if(pathData==null){
            return null;
        }
        File dirPath = new File(workDir+File.separator+pathData[0]);
        if(!dirPath.exists() && !dirPath.mkdirs()){
            System.out.println("[ClientDocFileHelper][MakeCopyToCache] Couldn't reconstruct server dir path");
            return null;
        }
        File storedFile=null;
        // An IOException from storeFile is swallowed and leaves storedFile null, which turns into
        // a null result below.
        try {
            storedFile = storeFile(dataStream,  pathData[0]+File.separator+pathData[1]);
        } catch (IOException e) {
        }
        if(storedFile!=null)
            return workDir+File.separator+pathData[0]+File.separator+pathData[1];
        return null;
    }
    
    /**
     * Extracting relative path (last 3 directories of serverPath, relative to the root)
     * @param serverPath server-side path (UNC-style) 
     * @return array where [0] is relative path, and [1] is fileName or NULL in case of error
     */
    public static String[] extractRelPath(String serverPath){
        // serverPath must not be null, which makeCopyToCache checks before calling; backslash
        // splitting is tried first, and only when it yields fewer than four parts is the path
        // split on forward slashes.
        String[] parts = serverPath.split("\\\\");// detecting delimiter
        if(parts.length<4){// failed split by \, split by /
            parts=serverPath.split("/");
            // A path such as a/b/c cannot supply three directories plus a file name, so null is
            // returned.
            if(parts.length<4){// failed both splits , assume it's localpath
                System.out.println("[ClientDocFileHelper][MakeCopyToCache] Extract server path from document filePath");
                return null;
            }
        }
        int len = parts.length;
        String[] result = new String[2];
        // Four segments are the minimum: for a/b/c/d the directory is a/b/c and the name is d, and
        // any leading segments beyond the last four are dropped.
        result[0] =  parts[len-4]     +File.separator +
                parts[len-3]   +File.separator +
                parts[len-2];
        result[1] =  parts[len-1];
        return result;
    }
    
    /**
     * The two-argument forms also print the stack trace; debug output needs a level of 3 or more.
     */
    public void debug(Object message, Throwable error){
        if(LOG_LEVEL>=3){
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }
    
    public void debug(Object message){
        if(LOG_LEVEL>=3){
            System.out.println(message);
        };
    }
    
    /**
     * Warnings print at level 2 and above.
     */
    public void warn(Object message, Throwable error){
        if(LOG_LEVEL>1){
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }
    
    public void warn(Object message){
        if(LOG_LEVEL>1){
            System.out.println(message);
        };
    }
    
    /**
     * Errors print at every level except 0.
     */
    public void error(Object message, Throwable error){
        if(LOG_LEVEL!=0){
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }
    
    public void error(Object message){
        if(LOG_LEVEL!=0){
            System.out.println(message);
        }
    }
}
