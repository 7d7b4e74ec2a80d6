package oracle.okv.service;

/**
 * Role tag carried by each server entry and shown in its toString output.
 */
public enum OKVServerState {
    /**
     * Primary OKV server state.
     */
    PRIMARY,
    /**
     * Read server state of OKV server.
     */
    READ_SERVER,
    /**
     * Standby OKV server state.
     */
    STANDBY,
}
