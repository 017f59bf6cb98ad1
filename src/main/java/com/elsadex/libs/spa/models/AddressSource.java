package com.elsadex.libs.spa.models;

/** Minimal: an address offered to the page's address picker (the model issue holds the full one). */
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
