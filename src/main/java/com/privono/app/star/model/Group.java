package com.privono.app.star.model;

/**
 * An entry of a message template's "groups". The app reads none of its fields.
 */
public class Group {
}
