/*
 * Adds no fields, so an instance carries only the inherited elementType.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

@Keep
public class FallsAd extends BaseFallsEntity   {

}
