/*
 * Drives the client object from the command line. args[0] is the host, args[1] is the port, and
 * every later argument is one message. $init$ runs first with an empty config, and an error from
 * it ends main before any write or close. Otherwise each message is written as UTF-8 and followed
 * by one readBytes, and close runs last whatever the writes and reads returned. run() is the only
 * way into the object: it re-enters the same call until the strand stops yielding, then prints the
 * outcome.
 */
import ballerina.tcp._1.$value$Client;
import io.ballerina.runtime.api.utils.StringUtils;
import io.ballerina.runtime.api.values.BArray;
import io.ballerina.runtime.api.values.BError;
import io.ballerina.runtime.internal.scheduling.Strand;
import io.ballerina.runtime.internal.types.BType;
import io.ballerina.runtime.internal.values.ArrayValue;
import io.ballerina.runtime.internal.values.MapValue;

import java.nio.charset.StandardCharsets;

/**
 * Does the part of the language runtime that hosts the TCP client: it makes a strand and the client
 * object, connects, writes each message and reads what comes back, then closes. Every method goes
 * through call(), and is re-entered while the strand is yielded on its native I/O.
 *
 * After the build: java -cp target/classes examples/ClientExample.java HOST PORT MESSAGE...
 */
public class ClientExample {

    public static void main(String[] args) throws InterruptedException {
        Strand strand = new Strand();
        $value$Client client = new $value$Client(new BType("Client", value -> value instanceof $value$Client));
        // The config map has no timeout entry, so the native connect gets a zero timeout, which
        // Socket.connect treats as waiting without limit; Long.parseLong throws on a non-numeric
        // port.
        if (run(strand, client, "$init$", StringUtils.fromString(args[0]), Long.parseLong(args[1]), new MapValue())
                instanceof BError) {
            return;
        }
        for (int i = 2; i < args.length; i++) {
            run(strand, client, "writeBytes", new ArrayValue(args[i].getBytes(StandardCharsets.UTF_8), false));
            // One readBytes takes what a single socket read returns, at most 8192 bytes, so a
            // longer or split reply may be printed only in part.
            run(strand, client, "readBytes");
        }
        run(strand, client, "close");
    }

    /** Calls the method, re-entering it while the strand is yielded, and prints its result. */
    private static Object run(Strand strand, $value$Client client, String method, Object... args)
            throws InterruptedException {
        Object result = client.call(strand, method, args);
        while (strand.isYielded()) {
            // Blocks until the native thread hands in its outcome; the same method and arguments
            // are then passed again so the call continues from its saved frame.
            strand.awaitResume();
            result = client.call(strand, method, args);
        }
        // Prints an error's message, a byte array decoded as UTF-8, or "()" for anything else,
        // which covers the nil that connect, write and close return.
        System.out.println(method + ": " + (result instanceof BError error ? error.getMessage()
                : result instanceof BArray bytes ? new String(bytes.getBytes(), StandardCharsets.UTF_8) : "()"));
        return result;
    }
}
