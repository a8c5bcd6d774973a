/*
 * Serializable base whose only field, elementType, is a free string that subclasses inherit and
 * callers set and read.
 */
package com.welvanor.common.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BaseFallsEntity implements Serializable{

    public String elementType;

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }
}
