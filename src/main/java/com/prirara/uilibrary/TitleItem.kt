/*
 * Holds an immutable pairing of an integer code with a title.
 */
package com.prirara.uilibrary

class TitleItem(val code: Int, val title: String)
