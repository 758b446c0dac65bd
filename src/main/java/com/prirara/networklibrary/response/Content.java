/*
 * Empty Serializable base type that most response holders here extend.
 */
package com.prirara.networklibrary.response;

import java.io.Serializable;

public class Content implements Serializable {

}
