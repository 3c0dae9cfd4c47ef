/*
 * Defines a user record stored with Realm, keyed by a random UUID string and stamped with its
 * creation time when constructed.
 */
package com.privono.app.star.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.Date;
import java.util.UUID;

public class User extends RealmObject {

    @PrimaryKey
    private String id;
    @Required
    private String username;
    @Required
    private String email;
    private int age;
    private Date createdAt;

    /**
     * createdAt is taken when the object is built, not when Realm stores it, and age stays 0 until
     * it is set.
     */
    public User() {
        this.id = UUID.randomUUID().toString();
        this.createdAt = new Date();
    }

    public User(String username, String email) {
        this.id = UUID.randomUUID().toString();
        this.createdAt = new Date();
        this.id = UUID.randomUUID().toString();
        this.username = username;
        this.email = email;
    }

    public int getAge() {
        return age;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
