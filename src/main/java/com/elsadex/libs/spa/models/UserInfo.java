package com.elsadex.libs.spa.models;

/** Held by the screen as a field; nothing is read from it yet. */
public class UserInfo {
}
