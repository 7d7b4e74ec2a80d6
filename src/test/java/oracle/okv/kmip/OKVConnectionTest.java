package oracle.okv.kmip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import oracle.okv.exception.OKVConnectionException;

import org.junit.Test;

/**
 * Tests how OKVConnection handles a failed exchange, over a primitive connection whose replies
 * the test sets.
 */
public class OKVConnectionTest {

    /** Fails every send when told to; else answers the reply set, then end of stream. */
    private static final class ScriptedConnection implements OKVPrimitiveConnection {
        private boolean failSend;
        private byte[] reply = new byte[0];
        private int read;
        private boolean closed = true;
        private int opens;

        @Override
        public void send(byte[] bytes) throws IOException {
            if (failSend) {
                throw new IOException("send failed");
            }
        }

        @Override
        public int recv(byte[] bytes, int offset, int len) {
            int n = Math.min(len, reply.length - read);
            if (n <= 0) {
                return -1;
            }
            System.arraycopy(reply, read, bytes, offset, n);
            read += n;
            return n;
        }

        /** Like OKVSSLConnection, does nothing while open. */
        @Override
        public void open() {
            if (closed) {
                closed = false;
                opens++;
            }
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }
    }

    /** With okvConnect's connection, a send that fails again after reconnecting throws. */
    @Test
    public void manualConnectionFailingAfterReconnectThrows() throws Exception {
        ScriptedConnection primitive = new ScriptedConnection();
        primitive.failSend = true;
        primitive.open();
        OKVConnection conn = new OKVConnection(primitive);
        conn.setAutoManage(false);
        assertThrows(OKVConnectionException.class, () -> conn.okvConnSendRecvBytes(new byte[8]));
        assertEquals("reconnected once", 2, primitive.opens);
    }

    /** An auto-managed connection whose response is cut short is closed, not kept. */
    @Test
    public void autoManagedConnectionClosedAfterTruncatedResponse() throws Exception {
        ScriptedConnection primitive = new ScriptedConnection();
        // A response header announcing 16 bytes, followed by 3 of them.
        primitive.reply = new byte[] {0x42, 0x00, 0x7B, 0x01, 0, 0, 0, 16, 1, 2, 3};
        OKVConnection conn = new OKVConnection(primitive);
        assertThrows(OKVConnectionException.class, () -> conn.okvConnSendRecvBytes(new byte[8]));
        assertTrue(primitive.isClosed());
    }
}
