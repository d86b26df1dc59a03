/*
 * Implements the document client over HTTP. Writes are spooled to a local upload directory for
 * later delivery, and reads go through local cache directories. Every server call runs through
 * sendCommand, which serializes a RemoteCommand and posts it as a multipart request, with any
 * document data as a second part. It then deserializes the reply and copies any trailing document
 * bytes to a temporary file. Adding spools the data first, registers the document on the server
 * with the delayed flag, then writes a metadata file beside the spooled data, undoing earlier
 * steps when a later one fails. Reading asks the server for metadata and looks for the file in
 * each local repository; on a miss it downloads the document and copies it into a repository,
 * remembering the last repository written.
 */
package com.gartavia.july.terrabyte.client.impl;

import com.gartavia.july.terrabyte.client.TerrabyteClient;
import com.gartavia.july.terrabyte.client.TerrabyteClientException;
import com.gartavia.july.terrabyte.client.impl.tools.AnswerObjectInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.ClientDocFileHelper;
import com.gartavia.july.terrabyte.client.impl.tools.SelfDeletedFileInputStream;
import com.gartavia.july.terrabyte.client.impl.tools.Utils;
import com.gartavia.july.terrabyte.core.Document;
import com.gartavia.july.terrabyte.core.ErrorMessage;
import com.gartavia.july.terrabyte.core.RemoteCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * State shared across calls is the single HttpClient and the lastRepositoryForWrite index that
 * storeToCache reads and updates.
 */
public class TerrabyteClientAsyncImpl implements TerrabyteClient {

    //--------------------------------------------------------------------------------------------------------------
    private int lastRepositoryForWrite = 0;
    /**
     * Local path to folder where docment to be stored for asynchronous send to server
     */
    private String asyncMngrUploadDir;
    /**
     * Local filesystem directories list
     */
    private List localRepositoryDirs;
    /**
     * Used both for the client's host configuration and for the URL that sendCommand builds for
     * each request.
     */
    private String host;
    private int port;
    private HttpClient client;
    /**
     * Stamped onto the document before every add, update and last-version update command.
     */
    String operatorId;
    /**
     * Verbosity threshold for the output methods below: 0 prints nothing, 2 (the default) prints
     * warn and error, 3 or more also prints debug.
     */
    private int logLevel = 2;


    /**
     * Single-directory form; the list still holds one repository, so the cache lookup and cache
     * write code treat it like the multi-directory case.
     */
    public TerrabyteClientAsyncImpl(String host, int port, String operatorId, String localRepositoryDir, String asyncMngrDir) {
        this.host = host;
        this.port = port;
        this.operatorId = operatorId;
        asyncMngrUploadDir = asyncMngrDir;
        localRepositoryDirs = new Vector();
        localRepositoryDirs.add(localRepositoryDir);
        // Requests go to this host over plain http; the cookie policy name selects HttpClient's
        // browser-compatible cookie handling.
        client = new HttpClient();
        client.getHostConfiguration().setHost(host, port, "http");
        client.getParams().setCookiePolicy("compatibility");
    }

    /**
     * Repositories are kept in array order, which is the order getDocFromLocalRepository scans
     * them and storeToCache falls back through them. At least one directory is needed, since
     * storeToCache reads index lastRepositoryForWrite straight away.
     */
    public TerrabyteClientAsyncImpl(String host, int port, String operatorId, String[] localRepositoryDir, String asyncMngrDir) {
        this.host = host;
        this.port = port;
        this.operatorId = operatorId;
        asyncMngrUploadDir = asyncMngrDir;
        localRepositoryDirs = new Vector();
        for (int i = 0; i < localRepositoryDir.length; i++) {
            localRepositoryDirs.add(localRepositoryDir[i]);
        }
        client = new HttpClient();
        client.getHostConfiguration().setHost(host, port, "http");
        client.getParams().setCookiePolicy("compatibility");
    }

    public Document addDocument(Document doc) throws TerrabyteClientException {
        doc.setOperatorId(operatorId);
        if (doc.getData() == null) {
            throw new TerrabyteClientException("Document is empty");
        }
        // Spools the data stream into the upload directory and sets the document's data to null,
        // so the command below carries only metadata and sendCommand posts a single part.
        String asyncDocName = prepareAsyncUploadFile(doc);
        doc.setDelayed(Boolean.TRUE);
        RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
        try {
            // The server's reply replaces doc, so the metadata file written next holds whatever
            // the server set on the document.
            doc = (Document) sendCommand(command);
        } catch (TerrabyteClientException e) {
            cancelAsyncUpload(asyncDocName);
            throw e;
        }
        try {
            // The metadata file, named after the spooled data file plus .md, is written only after
            // the server accepted the document.
            prepareAsyncUploadObject(doc, asyncDocName + ".md");
        } catch (Exception e) {
            //Delete document from DB (if it has been added)
            deleteDocument(doc.getClientId());
            // If deleteDocument itself throws, its exception propagates from the catch block and
            // this cancel step is not reached.
            cancelAsyncUpload(asyncDocName);
            throw new TerrabyteClientException("Document wasn't added, cause " + e.getMessage());
        }
        return doc;
    }

    /**
     * Follows addDocument's sequence and sends the same ADD_DOCUMENT command, without the
     * empty-data check. A null stream still ends in TerrabyteClientException, because closing it
     * in prepareAsyncUploadFile throws and that method wraps any exception.
     */
    public Document updateDocument(Document doc) throws TerrabyteClientException {
        doc.setOperatorId(operatorId);
        String asyncDocName = prepareAsyncUploadFile(doc);
        //------ Store in db, like in addDocument method, with delayed flag set
        doc.setDelayed(Boolean.TRUE);
        RemoteCommand command = new RemoteCommand("ADD_DOCUMENT", doc);
        try {
            doc = (Document) sendCommand(command);
        } catch (TerrabyteClientException e) {
            cancelAsyncUpload(asyncDocName);
            throw e;
        }
        try {
            prepareAsyncUploadObject(doc, asyncDocName + ".md");
        } catch (IOException e) {
            //Delete document from DB
            command = new RemoteCommand("DELETE_DOCUMENT", doc);
            sendCommand(command);
            throw new TerrabyteClientException("Document wasn't added, cause " + e.getMessage());
        }
        return doc;
    }

    /**
     * Sent directly with no spooling and no cache lookup; the returned document's data is
     * sendCommand's temp-file stream unless the reply is lite.
     */
    public Document updateDocumentLastVersion(Document doc) throws TerrabyteClientException {
        doc.setOperatorId(operatorId);
        RemoteCommand command = new RemoteCommand("UPDATE_DOCUMENT_LAST_VERSION", doc);
        return (Document) sendCommand(command);
    }

    /**
     * Only the client id travels; the Document built here has no data, so sendCommand posts one
     * part.
     */
    public void deleteDocument(Integer docClientId) throws TerrabyteClientException {
        Document doc = new Document(docClientId);
        RemoteCommand command = new RemoteCommand("DELETE_DOCUMENT", doc);
        sendCommand(command);
    }

    /**
     * @param docClientId Integer
     * @return Document
     * @throws TerrabyteClientException
     */
    public Document getDocumentLastVersion(Integer docClientId) throws TerrabyteClientException {
        Document doc = new Document(docClientId);
        // Always asks the server for metadata first; the result is non-null only when a repository
        // already holds the file, with its data opened on that file.
        Document result = getDocFromLocalRepository(doc, "GET_DOCUMENT_LAST_VERSION_META");

        if (result == null) {
            // Cache miss: the full document is downloaded, and sendCommand has already put its
            // data in a temporary file stream.
            RemoteCommand command = new RemoteCommand("GET_DOCUMENT_LAST_VERSION", doc);
            result = (Document) sendCommand(command);
            if (result.getData() != null) {
                //------ cache received document in a local repository
                String filePath = storeToCache(result);
                // When the cache write fails, the result keeps its temporary stream, so the caller
                // still receives the data.
                if(filePath == null){
                    System.out.println("[Asyncronous Terrabyte Client] WARNING!!! Unable to cache recived file!\n[DEBUG Mark] " +
                            "Document: " +
                            "Version: " + doc.getVersionNumber() + "; " +
                            "ServerID: " + doc.getServerId() + "; " +
                            "ClientID: " + doc.getClientId() + "; " +
                            "Data steam aviable: " + (doc.getData() == null ? Boolean.TRUE : Boolean.FALSE));
                } else {
                    //------ set data stream as file stream
                    try {
                        // The temporary stream is closed before being replaced, which per its
                        // class comment removes the temp file; the new stream reads the cached
                        // copy instead.
                        result.getData().close();
                        result.setData(new FileInputStream(filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new TerrabyteClientException(e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param docClientId Integer
     * @param version     String
     * @return Document
     * @throws TerrabyteClientException
     */
    public Document getDocumentByVersion(Integer docClientId,
                                         String version
    ) throws TerrabyteClientException {
        // Same flow as getDocumentLastVersion, keyed by the version string and using the
        // by-version metadata and fetch commands. Its cache-failure warning goes through debug, so
        // it shows only at log level 3 or more.
        Document doc = new Document(docClientId);
        doc.setVersion(version);
        Document result = getDocFromLocalRepository(doc, "GET_DOCUMENT_BY_VERSION_META");

        if (result == null) {
            RemoteCommand command = new RemoteCommand("GET_DOCUMENT_BY_VERSION", doc);
            result = (Document) sendCommand(command);
            if (result.getData() != null) {
                //------ cache received document in a local repository
                String filePath = storeToCache(result);
                if(filePath == null){
                    debug("[Asyncronous Terrabyte Client] WARNING!!! Unable to cache recived file!\n" +
                            "[DEBUG Mark] " +
                            "Document: " +
                            "Version: " + doc.getVersionNumber() + "; " +
                            "ServerID: " + doc.getServerId() + "; " +
                            "ClientID: " + doc.getClientId() + "; " +
                            "Data steam aviable: " + (doc.getData() == null ? Boolean.TRUE : Boolean.FALSE));
                } else {
                    //------ set data stream as file stream
                    try {
                        result.getData().close();
                        result.setData(new FileInputStream(filePath));
                    } catch (IOException e) {
                        throw new TerrabyteClientException(e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Search criteria travel as client attributes of an otherwise empty Document; the reply is
     * cast to Collection, and sendCommand attaches streams only to Document replies.
     */
    public Collection find(Map attributes) throws TerrabyteClientException {
        Document doc = new Document();
        doc.setClientAttributes(attributes);
        RemoteCommand command = new RemoteCommand("FIND_DOCUMENTS", doc);
        return (Collection) sendCommand(command);
    }

    /**
     * @param docClientId Integer
     * @return Collection
     * @throws TerrabyteClientException
     */
    public Collection getAllDocumentVersion(Integer docClientId) throws TerrabyteClientException {
        // Returns the Collection the server sends back, with no local cache lookup.
        Document doc = new Document(docClientId);
        RemoteCommand command = new RemoteCommand("GET_DOCUMENT_VERSIONS", doc);
        return (Collection) sendCommand(command);
    }

    /**
     * @param command RemoteCommand
     * @return Object
     * @throws TerrabyteClientException
     */
    private Object sendCommand(RemoteCommand command) throws TerrabyteClientException {
        File tempFile = null;
        PostMethod method = null;
        HttpConnection connection = null;
        debug("[TerrabyteAsyncClient][SendCommand] Send command: " + command.getName() + ". State: entering TRY block. ");
        try {
            InputStream data = command.getDoc().getData();
            debug("[TerrabyteAsyncClient][SendCommand] REPORT: Data stream is " + (data == null ? "unaviable" : "aviable"));
            FilePart filePart = null;
            if (data != null) {
                // The outgoing stream is copied to a temp file first, so its length is known and
                // it can be sent as a FilePart.
                tempFile = Utils.createTempFile(data,
                        "terrabyte.TerrabyteClientAsyncImpl.", ".tmp");
                filePart = Utils.getFilePart(tempFile);
                // The cast applies before the division, so the size is truncated to whole
                // kilobytes: 2,500 bytes gives 2, and anything under 1,024 gives 0.
                Integer fileSizeInK = new Integer((int) filePart.length() / 1024);
                command.getDoc().setFileSize(fileSizeInK);
                command.getDoc().getData().close();
            }
            debug("[TerrabyteAsyncClient][SendCommand] REPORT: Closing stream...");
            // Data is set to null on both paths so the serialized command never carries a stream;
            // an InputStream is not serializable.
            command.getDoc().setData(null);
            debug("Done!\n");

            debug("[TerrabyteAsyncClient][SendCommand] REPORT: Serializing object...");
            // The whole command is serialized into memory and sent as a byte-array part.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream output = new ObjectOutputStream(buffer);
            output.writeObject(command);
            output.flush();
            byte[] bytes = buffer.toByteArray();
            debug("Done!\n");

            debug("[TerrabyteAsyncClient][SendCommand] REPORT: Sending command segment begin ");
            method = new PostMethod("http://" + host + ":" + port + "/terrabyte/server.do");
            Part[] parts;
            if (data != null) {
                // The serialized command always goes first, named data; the file part follows only
                // when the document had a stream.
                parts = new Part[]{
                        new FilePart("data", new ByteArrayPartSource("data", bytes)),
                        filePart
                };
            } else {
                parts = new Part[]{
                        new FilePart("data", new ByteArrayPartSource("data", bytes))
                };
            }
            debug("[TerrabyteAsyncClient][SendCommand] REPORT: Parts to send: " + parts.length);
            method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

            //------ retry the request up to three times
            int statusCode = 0;
            int count = 0;
            // Each non-200 status releases the connection and increments count; after the third
            // failure count reaches 3 and the loop breaks, so there are at most three attempts. An
            // IOException from executeMethod leaves the loop at once, without a retry.
            while (statusCode != HttpStatus.SC_OK) {
                client.executeMethod(method);
                statusCode = method.getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    method.releaseConnection();
                    count++;
                }
                if (count > 2) {
                    break;
                }
            }
            // Reached with a non-200 status only after all three attempts failed.
            if (statusCode != HttpStatus.SC_OK) {
                throw new TerrabyteClientException("Execution command was unsuccessful, HTTP status code " + " [" + statusCode + "], check server logs !");
            }
            // getReturnObject reads the serialized reply object from this body, and for documents
            // getInputStream then copies whatever remains of the same stream.
            InputStream response = method.getResponseBodyAsStream();
            Object result = getReturnObject(response);
            // Server-side failures arrive as an ErrorMessage object and are turned into
            // TerrabyteClientException with its text.
            if (result instanceof ErrorMessage) {
                ErrorMessage message = (ErrorMessage) result;
                throw new TerrabyteClientException(message.getMessage());
            }
            // The data must be copied out here, before the finally block releases the connection
            // that backs the response stream.
            if (result instanceof Document) {
                ((Document) result).setData(getInputStream((Document) result, response));
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace(System.out);
            System.out.println("-----Error Type1");
            throw new TerrabyteClientException(e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace(System.out);
            System.out.println("-----Error Type2");
            throw new TerrabyteClientException(e.getMessage());
        } finally {
            // The temporary upload copy is removed whether or not the request succeeded.
            if (tempFile != null) {
                Utils.deleteTempFile(tempFile);
            }
            // Releases the connection on every exit path, including after exceptions.
            if (method != null) {
                method.releaseConnection();
            }
        }
    }

    /**
     * Obtain inputstream from response bytestream, forms temporary file (and deletes a file after closing)
     *
     * @param doc      Document
     * @param response InputStream
     * @return InputStream
     * @throws IOException
     */
    private InputStream getInputStream(Document doc, InputStream response) throws IOException {
        // Lite replies carry no data: the body is closed and the document's data becomes null.
        if (doc.isLite()) {
            response.close();
            return null;
        }
        File file = null;
        try {
            file = Utils.createTempFile(response,
                    "terrabyte.TerrabyteClientAsyncImpl.", ".tmp");
        } catch (TerrabyteClientException e) {
            // Failures from the temp-file helper are converted to IOException, so sendCommand
            // handles them in its IOException branch.
            throw new IOException(e.getMessage());
        }
        if (file == null) {
            throw new IOException("Cannot create temporary file");
        }
        return new SelfDeletedFileInputStream(file.getAbsolutePath());
    }

    /**
     * Obtain inputstream from response bytestream, then forms temporary file (and deletes a file after closing)
     *
     * @param response InputStream
     * @return InputStream
     * @throws IOException
     */
    private InputStream getInputStream(InputStream response) throws IOException {
        File file = null;
        try {
            file = Utils.createTempFile(response,
                    "terrabyte.TerrabyteClientAsyncImpl.", ".tmp");
        } catch (TerrabyteClientException e) {
            throw new IOException(e.getMessage());
        }
        if (file == null) {
            throw new IOException("Cannot create temporary file");
        }
        return new SelfDeletedFileInputStream(file.getAbsolutePath());
    }

    /**
     * AnswerObjectInputStream wraps the raw body; an unknown class surfaces as
     * ClassNotFoundException, which sendCommand wraps.
     */
    private Object getReturnObject(InputStream response) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new AnswerObjectInputStream(response);
        return ois.readObject();
    }

    private int readInt(InputStream response) throws IOException {
        int result = 0;
        int multiply = 1;
        int readByte = 0;
        for (int i = 0; i < 4; i++) {
            readByte = response.read();
            result += readByte * multiply;
            multiply *= 256;
        }
        return result;
    }

    private ObjectInputStream getObjectInputStream(int length, InputStream response) throws IOException {
        byte[] buffer = new byte[length];
        int readBytes = 0;
        while (readBytes != length) {
            int c = response.read(buffer, readBytes, length - readBytes);
            if (c != -1) {
                readBytes += c;
            }
        }
        return new ObjectInputStream(new ByteArrayInputStream(buffer));
    }

    /**
     * Prepare sending doc in async mode
     *
     * @return name of the stored file
     */
    private String prepareAsyncUploadFile(Document doc) throws TerrabyteClientException {
        // Names are a three-digit zero-padded counter plus Document, for example 000_Document,
        // then 001_Document if that exists; the first free name is used.
        String docFileName = "Document";
        int i = 0;
        //----- if file is exists, create new name
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumIntegerDigits(3);
        String storeAs = nf.format(i) + "_" +
                docFileName;
        //------ Scan up for file name, that allowed to use
        ClientDocFileHelper fileHelper = new ClientDocFileHelper(asyncMngrUploadDir);
        while (fileHelper.fileExists(storeAs)) {
            i++;
            storeAs = nf.format(i) + "_" + docFileName;
        }
        if (storeAs == null) {
            throw new TerrabyteClientException("Cannot create document name to save async data file");
        }
        File storedFile = null;
        try {
            // The stream is consumed, closed and set to null here, so callers must not reuse the
            // document's data afterwards. Any failure, including a null stream, becomes
            // TerrabyteClientException.
            storedFile = fileHelper.storeFile(doc.getData(), storeAs);
            doc.getData().close();
            doc.setData(null);
            debug("[LocalCommandProc] Pre-add stage successfully finished");
            return storeAs;
        } catch (Exception e) {
            error("[LocalCommandProc] Pre-add stage generate exception: " + e.getMessage(), e);
            throw new TerrabyteClientException("Cannot prepare document to send in async mode cause, " + e.getMessage());
        }
    }

    /**
     * Creating object file to confirm deleyed uploading query
     */
    private boolean prepareAsyncUploadObject(Document doc, String name) throws IOException {
        // Returns true when storeObject gave back a non-null result; storage errors propagate as
        // IOException.
        ClientDocFileHelper fileHelper = new ClientDocFileHelper(asyncMngrUploadDir);
        return fileHelper.storeObject(doc, name) != null;
    }

    /**
     * Delete all files from upload async dir, that could have been
     * stored before unsuccessful addDocument operation
     *
     * @param name String
     */
    private void cancelAsyncUpload(String name) throws TerrabyteClientException {
        // Removes the files stored under this base name in the async upload directory.
        ClientDocFileHelper fileHelper = new ClientDocFileHelper(asyncMngrUploadDir);
        fileHelper.cancelUpload(name);
    }

    /**
     * Look up a local copy of document in the cache repositories
     *
     * @param doc               Document
     * @param detailRequestType command used to request document metadata
     * @return document metadata with data stream of the local copy, or null if no local copy found
     */
    private Document getDocFromLocalRepository(Document doc, String detailRequestType) throws TerrabyteClientException {
        Iterator it = localRepositoryDirs.iterator();
        debug("[TerrabyteClientAsync][getFromLocalRepository] Sending command " + detailRequestType);
        // This costs one server round trip for metadata even when a local copy exists; the
        // metadata object is what gets returned with a local stream attached.
        Document docMeta = (Document) sendCommand(new RemoteCommand(detailRequestType, doc));
        ClientDocFileHelper fileHelper = null;
        // The code uses elements 0 and 1 of the result as folder and file name; null means there
        // is no usable path, which is treated as not cached.
        String[] virtPathData = ClientDocFileHelper.extractRelPath(docMeta.getFilePath());
        if (virtPathData == null) {
            return null;
        }
        debug("[TerrabyteClientAsync][getFromLocalRepository] File virtual path: " + virtPathData[0] + File.separator + virtPathData[1]);
        String currentRepository;
        boolean found = false;
        // Repositories are scanned in list order and the first one holding the file wins; one
        // helper is created and then moved between directories.
        while (it.hasNext() && !found) {
            currentRepository = (String) it.next();
            if (fileHelper == null) {
                fileHelper = new ClientDocFileHelper(currentRepository);
            } else {
                fileHelper.changeWorkDir(currentRepository);
            }
            debug("[TerrabyteClientAsync][getFromLocalRepository] Scan repository " + currentRepository + ".....");
            // An existing file falls through to the open step below; a missing one moves on to the
            // next repository.
            if (fileHelper.fileExists(virtPathData[0] + File.separator + virtPathData[1])) {
                //TODO [-]Write recognizer for main repository files for documents, please.... [_]
            } else {
                continue;
            }
            //------ file exists, open it
            try {
                // The file is opened by joining repository, folder and name with the platform
                // separator, the same relative path that fileExists was asked about.
                FileInputStream fis = new FileInputStream(
                        currentRepository + File.separator +
                                virtPathData[0] + File.separator +
                                virtPathData[1]);
                docMeta.setData(fis);
                found = true;
            } catch (IOException e) {
                error("[AsyncClient][GetDocumentFromLocalRepository] WARNING!!! Local file copy couldn't be read.\n" +
                        "IOException accuired: " + e.getMessage(), e);
                // A read failure returns null at once without trying the remaining repositories,
                // so the caller downloads the document from the server.
                return null;
            }
            break;
        }
        if (found) {
            return docMeta;
        }
        return null;
    }

    /**
     * Make a local copy of document to cache repository
     *
     * @param doc Document (with data stream)
     * @return file apsolute path (with pluggin filesystem path separators)
     */
    private String storeToCache(Document doc) {
        // Example with three repositories and lastRepositoryForWrite at 1: it tries 1, then 2. If
        // both fail, the second loop tries 0, 1 and 2. The index moves to wherever the write
        // succeeded.
        int repositoryCount = localRepositoryDirs.size();
        int currentRepository = lastRepositoryForWrite;
        boolean stored = false;
        String storedAt = null;
        // Needs a valid lastRepositoryForWrite and a non-empty list, since this get runs before
        // any loop.
        ClientDocFileHelper fileHelper = new ClientDocFileHelper((String) localRepositoryDirs.get(currentRepository));
        while (currentRepository < repositoryCount) {
            fileHelper.changeWorkDir((String) localRepositoryDirs.get(currentRepository));
            storedAt = fileHelper.makeCopyToCache(doc);
            if (storedAt != null) {
                lastRepositoryForWrite = currentRepository;
                stored = true;
                break;
            }
            currentRepository++;
        }
        //------ nothing stored from the last used repository on, try all of them from the start
        if (!stored) {
            for (Iterator it = localRepositoryDirs.iterator(); it.hasNext(); ) {
                String repository = (String) it.next();
                fileHelper.changeWorkDir(repository);
                storedAt = fileHelper.makeCopyToCache(doc);
                if (storedAt != null) {
                    // indexOf returns the first matching position, so for a path listed twice the
                    // index points at its first entry.
                    lastRepositoryForWrite = localRepositoryDirs.indexOf(repository);
                    stored = true;
                    break;
                }
            }
        }
        debug("-------------->Document stored at " + storedAt);
        // Null when every repository refused the copy; the callers then keep the temporary stream.
        return storedAt;
    }

    /**
     * Service output method
     *
     * @param message Object
     * @param error   Throwable
     */
    public void debug(Object message, Throwable error) {
        // error must be non-null whenever this prints, since its stack trace is printed
        // unconditionally.
        if (logLevel >= 3) {
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }

    /**
     * Service output method
     *
     * @param message Object
     */
    public void debug(Object message) {
        if (logLevel >= 3) {
            System.out.println(message);
        }
    }

    /**
     * Service output method
     *
     * @param message Object
     * @param error   Throwable
     */
    public void warn(Object message, Throwable error) {
        // Prints at log level 2 and above, which includes the default.
        if (logLevel > 1) {
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }

    /**
     * Service output method
     *
     * @param message Object
     */
    public void warn(Object message) {
        if (logLevel > 1) {
            System.out.println(message);
        }
    }

    /**
     * Service output method
     *
     * @param message Object
     * @param error   Throwable
     */
    public void error(Object message, Throwable error) {
        // Any nonzero level prints, including negative values.
        if (logLevel != 0) {
            System.out.println(message);
            error.printStackTrace(System.out);
        }
    }

    /**
     * Service output method
     *
     * @param message Object
     */
    public void error(Object message) {
        if (logLevel != 0) {
            System.out.println(message);
        }
    }

    /**
     * There is no range check; any int is accepted and compared against the thresholds in the
     * output methods.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

}
