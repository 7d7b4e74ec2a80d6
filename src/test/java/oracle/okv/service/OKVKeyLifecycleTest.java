package oracle.okv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import oracle.okv.exception.OKVItemNotFoundException;
import oracle.okv.exception.OKVPermissionDeniedException;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVKeyResponse;

import org.junit.Test;

/**
 * Tests creating, getting, activating and destroying a symmetric key on the stand-in server.
 */
public class OKVKeyLifecycleTest extends OKVServiceBaseTest {

    private static String newAesKey(OKVService service) throws Exception {
        return service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 256, 0, null,
                "wallet").getUid();
    }

    /** An AES-256 key created in a wallet reads back as AES, 256 bits, 32 bytes. */
    @Test
    public void createAndGetKey() throws Exception {
        OKVService service = newService();
        String uid = newAesKey(service);
        OKVKeyResponse key = service.okvGetKey(uid);
        assertEquals(uid, key.getUid());
        assertEquals(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, key.getKeyAlg());
        assertEquals(256, key.getKeyLen());
        assertEquals(32, key.getKey().length);
    }

    /** An activated key can't be destroyed. */
    @Test
    public void activatedKeyIsNotDestroyed() throws Exception {
        OKVService service = newService();
        String uid = newAesKey(service);
        assertEquals(uid, service.okvActivate(uid).getUid());
        assertThrows(OKVPermissionDeniedException.class, () -> service.okvDestroy(uid));
    }

    /** A destroyed Pre-Active key is gone. */
    @Test
    public void destroyedKeyIsNotFound() throws Exception {
        OKVService service = newService();
        String uid = newAesKey(service);
        assertEquals(OKVTagEnum.RESULT_STATUS_SUCCESS.getEnum(),
                service.okvDestroy(uid).getResultStatus());
        assertThrows(OKVItemNotFoundException.class, () -> service.okvGetKey(uid));
    }
}
