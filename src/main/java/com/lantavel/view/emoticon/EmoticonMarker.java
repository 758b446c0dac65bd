/*
 * Empty marker interface that declares no methods, so implementing it adds only type membership
 * and no behaviour.
 */
package com.lantavel.view.emoticon;

public interface EmoticonMarker {
}
