package com.elsadex.libs.spa.models;

/** An address picked for the page (the user's own profile or a contact). */
public class AddressSource {
    public String email;
    public String street;
    public String city;
    public String postalCode;
    public String phone;
    public String firstName;
    public String lastName;
    public String region;
}
