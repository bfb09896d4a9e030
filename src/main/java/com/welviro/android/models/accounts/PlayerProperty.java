package com.welviro.android.models.accounts;

import com.google.gson.annotations.SerializedName;
import com.welviro.android.util.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Represents a named player property with an optional signature
 */
public class PlayerProperty {

    /**
     * JSON keys must stay "name", "value" and "signature". The two-argument constructor leaves the
     * signature null.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    @SerializedName("signature")
    private String signature;

    /**
     * Constructor
     *
     * @param name Name of this property
     * @param value Value of this property
     */
    public PlayerProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the decoded value string, ie: decodes the <code>value</code> field with Base64
     *
     * @return The decoded value string
     */
    public String getDecodedValue() {
        // The value is Base64 text and the decoded bytes are read as UTF-8. For example, "aGk="
        // decodes to "hi".
        return new String(StringUtils.decodeBase64(getValue()), StandardCharsets.UTF_8);
    }

    /**
     * Returns the name of this property
     *
     * @return The name of this property
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the signature of this property (may be null)
     *
     * @return The signature of this property
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Returns the value of this property
     *
     * @return The value string of this property
     */
    public String getValue() {
        return value;
    }

    /**
     * Constructor that builds a new PlayerProperty
     *
     * @param name Name of this property
     * @param value Value of this property
     * @param signature Signature of this property
     */
    public PlayerProperty(String name, String value, String signature) {
        // Chains to the two-argument constructor, then adds the signature. Passing null gives the
        // same result as that constructor.
        this(name, value);
        this.signature = signature;
    }
}
