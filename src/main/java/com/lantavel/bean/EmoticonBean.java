package com.lantavel.bean;

/**
 * One emoticon of an emoticon set, as handed to EmoticonListener when it is clicked or long-clicked.
 */
public class EmoticonBean {
}
