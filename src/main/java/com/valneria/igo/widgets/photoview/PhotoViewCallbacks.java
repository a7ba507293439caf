/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.valneria.igo.widgets.photoview;

public interface PhotoViewCallbacks {
}
