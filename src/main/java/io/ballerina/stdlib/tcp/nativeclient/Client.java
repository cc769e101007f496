/*
 * Four native functions share one java.net.Socket, which externInit stores as native data on the
 * client object under the key in SOCKET and the others look up. Each builds a failure prefix and
 * passes its blocking work to async. async yields the strand, runs the work on a daemon thread and
 * completes the strand with null, a read-only byte array, or an ErrorValue made of the prefix and
 * the exception message. The direct return value is always null. Write and read need a stored
 * socket; close does not, and it leaves the closed socket stored.
 */
package io.ballerina.stdlib.tcp.nativeclient;

import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.api.values.BMap;
import io.ballerina.runtime.api.values.BObject;
import io.ballerina.runtime.api.values.BString;
import io.ballerina.runtime.internal.BalEnvironment;
import io.ballerina.runtime.internal.values.ArrayValue;
import io.ballerina.runtime.internal.values.ErrorValue;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Native side of the TCP client, over Java sockets. Each call suspends the calling strand, does its
 * blocking I/O on a thread of its own and hands the outcome to the strand: nil or the bytes read on
 * success, an error value on failure.
 */
public final class Client {

    private static final String SOCKET = "socket";
    private static final BString TIMEOUT = StringUtils.fromString("timeout");
    private static final int READ_BUFFER_SIZE = 8192;

    private Client() {
    }

    /** Connects to host:port, waiting at most the config's timeout, in seconds, if it has one. */
    public static Object externInit(BalEnvironment env, BObject client, BString host, int port, BMap config) {
        Object timeout = config.get(TIMEOUT);
        // Converts seconds to milliseconds whatever the Number type: 5L gives 5000, 0.25 gives
        // 250, and no entry gives 0, which Socket.connect takes as no limit. A negative value
        // makes connect throw IllegalArgumentException on the thread, which becomes the connect
        // error; a non-Number entry throws ClassCastException here, before anything is suspended.
        int timeoutMillis = timeout == null ? 0 : (int) (((Number) timeout).doubleValue() * 1000);
        return async(env, "Failed to connect to " + host.getValue() + ":" + port, () -> {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host.getValue(), port), timeoutMillis);
            } catch (IOException e) {
                // Closes the unconnected socket so a failed attempt keeps no descriptor open, then
                // rethrows so async reports the failure.
                socket.close();
                throw e;
            }
            // Stored only after the connection is made, so a client whose init failed has no
            // socket, and its later writes and reads report that it is not connected.
            client.addNativeData(SOCKET, socket);
            return null;
        });
    }

    public static Object externWriteBytes(BalEnvironment env, BObject client, BArray data) {
        return async(env, "Failed to write", () -> {
            OutputStream out = socket(client).getOutputStream();
            out.write(data.getBytes());
            out.flush();
            return null;
        });
    }

    /** Waits for the next bytes from the peer and returns them as a read-only byte array. */
    public static Object externReadBytes(BalEnvironment env, BObject client) {
        return async(env, "Failed to read", () -> {
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            // One blocking read returns whatever has arrived, between 1 and 8192 bytes, so a
            // longer message needs several readBytes calls; -1 means end of stream.
            int count = socket(client).getInputStream().read(buffer);
            if (count < 0) {
                throw new EOFException("the peer closed the connection");
            }
            // Trimmed to the count and marked read-only, as readBytes' result type requires; a
            // writable array fails that cast on re-entry.
            return new ArrayValue(Arrays.copyOf(buffer, count), true);
        });
    }

    public static Object externClose(BalEnvironment env, BObject client) {
        return async(env, "Failed to close", () -> {
            // Read directly rather than through socket(), so closing a client that never connected
            // completes with nil. Closing twice also gives nil, since Socket.close does nothing on
            // a closed socket.
            Socket socket = (Socket) client.getNativeData(SOCKET);
            if (socket != null) {
                socket.close();
            }
            return null;
        });
    }

    private static Socket socket(BObject client) throws SocketException {
        Socket socket = (Socket) client.getNativeData(SOCKET);
        if (socket == null) {
            // A SocketException is an IOException thrown inside the work, so the caller sees it as
            // an error value such as "Failed to write: the client is not connected".
            throw new SocketException("the client is not connected");
        }
        return socket;
    }

    /**
     * Suspends the strand and runs the I/O on a thread of its own, which hands the strand its
     * outcome. The value returned here is not the result: the strand's caller re-enters the call.
     */
    private static Object async(BalEnvironment env, String failure, Callable<Object> io) {
        // Called before the thread starts, so the strand is already marked yielded when this
        // returns and before any outcome is handed over.
        env.markAsync();
        Thread thread = new Thread(() -> {
            Object outcome;
            try {
                outcome = io.call();
            } catch (Exception e) {
                // Only Exceptions are caught here. The message joins the prefix and the exception
                // text, as in "Failed to read: the peer closed the connection", and the exception
                // is kept as the cause.
                outcome = new ErrorValue(StringUtils.fromString(failure + ": " + e.getMessage()), e);
            }
            env.complete(outcome);
        });
        // Daemon, so a read still waiting on the socket does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
        return null;
    }
}
