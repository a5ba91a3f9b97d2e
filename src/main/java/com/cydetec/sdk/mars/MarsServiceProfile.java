package com.cydetec.sdk.mars;

/**
 * Where and how the long connection is made. magic and productID open every frame header, so
 * that the server can tell a client of this product from anything else; the ports are tried in
 * turn. shortLinkPort is the port of the IM HTTP API on the same host.
 */
public class MarsServiceProfile {
    /**
     * A frame whose magic or productID differs from these ends the connection, which is then made
     * again.
     */
    public final int magic;
    public final int productID;
    public final String longLinkHost;
    /**
     * Tried in order on every connect and the first that accepts is used; an empty array only ever
     * waits and retries.
     */
    public final int[] longLinkPorts;
    public final int shortLinkPort;

    public MarsServiceProfile(int magic, int productID, String longLinkHost, int[] longLinkPorts, int shortLinkPort) {
        this.magic = magic;
        this.productID = productID;
        this.longLinkHost = longLinkHost;
        this.longLinkPorts = longLinkPorts;
        this.shortLinkPort = shortLinkPort;
    }
}
