package com.elsadex.libs.spa.listeners;

/** The screen as a receiver of selected images (declared by the screen; nothing calls it yet). */
public interface ImageSelectionListener {
}
