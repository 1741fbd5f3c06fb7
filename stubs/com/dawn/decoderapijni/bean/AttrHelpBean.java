// Stand-in for the Newland soft-decode library's AttrHelpBean (a device engine that cannot be had here): one attribute
// of a setting and its value.
package com.dawn.decoderapijni.bean;

public class AttrHelpBean {
	private final String attr;
	private final String value;

	public AttrHelpBean(String attr, String value) {
		this.attr = attr;
		this.value = value;
	}
}
