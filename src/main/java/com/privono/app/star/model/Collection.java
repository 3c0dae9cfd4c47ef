package com.privono.app.star.model;

/**
 * The "collection" object of a message template. The app reads none of its fields.
 */
public class Collection {
}
