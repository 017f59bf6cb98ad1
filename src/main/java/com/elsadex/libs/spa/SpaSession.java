package com.elsadex.libs.spa;

/** The screen's session (a field only; nothing is read from it yet). */
public class SpaSession {
}
