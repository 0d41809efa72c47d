/*
 * One post of a category; a null or empty audio means no sound.
 */
package com.solvovik.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class PostEntity implements Serializable {
    public String image;
    public String description;
    public String audio;
    public String title;
    public String order;
    public String _id;
}
