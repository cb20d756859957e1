/*
 * Gson-mapped data for one draw: its time in milliseconds, its position, a status string and four
 * optional texts. The number getters return an empty string in place of null. The has* checks
 * count both null and zero-length text as absent, except hasHolidaySkip, which counts any non-null
 * text. isEmpty is true only when none of the four is present.
 */
package app.history;

import com.google.gson.annotations.SerializedName;

public class DrawRecord
{
    @SerializedName(value = "dateInMilleseconds")
    public long dateInMilleseconds;

    @SerializedName(value = "posInCat")
    public int posInCat;

    /**
     * No constructor or setter sets this field, so only Gson fills it. getStatus calls
     * DrawStatus.valueOf, which throws when the field is null or names no constant.
     */
    @SerializedName(value = "recordStatus")
    private String recordStatus;

    @SerializedName(value = "winningNumbers")
    private String winningNumbers;

    @SerializedName(value = "prediction")
    private String prediction;

    @SerializedName(value = "machineNumbers")
    private String machineNumbers;

    @SerializedName(value = "holidaySkipText")
    private String holidaySkipText;

    public DrawRecord(long dateInMilleseconds)
    {
        // A position of -1 and null texts mean this record starts empty.
        this(dateInMilleseconds, -1, null, null, null, null);
    }

    public DrawRecord(
            long dateInMilleseconds, int posInCat,
            String winningNumbers, String machineNumbers,
            String prediction, String holidaySkipText)
    {
        this.dateInMilleseconds = dateInMilleseconds;

        this.posInCat = posInCat;

        this.winningNumbers = winningNumbers;

        this.machineNumbers = machineNumbers;

        this.prediction = prediction;

        this.holidaySkipText =  holidaySkipText;
    }

    public DrawRecord()
    {
        // Gson uses this no-argument constructor, so fields absent from the JSON keep these
        // defaults: time 0 and position -1.
        this(0);
    }

    public String getHolidaySkipText()
    {
        return holidaySkipText;
    }

    public String getMachineNumbers()
    {
        return machineNumbers == null ? "" : machineNumbers;
    }

    public String getPrediction()
    {
        return prediction == null ? "" : prediction;
    }

    public DrawStatus getStatus()
    {
        return DrawStatus.valueOf(recordStatus);
    }

    public String getWinningNumbers()
    {
        return winningNumbers == null ? "" : winningNumbers;
    }

    public boolean hasHolidaySkip()
    {
        // Unlike the other has* checks, an empty string here still counts as a skip.
        return holidaySkipText != null;
    }

    public boolean hasMachineNumbers()
    {
        return this.machineNumbers != null && this.machineNumbers.length() > 0;
    }

    public boolean hasPrediction()
    {
        return this.prediction != null && this.prediction.length() > 0;
    }

    public boolean hasWinningNumbers()
    {
        return this.winningNumbers != null && this.winningNumbers.length() > 0;
    }

    public boolean isEmpty()
    {
        return !hasPrediction() && !hasMachineNumbers() && !hasWinningNumbers() && !hasHolidaySkip();
    }
}
