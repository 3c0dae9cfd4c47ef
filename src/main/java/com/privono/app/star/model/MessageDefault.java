/*
 * Gson model for a message template. It holds an id, a target, a Collection, lists of Group and
 * Translation objects and two date strings, all exposed under their own names. Getters and setters
 * pass the lists over as they are, without copying, so a caller that changes a returned list
 * changes this object.
 */
package com.privono.app.star.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageDefault {

    @Expose
    @SerializedName("templateId")
    private int templateId;

    /**
     * The list starts null and stays null if the JSON lacks the key, so check it before iterating;
     * the same holds for groups.
     */
    @Expose
    @SerializedName("translations")
    private List<Translation> translations = null;

    @Expose
    @SerializedName("target")
    private int target;

    /**
     * This resolves to this package's Collection class, not java.util.Collection, because only
     * java.util.List is imported.
     */
    @Expose
    @SerializedName("collection")
    private Collection collection;

    @Expose
    @SerializedName("groups")
    private List<Group> groups = null;

    @Expose
    @SerializedName("regDate")
    private String regDate;

    @Expose
    @SerializedName("modDate")
    private String modDate;

    public MessageDefault() {
    }

    /**
     * templateId and target arrive as Integer and are unboxed into int fields, so passing null for
     * either throws NullPointerException.
     */
    public MessageDefault(Integer templateId, List<Group> groups, List<Translation> translations, Collection collection, Integer target, String regDate, String modDate) {
        this.templateId = templateId;
        this.groups = groups;
        this.translations = translations;
        this.collection = collection;
        this.target = target;
        this.regDate = regDate;
        this.modDate = modDate;
    }

    public Collection getCollection() {
        return this.collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public List<Group> getGroups() {
        return this.groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public String getModDate() {
        return this.modDate;
    }

    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    public String getRegDate() {
        return this.regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    /**
     * The int field is boxed on return, so this never returns null even though the type allows it.
     * setTarget unboxes its argument, so a null there throws NullPointerException.
     */
    public Integer getTarget() {
        return this.target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public int getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public List<Translation> getTranslations() {
        return this.translations;
    }

    public void setTranslations(List<Translation> translations) {
        this.translations = translations;
    }

}
