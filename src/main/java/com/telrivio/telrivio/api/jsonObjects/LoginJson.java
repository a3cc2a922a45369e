package com.telrivio.telrivio.api.jsonObjects;

/**
 * The signed-in user, as the login request returns it.
 */
public class LoginJson {

    int id;
    String username;
    String firstname;
    String lastname;
    String email;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }
}
