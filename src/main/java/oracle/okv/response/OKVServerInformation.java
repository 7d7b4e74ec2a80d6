package oracle.okv.response;

/**
 *
 * This class defines server information returned by Query operations.
 */
public class OKVServerInformation {
    /**
     * Default name, kept when the constructor gets a null or empty name.
     */
    private String serverName = "ORACLE KEY VAULT";
    private String serverVersion;

    /**
     * Creates new server information instance with the specified server name
     * and server version.
     *
     * @param name
     *        server name.
     * @param version
     *        server version.
     */
    public OKVServerInformation(String name, String version) {
        // Only a non-empty name replaces the default; a whitespace-only name still replaces it.
        if (name != null && !name.isEmpty()) {
            serverName = name;
        }
        // Version is stored as given, null included.
        serverVersion = version;
    }

    /**
     * @return Returns the server name.
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @return Returns the server version.
     */
    public String getServerVersion() {
        return serverVersion;
    }

}
