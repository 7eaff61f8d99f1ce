package com.ralbemex.util;

import java.util.regex.Pattern;

/**
 * Patterns the card application forms check their input with.
 */
public class RegexPatterns {

    /** A mobile number: 11 digits starting with 13, 14, 15, 17 or 18. */
    public static final Pattern PHONE_NUMBER = Pattern.compile("^1[34578]\\d{9}$");

    /** The applicant's and the contacts' phone numbers are mobile numbers. */
    public static final Pattern PHONE_PATTERN = PHONE_NUMBER;

    /** Stored values that are mobile numbers; these are shown masked. */
    public static final Pattern pattern = PHONE_NUMBER;

    /** A relative's phone: a mobile number, or a fixed line with optional area code and extension. */
    public static final Pattern familyPhonePattern = Pattern
            .compile("^(1[34578]\\d{9}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?)$");

    /** One Chinese character; used with find() to require at least one. */
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");
}
