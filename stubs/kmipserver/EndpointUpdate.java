package kmipserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;

/**
 * STAND-IN part: builds the endpoint updates that the stand-in KMIP server, used to test the
 * client library without the real key vault server, pushes to a client in a reply (see
 * KmipServer.setEndpointUpdate): a MESSAGE_EXTENSION whose VENDOR_EXTENSION holds a scan list
 * update, configuration parameters and/or a certificate rotation.
 */
public final class EndpointUpdate {
    public static final String CLASS_NAME = EndpointUpdate.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /** The Vendor Identification of the message extension. */
    public static final String VENDOR = "x-stand-in";

    private EndpointUpdate() {
    }

    /**
     * @param updates OKV_EP_SCAN_UPDATE_ST, OKV_EP_CONFIG_PARAMS_ST or OKV_EP_CERT_ROT_ST
     *        structures, as made by the other methods
     * @return the MESSAGE_EXTENSION: Vendor Identification, Criticality Indicator false, and the
     *         VENDOR_EXTENSION holding the updates
     */
    public static OKVTTLV messageExtension(OKVTTLV... updates) {
        OKVTTLV ext = OKVTTLV.createTTLVStruct(OKVTag.MESSAGE_EXTENSION);
        OKVTTLV.createTTLVinStruct(OKVTag.VENDOR_IDENTIFICATION, VENDOR, ext);
        OKVTTLV.createTTLVinStruct(OKVTag.CRITICALITY_INDICATOR, Boolean.FALSE, ext);
        OKVTTLV vendor = OKVTTLV.createTTLVStructinStruct(OKVTag.VENDOR_EXTENSION, ext);
        for (OKVTTLV update : updates) {
            vendor.addToTTLVStruct(update);
        }
        return ext;
    }

    /**
     * @param rwAffinity the number of affinity read-write nodes
     * @param roAffinity the number of affinity read-only nodes
     * @param nodes each "HOST:PORT[/DN]@STATE", STATE one of PRIMARY, READ_SERVER, STANDBY
     * @return the OKV_EP_SCAN_UPDATE_ST structure
     */
    public static OKVTTLV scanList(int rwAffinity, int roAffinity, String... nodes) {
        OKVTTLV scan = OKVTTLV.createTTLVStruct(OKVTag.OKV_EP_SCAN_UPDATE_ST);
        for (String node : nodes) {
            int at = node.lastIndexOf('@');
            int slash = node.indexOf('/');
            String address = node.substring(0, slash < 0 ? at : slash);
            OKVTTLV info = OKVTTLV.createTTLVStructinStruct(OKVTag.OKV_EP_SCAN_NODE_INFO_ST, scan);
            OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_IPPORT, address, info);
            if (slash >= 0) {
                OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_DN,
                        node.substring(slash + 1, at), info);
            }
            OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_NODE_STATE, node.substring(at + 1),
                    info);
        }
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_AF_RW, Integer.valueOf(rwAffinity), scan);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_SCAN_AF_RO, Integer.valueOf(roAffinity), scan);
        return scan;
    }

    /**
     * @param params each "NAME=VALUE", a parameter of okvclient.ora
     * @return the OKV_EP_CONFIG_PARAMS_ST structure
     */
    public static OKVTTLV configParams(String... params) {
        OKVTTLV st = OKVTTLV.createTTLVStruct(OKVTag.OKV_EP_CONFIG_PARAMS_ST);
        for (String param : params) {
            OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_CONFIG_PARAM, param, st);
        }
        return st;
    }

    /**
     * Makes a new client key and certificate signed by the wallets' CA (with keytool, as
     * WalletMaker does), and puts them with the CA certificate, as PEM text, into a certificate
     * rotation.
     *
     * @param walletDir the folder made by WalletMaker.make (its ca.p12 signs)
     * @param password the password given to WalletMaker.make
     * @return the OKV_EP_CERT_ROT_ST structure
     * @throws IOException if keytool fails or the folder can't be written
     * @throws GeneralSecurityException if the new key store can't be read
     */
    public static OKVTTLV certRotation(File walletDir, char[] password)
            throws IOException, GeneralSecurityException {
        logger.entering(CLASS_NAME, "certRotation: walletDir=" + walletDir);
        String alias = "client";
        File file = File.createTempFile("rotation", ".p12", walletDir);
        file.delete();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try {
            WalletMaker.signedEntry(walletDir, new String(password), file.getName(), alias, null);
            InputStream in = new FileInputStream(file);
            try {
                store.load(in, password);
            } finally {
                in.close();
            }
        } finally {
            file.delete();
        }
        OKVTTLV rot = OKVTTLV.createTTLVStruct(OKVTag.OKV_EP_CERT_ROT_ST);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_CERT_ROT_CACRT, pem("CERTIFICATE",
                store.getCertificate(WalletMaker.CA_ALIAS).getEncoded()), rot);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_CERT_ROT_CRT, pem("CERTIFICATE",
                store.getCertificate(alias).getEncoded()), rot);
        OKVTTLV.createTTLVinStruct(OKVTag.OKV_EP_CERT_ROT_PKEY, pem("PRIVATE KEY",
                store.getKey(alias, password).getEncoded()), rot);
        logger.exiting(CLASS_NAME, "certRotation");
        return rot;
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
