/*
 * Annotation with no members, retained in source only and absent at runtime.
 */
package com.welvanor.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FallsElementType {
}
