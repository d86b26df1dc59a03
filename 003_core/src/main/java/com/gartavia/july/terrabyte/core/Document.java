/*
 * Carries one document between callers: an optional content stream or file path, a raw map of
 * attributes, server and client ids, version data, name, size, operator id and two flags.
 * Attributes are stored as plain values keyed by name. getClientAttributes and setClientAttributes
 * convert between that map and a map of Attribute wrappers. setVersionNumber also fills in the
 * version string when none is set, so the order of setVersion and setVersionNumber decides the
 * result. clone builds a new Document through the setters.
 */
package com.gartavia.july.terrabyte.core;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Document implements Serializable{

    private InputStream data = null;
    private String filePath = null;
    /**
     * Raw map of name to value; null until set, or until setAttribute first creates an empty
     * HashMap.
     */
    private Map attributes = null;
    private Integer serverId = null;
    private Integer clientId = null;
    private String version = null;
    private Integer versionNumber = null;
    private Integer versionId = null;
    private String documentName = null;
    private Integer fileSize = null;
    private String operatorId = null;
    private Boolean delayed = Boolean.FALSE;
    private boolean lite = false;


    public Document(){}

    public Document(Integer clientId)
    {
        this();
        this.clientId = clientId;
        this.delayed = Boolean.FALSE;
        this.lite = false;
    }

    public Document(Map attributes)
    {
        this();
        this.attributes = attributes;
        this.delayed = Boolean.FALSE;
        this.lite = false;
    }

    /**
     * Chains through Document(Integer), so clientId is set first; serverId, version and operatorId
     * stay null.
     */
    public Document(InputStream data, Map attributes, Integer clientId, String documentName) {
        this(clientId);
        this.data = data;
        this.attributes = attributes;
        this.documentName = documentName;
        this.delayed = Boolean.FALSE;
        this.lite = false;
    }

    public Document(InputStream data, Map attributes, Integer serverId, Integer clientId, String version, String documentName, String operatorId){
        this(clientId);
        this.data = data;
        this.attributes = attributes;
        this.serverId = serverId;
        this.version = version;
        this.documentName = documentName;
        this.operatorId = operatorId;
        this.delayed = Boolean.FALSE;
        this.lite = false;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public InputStream getData() {
        return data;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Map getAttributes() {
        return attributes;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getVersionNumber() {
        return versionNumber;
    }

    /**
     * An existing version is kept: setVersion("1.2") followed by setVersionNumber(3) leaves
     * version as "1.2".
     */
    public void setVersionNumber(Integer versionNumber) {
        this.versionNumber = versionNumber;

        // For example, number 3 gives version "3". A null number leaves version unset.
        if(this.version == null && versionNumber != null)
            this.version = "" + versionNumber;
    }

    public String getDocumentName() {
        return documentName;
    }

    public Integer getVersionId() {
        return versionId;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getOperatorId() {return this.operatorId;}

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public Boolean getDelayed() {
        return delayed;
    }

    public void setDelayed(Boolean delayed) {
        this.delayed = delayed;
    }

    public boolean isLite() {
        return lite;
    }

    public void setLite(boolean lite) {
        this.lite = lite;
    }

    /**
     * Returns null when the key is absent, when the map or the name is null, or when the stored
     * value is null, so callers cannot tell these cases apart.
     */
    public Object getAttributeValueByName(String nameAttribute){

        Object result = null;
        if(attributes != null && nameAttribute != null){
            result = attributes.get(nameAttribute);
        }
        return result;

    }

    public void setAttribute(String name, Object value){
        // The map is created even when the name or value is null, so afterwards getAttributes
        // returns an empty map rather than null.
        if(this.attributes == null)
            attributes = new HashMap();

        // Null names and null values are ignored; a value already stored under the name is
        // replaced.
        if(name != null && value != null)
            this.attributes.put(name, value);
    }

    /**
     * Builds a new map on each call, empty when attributes is null. Each value is wrapped in an
     * Attribute whose type comes from the value's class. Keys must be Strings, or the cast throws
     * ClassCastException.
     */
    public Map getClientAttributes() {
        Map clientAttributes = new HashMap();
        if (this.attributes != null) {
            Iterator keysIter = this.attributes.keySet().iterator();
            String key = null;
            Object value = null;
            while (keysIter.hasNext()) {
                key = (String) keysIter.next();
                value = attributes.get(key);
                Attribute attr = new Attribute(key, value);
                clientAttributes.put(key, attr);
            }
        }
        return clientAttributes;
    }

    /**
     * Replaces the attribute map with a new HashMap of unwrapped values, dropping each Attribute's
     * type. A null argument or a null entry value throws NullPointerException; an entry value that
     * is not an Attribute throws ClassCastException.
     */
    public void setClientAttributes(Map clientAttributes) {
        this.attributes = new HashMap();
        Iterator keysIter = clientAttributes.keySet().iterator();
        String key = null;
        Attribute attr = null;
        while (keysIter.hasNext()) {
            key = (String) keysIter.next();
            attr = (Attribute) clientAttributes.get(key);
            attributes.put(key, attr.getValue());
        }
    }

    /**
     * setVersion runs before setVersionNumber, so a copied version is kept; if the source has a
     * number but no version, the copy gets the number as its version. The stream and attribute map
     * are the same objects as in the source, so a change through one document shows in the other.
     */
    public Object clone() throws CloneNotSupportedException {
        Document document = new Document();

        document.setData(this.data);
        document.setFilePath(this.filePath);
        document.setAttributes(this.attributes);
        document.setClientId(this.clientId);
        document.setServerId(this.serverId);
        document.setVersion(this.version);
        document.setVersionId(this.versionId);
        document.setVersionNumber(this.versionNumber);
        document.setDocumentName(this.documentName);
        document.setFileSize(this.fileSize);
        document.setOperatorId(this.operatorId);
        document.setDelayed(this.delayed);
        document.setLite(this.lite);

        return document;
    }
}
