package com.welviro.core.util;

import java.util.regex.Pattern;

public class Patterns {
    /**
     * A web address with or without its scheme: host labels and a letter top-level domain, then
     * an optional port and path.
     */
    public static final Pattern WEB_URL = Pattern.compile(
            "(?i)\\b(?:https?://)?(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}(?::\\d{1,5})?(?:/[^\\s]*)?");
}
