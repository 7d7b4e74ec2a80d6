package oracle.okv.response;

/**
 * Read-only view; the implementation fills both strings through setters and may leave either null.
 */
public interface OKVAppSpecificInfo {

	/**
	 * Retrieves application-defined namespace. 
	 * 
	 * @return Application specific namespace
	 */
	String getAppSpecificNamespace();

	/**
	 * Retrieves application-defined information. 
	 * 
	 * @return Application specific information
	 */
	String getAppSpecificData();	
}
