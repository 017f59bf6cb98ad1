/*
 * Takes the socket's input stream once, at construction.
 */
package sockets;

import app.resources.ResourceHolder;

import common.Source;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Reads from the socket of a kind 6 ResourceHolder.
 */
public final class SocketSource implements Source {
    public final InputStream in;

    /**
     * Throws ClassCastException if primary is not a Socket, or IOException if the socket gives no
     * stream.
     */
    public SocketSource(ResourceHolder holder) throws IOException {
        this.in = ((Socket) holder.primary).getInputStream();
    }
}
