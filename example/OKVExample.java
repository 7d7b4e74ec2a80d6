import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVKeyResponse;
import oracle.okv.response.OKVResponse;
import oracle.okv.service.OKVService;

/**
 * Example of the client library, to run against a key server such as the stand-in
 * (kmipserver.KmipServer): creates an AES-256 key, gets it and prints its identifier and length,
 * then destroys it and prints the result.
 * <p>
 * Usage: {@code java -cp target/classes:$(cat target/cp.txt) example/OKVExample.java
 * <okvclient.ora> [wallet password]}; without a password the SSO wallet (cwallet.sso) is used.
 */
public class OKVExample {
    public static final String CLASS_NAME = OKVExample.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || args.length > 2) {
            System.err.println("Usage: OKVExample <okvclient.ora> [wallet password]");
            System.exit(2);
        }
        // The library logs every message at INFO; show only warnings and errors.
        Logger.getLogger("").setLevel(Level.WARNING);
        logger.entering(CLASS_NAME, "main");

        char[] password = args.length > 1 ? args[1].toCharArray() : null;
        OKVService service = OKVService.okvEnvSetConfig(args[0], password);

        String uid = service.okvCreateKey(OKVTagEnum.CRYPTOGRAPHIC_ALGORITHM_AES, 256, 0, null,
                null).getUid();
        OKVKeyResponse key = service.okvGetKey(uid);
        System.out.println("Created key " + key.getUid() + ": " + key.getKeyAlg().getName()
                + ", " + key.getKeyLen() + " bits (" + key.getKey().length + " key bytes)");

        OKVResponse destroyed = service.okvDestroy(uid);
        System.out.println("Destroyed key " + uid + ": " + OKVTagEnum.getElemFromTagEnum(
                OKVTag.RESULT_STATUS.okvTTLVGetTag(), destroyed.getResultStatus()).getName());
        logger.exiting(CLASS_NAME, "main");
    }
}
