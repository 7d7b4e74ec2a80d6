package oracle.okv.service;

import static org.junit.Assert.assertEquals;

import kmipserver.KmipServer;
import oracle.okv.kmip.OKVTagEnum;

import org.junit.Test;

/**
 * Tests okvConnect and okvDisconnect against the stand-in server.
 */
public class OKVConnectTest extends OKVServiceBaseTest {

    /** Two calls over the connection okvConnect opened; after okvDisconnect, a new one. */
    @Test
    public void connectTwoCallsDisconnect() throws Exception {
        KmipServer server = standIn();
        OKVService service = newService();
        int before = server.getConnectionCount();

        service.okvConnect();
        String uid = service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 256, 0, null,
                null).getUid();
        assertEquals(uid, service.okvGetKey(uid).getUid());
        assertEquals("both calls on one connection", before + 1, server.getConnectionCount());

        service.okvDisconnect();
        assertEquals(uid, service.okvGetKey(uid).getUid());
        assertEquals("a connection of its own", before + 2, server.getConnectionCount());
    }
}
