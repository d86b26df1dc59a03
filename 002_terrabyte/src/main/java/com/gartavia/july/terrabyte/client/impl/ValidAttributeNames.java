/*
 * Fixed attribute-name strings held as public constants; the class has no state or behavior.
 */
package com.gartavia.july.terrabyte.client.impl;

public class ValidAttributeNames {
    public static final String FILE_NAME = "file_name";
    public static final String FILE_SIZE = "file_size";
    public static final String DESCRIPTION = "description";
    public static final String MIME_TYPE = "mime_type";
    public static final String VERSION_NAME = "version_name";		
}
