package com.privono.app.star.model;

/**
 * Body of a TEMPLATE chat message: the template id and its text per language.
 */
public class Content {
    private int templateId;
    private String en;
    private String ko;
    private String vi;

    public Content() {
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getEn() {
        return en;
    }

    public String getKo() {
        return ko;
    }

    public String getVi() {
        return vi;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setKo(String ko) {
        this.ko = ko;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }
}
