package com.elsadex.libs.spa;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The integrator's branding (extra EXTRA_CUSTOM_BRANDING_INFO): colours and button styles handed
 * on to the picker and the page, the toolbar style and font.
 */
public class BrandingConfig implements Serializable {
    public boolean disabled;
    public int primaryTextColor;
    public int primaryBackgroundColor;
    public int pressedTextColor;
    public int pressedBackgroundColor;
    public boolean pillButtons;
    public boolean flatButtons;
    public boolean shrinkSelected;
    public boolean checkmarkBorder;
    public boolean useThinCheckmark;
    public int toolbarStyle;
    public int fontResId = -1;
    public boolean replaceShadowWithLine;
    public boolean centerTitle;

    /** No custom branding: the picker and the page keep their own look. */
    public static BrandingConfig getDefault() {
        BrandingConfig config = new BrandingConfig();
        config.disabled = true;
        return config;
    }

    /** -1 when no font is given. */
    public int getFontResId() {
        return fontResId;
    }

    public boolean isReplaceShadowWithLine() {
        return replaceShadowWithLine;
    }

    public boolean isCenterTitle() {
        return centerTitle;
    }

    public JsonObject toJson() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
