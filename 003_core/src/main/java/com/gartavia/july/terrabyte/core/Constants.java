/*
 * Holds shared string constants: keys named as attribute keys, entry names for a command file, a
 * command and a file, and a set of command names. Fields in an interface are implicitly public
 * static final, so any class implementing it can use them without qualification.
 */
package com.gartavia.july.terrabyte.core;

public interface Constants {
    /**
     * Keys are plain strings, so only the value matters when matching. The style is mixed:
     * camelCase for "fileName", underscores for "mime_type".
     */
    public final static String ATTRIBUTE_FILE_NAME = "fileName";
    public final static String ATTRIBUTE_FILE_SIZE = "fileSize";
    public final static String ATTRIBUTE_FILE_MIME_TYPE = "mime_type";
    public final static String ATTRIBUTE_FILE_DESCRIPTION = "description";
    public final static String ATTRIBUTE_FILE_VERSION = "version";
    public final static String ATTRIBUTE_FILE_VERSION_NAME = "version_name";
    //общая часть
    public final static String ATTRIBUTE_OBJECT_ID = "objectId";
    public final static String ATTRIBUTE_OBJECT_ID_TO_LINK = "objectId2link";
    public final static String ATTRIBUTE_OBJECT_TYPE = "objectType";
    public final static String ATTRIBUTE_OBJECT_TYPE_TO_LINK = "objectType2link";
    public final static String ATTRIBUTE_NRI_TYPE_ID = "nri_type";
    public final static String ATTRIBUTE_NRI_TYPE_ID_ALIAS = "nri_type_alias";
    /**
     * The keys "local_file_name" and "local_file" differ only by a suffix, so a lookup under one
     * never finds a value stored under the other.
     */
    public final static String ATTRIBUTE_LOCAL_FILE_NAME = "local_file_name";
    public final static String ATTRIBUTE_LOCAL_FILE = "local_file";



    //старая часть
    public final static String ATTRIBUTE_CATALOG_NAME = "catalog_name";
    public final static String ATTRIBUTE_CATALOG_ID = "catalog_id";
    public final static String ATTRIBUTE_PHOTO_ID = "photoId";
    /**
     * The stored and compared key is "intPhoto", whatever the field name suggests; the next field
     * works the same way with "extPhoto".
     */
    public final static String ATTRIBUTE_PHOTOGRAPHER_NAME = "intPhoto";
    public final static String ATTRIBUTE_EXTPHOTOGRAPHER_NAME = "extPhoto";

    public final static String ATTRIBUTE_USER = "user";

    public final static String COMMAND_NAME = "data"; //имя файла с командой
    public final static String COMMAND = "command"; //команда
    public final static String FILE_NAME = "file"; //имя файла

    /**
     * Each command's value is its own identifier, e.g. ADD_DOCUMENT is "ADD_DOCUMENT", so a
     * received command string can be matched against these with equals.
     */
    public final static String ADD_DOCUMENT = "ADD_DOCUMENT";
    public final static String DELETE_DOCUMENT = "DELETE_DOCUMENT";
    public final static String FIND_DOCUMENTS = "FIND_DOCUMENTS";
    public final static String GET_DOCUMENT_BY_VERSION = "GET_DOCUMENT_BY_VERSION";
    public final static String GET_DOCUMENT_LAST_VERSION = "GET_DOCUMENT_LAST_VERSION";
    public final static String GET_DOCUMENT_VERSIONS = "GET_DOCUMENT_VERSIONS";
    public final static String UPDATE_DOCUMENT_LAST_VERSION = "UPDATE_DOCUMENT_LAST_VERSION";

    public final static String GET_DOCUMENT_LAST_VERSION_META = "GET_DOCUMENT_LAST_VERSION_META";
    public final static String GET_DOCUMENT_BY_VERSION_META = "GET_DOCUMENT_BY_VERSION_META";
    public final static String STORE_DOCUMENT_FILE = "STORE_DOCUMENT_FILE";
//------------------- Ecos --------------------------------------
    public final static String EC_ADD_WITH_VERSION_BY_OBJECT = "EC_ADD_WITH_VERSION_BY_OBJECT";
    public final static String EC_ADD_WITH_VERSION_TO_CATALOG = "EC_ADD_WITH_VERSION_TO_CATALOG";
    public final static String EC_ADD_WITH_VERSION_TO_CATALOG_BY_ID = "EC_ADD_WITH_VERSION_TO_CATALOG_BY_ID";
    
    public final static String EC_ADD_OR_UPDATE_WITHOUT_VERSION_BY_OBJECT = "EC_ADD_OR_UPDATE_WITHOUT_VERSION_BY_OBJECT";
    
    public final static String EC_GET_D_METAINF_LV_BY_ID = "EC_GET_D_METAINF_LV_BY_ID";
    public final static String EC_GET_D_METAINF_LV_BY_NAME_CATALOGID = "EC_GET_D_METAINF_LV_BY_NAME_CATALOGID";
    public final static String EC_GET_DOCUMENT_LAST_VERSION_BY_OBJECT = "EC_GET_DOCUMENT_LAST_VERSION_BY_OBJECT";
    public final static String EC_LINK_DOCUMENT_TO_CATALOG = "EC_LINK_DOCUMENT_TO_CATALOG";
    public final static String EC_SET_ACITVE_DOCUMENT = "EC_SET_ACITVE_DOCUMENT";
    public final static String EC_REMOVE_DOCUMENT_BY_OBJECT = "EC_REMOVE_DOCUMENT_BY_OBJECT";
    public final static String EC_REMOVE_DOCUMENT = "EC_REMOVE_DOCUMENT";

}
