/*
 * Maps one translation entry from JSON with Gson, holding an id, a language, content text and two
 * date values, each with a plain getter and setter.
 */
package com.privono.app.star.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Translation {

  @SerializedName("translationId")
  @Expose
  private Integer translationId;
  @SerializedName("lang")
  @Expose
  private String lang;
  @SerializedName("content")
  @Expose
  private String content;
  @SerializedName("regDate")
  @Expose
  private String regDate;
  /**
   * Typed Object, so Gson fills it with whatever the JSON holds: null, a String, a Double for a
   * number or a map for an object. Callers must check the type before using it.
   */
  @SerializedName("modDate")
  @Expose
  private Object modDate;

  public Translation() {
  }

  public Translation(Integer translationId, String lang, String content, String regDate, Object modDate) {
    this.translationId = translationId;
    this.lang = lang;
    this.content = content;
    this.regDate = regDate;
    this.modDate = modDate;
  }

  /**
   *
   * @return
   * The translationId
   */
  public Integer getTranslationId() {
    return translationId;
  }

  /**
   *
   * @param translationId
   * The translationId
   */
  public void setTranslationId(Integer translationId) {
    this.translationId = translationId;
  }

  /**
   *
   * @return
   * The lang
   */
  public String getLang() {
    return lang;
  }

  /**
   *
   * @param lang
   * The lang
   */
  public void setLang(String lang) {
    this.lang = lang;
  }

  /**
   *
   * @return
   * The content
   */
  public String getContent() {
    return content;
  }

  /**
   *
   * @param content
   * The content
   */
  public void setContent(String content) {
    this.content = content;
  }

  /**
   *
   * @return
   * The regDate
   */
  public String getRegDate() {
    return regDate;
  }

  /**
   *
   * @param regDate
   * The regDate
   */
  public void setRegDate(String regDate) {
    this.regDate = regDate;
  }

  /**
   *
   * @return
   * The modDate
   */
  public Object getModDate() {
    return modDate;
  }

  /**
   *
   * @param modDate
   * The modDate
   */
  public void setModDate(Object modDate) {
    this.modDate = modDate;
  }

}
