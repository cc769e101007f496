/*
 * Every test starts with a fresh strand, client and loopback ServerSocket, because JUnit makes a
 * new instance per test and listen() runs first. connect() runs $init$ through the same re-entry
 * loop as the example, then accepts the peer end. The tests use that peer to see what reached the
 * wire or to send data in. The last three tests call call() by hand so they can change strand
 * fields between the yield and the re-entry. The 20-second class timeout ends any test whose
 * strand never resumes.
 */
package ballerina.tcp._1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.api.values.BError;
import io.ballerina.runtime.internal.scheduling.Strand;
import io.ballerina.runtime.internal.types.BType;
import io.ballerina.runtime.internal.values.ArrayValue;
import io.ballerina.runtime.internal.values.ErrorValue;
import io.ballerina.runtime.internal.values.MapValue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Drives the client as its host does, through call() on a strand, re-entering a call while the
 * strand is yielded, against a server socket on 127.0.0.1.
 */
@Timeout(20)
class ClientTest {

    private final Strand strand = new Strand();
    private final $value$Client client = new $value$Client(new BType("Client", value -> value instanceof $value$Client));
    private ServerSocket server;
    private Socket peer;

    @BeforeEach
    void listen() throws IOException {
        // Port 0 lets the system pick a free port, read back with getLocalPort; a backlog of 1 is
        // enough for the single client each test makes.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // accept() gives up after 5 seconds with SocketTimeoutException, so a connect that never
        // reached the server fails the test instead of hanging.
        server.setSoTimeout(5000);
    }

    @AfterEach
    void closeServer() throws IOException {
        server.close();
        // The accepted peer is a separate socket that closing the server does not close; it stays
        // null in tests that never connect.
        if (peer != null) {
            peer.close();
        }
    }

    private Object run(String method, Object... args) throws InterruptedException {
        Object result = client.call(strand, method, args);
        while (strand.isYielded()) {
            strand.awaitResume();
            result = client.call(strand, method, args);
        }
        return result;
    }

    private Object connect(int port) throws InterruptedException {
        MapValue config = new MapValue();
        // A Long, which the native side reads through Number: 5 seconds becomes 5000 ms.
        config.put(StringUtils.fromString("timeout"), 5L);
        return run("$init$", StringUtils.fromString("127.0.0.1"), (long) port, config);
    }

    private void connect() throws Exception {
        // The accept follows the connect because the system completes the connection into the
        // backlog, so $init$ returns nil before accept is called.
        assertNull(connect(server.getLocalPort()));
        peer = server.accept();
    }

    private static ArrayValue bytes(String text, boolean readOnly) {
        return new ArrayValue(text.getBytes(StandardCharsets.UTF_8), readOnly);
    }

    @Test
    void initConnectsAndPopsEveryFrame() throws Exception {
        connect();
        assertTrue(peer.isConnected());
        // An empty frame stack and a zero resumeIndex show that re-entering $init$ popped every
        // frame it had saved.
        assertTrue(strand.frames.isEmpty());
        assertEquals(0, strand.resumeIndex);
    }

    @Test
    void writeBytesDeliversTheBytes() throws Exception {
        connect();
        assertNull(run("writeBytes", bytes("ping", false)));
        // readNBytes blocks until all 4 bytes arrive, so this also shows the native side flushed
        // them.
        assertArrayEquals("ping".getBytes(StandardCharsets.UTF_8), peer.getInputStream().readNBytes(4));
    }

    @Test
    void readBytesReturnsWhatThePeerSent() throws Exception {
        connect();
        peer.getOutputStream().write("pong".getBytes(StandardCharsets.UTF_8));
        BArray read = assertInstanceOf(BArray.class, run("readBytes"));
        assertEquals("pong", new String(read.getBytes(), StandardCharsets.UTF_8));
    }

    @Test
    void closeEndsTheConnection() throws Exception {
        connect();
        assertNull(run("close"));
        // -1 at the peer shows the client's side was closed; the next write still finds the closed
        // socket stored and comes back as an error value.
        assertEquals(-1, peer.getInputStream().read());
        assertInstanceOf(BError.class, run("writeBytes", bytes("late", false)));
    }

    @Test
    void connectingWithNoListenerReturnsAnError() throws Exception {
        int port = server.getLocalPort();
        // Closing the listener frees the port, so the connect is refused and its error carries the
        // native failure prefix.
        server.close();
        BError error = assertInstanceOf(BError.class, connect(port));
        assertTrue(error.getMessage().startsWith("Failed to connect"), error.getMessage());
    }

    @Test
    void unknownMethodsAndFieldsThrow() {
        // Unknown names are thrown as ErrorValue, not returned: by call for a method, and by get,
        // set and setOnInitialization for a field named host.
        ErrorValue method = assertThrows(ErrorValue.class, () -> client.call(strand, "send", new Object[0]));
        assertEquals("No such method: send", method.getMessage());
        var key = StringUtils.fromString("host");
        assertEquals("No such field: host", assertThrows(ErrorValue.class, () -> client.get(key)).getMessage());
        assertEquals("No such field: host", assertThrows(ErrorValue.class, () -> client.set(key, 1L)).getMessage());
        assertEquals("No such field: host",
                assertThrows(ErrorValue.class, () -> client.setOnInitialization(key, 1L)).getMessage());
    }

    @Test
    void cancelledStrandNeverReachesTheNativeSide() throws Exception {
        connect();
        // A cancelled strand makes call throw before the native write, without yielding; the
        // peer's read timing out after 200 ms shows that no byte was sent.
        strand.cancel = true;
        ErrorValue error = assertThrows(ErrorValue.class, () -> client.call(strand, "writeBytes", new Object[]{bytes("x", false)}));
        assertEquals("the strand is cancelled", error.getMessage());
        assertFalse(strand.isYielded());
        peer.setSoTimeout(200);
        assertThrows(IOException.class, () -> peer.getInputStream().read());
    }

    @Test
    void panicIsThrownOnceOnResume() throws Exception {
        connect();
        Object[] args = {bytes("x", false)};
        // The first entry suspends on the native write; awaitResume waits for its outcome, and a
        // panic is then set on the strand.
        client.call(strand, "writeBytes", args);
        assertTrue(strand.isYielded());
        strand.awaitResume();
        ErrorValue panic = new ErrorValue(StringUtils.fromString("boom"));
        strand.panic = panic;
        // Re-entry throws that same panic object and clears strand.panic and blockedOnExtern, so
        // the panic is thrown once and not on a later call.
        assertSame(panic, assertThrows(ErrorValue.class, () -> client.call(strand, "writeBytes", args)));
        assertNull(strand.panic);
        assertFalse(strand.isBlockedOnExtern());
    }

    @Test
    void resumedResultOutsideTheUnionFailsTheCast() throws Exception {
        connect();
        // One byte lets the native read complete. Its result is then replaced by a writable array
        // before re-entry, so the read-only check in readBytes' result type fails.
        peer.getOutputStream().write(1);
        client.call(strand, "readBytes", new Object[0]);
        strand.awaitResume();
        strand.returnValue = bytes("writable", false);
        ErrorValue error = assertThrows(ErrorValue.class, () -> client.call(strand, "readBytes", new Object[0]));
        assertTrue(error.getMessage().startsWith("incompatible types"), error.getMessage());
    }
}
