/*
 * Creation and modification stamps of a category, kept as strings.
 */
package com.solvovik.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MetaData implements Serializable {
    public String modified;
    public String created;
}
