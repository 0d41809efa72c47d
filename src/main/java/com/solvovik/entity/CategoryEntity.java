/*
 * One category as Gson fills it by JSON field name, with its posts; Serializable so the cached
 * response can include it.
 */
package com.solvovik.entity;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CategoryEntity implements Serializable {

    public List<PostEntity> posts;
    public String key;
    public String name;
    public String image;
    public Integer order;
    public MetaData metadata;
    public String _id;
}
