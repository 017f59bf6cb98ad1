package sockets;

import app.resources.ResourceHolder;

import common.Sink;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Writes to the socket of a kind 6 ResourceHolder.
 */
public final class SocketSink implements Sink {
    public final OutputStream out;

    public SocketSink(ResourceHolder holder) throws IOException {
        this.out = ((Socket) holder.primary).getOutputStream();
    }
}
