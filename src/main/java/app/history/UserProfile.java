/*
 * A Serializable profile that keeps only an id and a country, and prints itself as Gson JSON.
 * createWithRandomId fills the id with a random UUID string and leaves the country null.
 */
package app.history;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class UserProfile implements Serializable
{
    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "country")
    private String country;

    public UserProfile(String id)
    {
        // The country stays null; Gson's defaults leave null fields out of toString.
        this(id, null, null, null, null, false);
    }

    public static UserProfile createWithRandomId()
    {
        String id = UUID.randomUUID().toString();

        return new UserProfile(id);
    }

    /**
     * Only id and country are stored; the other arguments are not kept.
     */
    public UserProfile(
            String id, String country,
            String startHrTime,
            String endHrTime, String isCurrent, boolean isPremium
    )
    {
        this.id = id;
        this.country = country;
    }

    public String getCountry()
    {
        return country;
    }

    public String getId()
    {
        return id;
    }


    @Override
    public String toString()
    {
        Gson gson = new Gson();

        return gson.toJson(this, UserProfile.class);
    }
}
