/*
 * Immutable pair of account name and password. It is Serializable, and toString returns only the
 * account name, so showing an entry never shows the password.
 */
package com.renreno.ying.login.oversea.bean;

import java.io.Serializable;

/**
 * An entry of the recent-account list.
 */
public class User implements Serializable {
    private final String account;
    private final String password;

    public User(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return account;
    }
}
