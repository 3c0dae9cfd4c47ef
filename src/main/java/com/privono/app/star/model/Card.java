package com.privono.app.star.model;

/**
 * A registered payment card as the server lists it under "cards".
 */
public class Card {
    private int cardId;
    private String cardNo;
    private String name;
    private boolean isPrimary;

    public int getCardId() {
        return cardId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public boolean isPrimary() {
        return isPrimary;
    }
}
