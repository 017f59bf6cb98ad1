package com.elsadex.libs.spa.listeners;

/** The screen's thumbnail tray listener (a field only; nothing calls it yet). */
public interface TrayListener {
}
