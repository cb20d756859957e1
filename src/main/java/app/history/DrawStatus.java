/*
 * Status values for a DrawRecord; each constant's JSON name equals its constant name.
 */
package app.history;

import com.google.gson.annotations.SerializedName;

public enum DrawStatus
{
    @SerializedName(value = "OPEN")
    OPEN,
    @SerializedName(value = "CLOSED")
    CLOSED,
    @SerializedName(value = "ENUMERATING")
    ENUMERATING,
    @SerializedName(value = "FINALISED")
    FINALISED
}
