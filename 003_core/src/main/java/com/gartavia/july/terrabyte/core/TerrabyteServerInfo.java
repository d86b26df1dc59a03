/*
 * Holds a server host and port, set once by the constructor and read through getters, with no
 * check on either value.
 */
package com.gartavia.july.terrabyte.core;

/**
 * Host and port of one document server.
 */
public class TerrabyteServerInfo {

    private String host;
    private int port;

    public TerrabyteServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
