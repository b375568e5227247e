package com.example.dtrappeagle;

/**
 * The checks LoginActivity runs on the email and password before it calls the server.
 */
public class StringValidation {

    public boolean HasNull(String value) {
        return value == null || value.isEmpty();
    }

    // Anything but letters and digits counts as a special character.
    public boolean HasSpecialCharacters(String value) {
        return !value.matches("[A-Za-z0-9]*");
    }
}
