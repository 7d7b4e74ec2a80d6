/*
 * Mutable holder for an application namespace and its data string; the setters fill it and the
 * getters return the stored values unchanged, null until set.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVAppSpecificInfo;

public class OKVAppSpecificInfoImpl implements OKVAppSpecificInfo {

	private String appNamespace;
	private String appData;
	
	@Override
	public String getAppSpecificNamespace() {
		return this.appNamespace;
	}

	@Override
	public String getAppSpecificData() {
		return this.appData;
	}
	
	public void setAppSpecificNamespace(String namespace){
		this.appNamespace = namespace;
	}
	
	public void setAppSpecificData(String data){
		this.appData = data;
	}

}
