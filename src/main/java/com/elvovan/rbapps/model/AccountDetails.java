package com.elvovan.rbapps.model;

/**
 * One account the user can switch to, with the email of its user.
 */
public class AccountDetails {

    private String uuid;
    private String name;
    private String email;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
