/*
 * Exposes an in-memory byte array as a multipart part source with the fixed file name "data"; each
 * createInputStream call returns a new stream over the same array, so the part can be read again.
 */
package com.gartavia.july.terrabyte.client.implementation;

import java.io.ByteArrayInputStream;

import org.apache.commons.httpclient.methods.multipart.PartSource;

/**
 * Класс для передачи объекта 
 */
public class BufferPartSource implements PartSource {
	byte[] buffer = null;
	public BufferPartSource(byte[] buffer) {
		this.buffer = buffer;
	}
	public long getLength() {
		return buffer.length;
	}
	
	public java.lang.String getFileName() {
		return "data";
	}
	
	public java.io.InputStream createInputStream() throws java.io.IOException {
		return new ByteArrayInputStream(buffer);
	}
}
