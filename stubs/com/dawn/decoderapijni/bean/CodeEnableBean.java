// Stand-in for the Newland soft-decode library's CodeEnableBean (a device engine that cannot be had here): one
// symbology and whether it is enabled.
package com.dawn.decoderapijni.bean;

public class CodeEnableBean {
	private final String codeName;
	private final boolean enabled;

	public CodeEnableBean(String codeName, boolean enabled) {
		this.codeName = codeName;
		this.enabled = enabled;
	}
}
