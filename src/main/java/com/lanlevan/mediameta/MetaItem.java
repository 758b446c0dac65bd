/*
 * Key-value pair for one metadata entry; it is valid only when both strings are non-null.
 */
package com.lanlevan.mediameta;

public class MetaItem {
	public String key;
	public String value;

	public MetaItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public boolean isValidate() {
		return key != null && value != null;
	}
}
