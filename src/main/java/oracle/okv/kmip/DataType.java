package oracle.okv.kmip;

/**
 * Enum defining possible data types
 */
public enum DataType {
    /**
     * Raw data type.
     */
    RAW("RAW"),
    /**
     * Digest data type.
     */
    DIGEST("DIGEST");

    /**
     * Text form returned by getDataType; each constant passes its own name.
     */
    private String type;

    private DataType(String type) {
        this.type = type;
    }

    /**
     * Gets the data type.
     *
     * @return data type
     */
    public String getDataType() {
        return type;
    }
}
