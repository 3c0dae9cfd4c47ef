/*
 * Plain data holder for a key record: a category, the key value itself and a use flag, each a
 * string read and written through its own getter and setter with no checks on the values.
 */
package com.privono.app.star.model.vo;

public class MapKey {

    /**
     * 구분
     */
    private String keyType;

    /**
     * 키값
     */
    private String keyValue;

    /**
     * 사용여부
     */
    private String useYn;

    public String getKeyType() {
        return keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getUseYn() {
        return useYn;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setUseYn(String useYn) {
        this.useYn = useYn;
    }
}
