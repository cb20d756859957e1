/*
 * Holds DrawRecords keyed by their position, stored under the JSON key "data". createLottoHistory
 * builds a JSON tree holding a single record and lets Gson turn it into an object. Which fields
 * the record gets depends on TestFlags switches. toString serialises the whole object back to JSON
 * with Gson.
 */
package app.history;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class LottoHistory
{
    @SerializedName(value = "data")
    private HashMap<Integer, DrawRecord> data;

    public static LottoHistory createLottoHistory(int posInCat)
    {
        JsonObject recordObj = new JsonObject();

        {
            // The record is stamped with the current time at creation.
            recordObj.addProperty("dateInMilleseconds", System.currentTimeMillis());

            recordObj.addProperty("posInCat", posInCat);

            if(TestFlags.SHOW_PREDICTIONS){

                recordObj.addProperty("prediction", "3 17 51 39 74");
            }

            if(TestFlags.SHOW_WINNING_NUMBERS){

                String winNos = "23 86 84 14 47";

                // The _2 flag is checked first, so it wins when both duplicate flags are set; the
                // same order applies to the corrupt flags below.
                if(TestFlags.DUPLICATE_DRAW_NUMBERS_2)
                    winNos = "3 86 84 74 14";
                else
                if(TestFlags.DUPLICATE_DRAW_NUMBERS_1)
                    winNos = "23 39 84 1 61";

                recordObj.addProperty("winningNumbers", winNos);
            }

            if(TestFlags.SHOW_MACHINE_NUMBERS){
                String machineNos = "6 88 81 38 21";

                if(TestFlags.CORRUPT_WINNING_NUMBERS_2)
                    machineNos = "6 51 88 81 30";
                else
                if(TestFlags.CORRUPT_WINNING_NUMBERS_1)
                    machineNos = "11 88 17 51 55";

                recordObj.addProperty("machineNumbers", machineNos);
            }
        }

        JsonObject dataObj = new JsonObject();
        {
            // JSON keys are strings, so position 7 is written as "7", and Gson parses it back to
            // the Integer key 7 for the map.
            dataObj.add(String.valueOf(posInCat), recordObj);
        }
        JsonObject lottoHistoryObj = new JsonObject();
        {
            lottoHistoryObj.add("data", dataObj);
        }

        Gson gson = new Gson();

        LottoHistory lottoHistory = gson.fromJson(lottoHistoryObj, LottoHistory.class);

        // System.gc is only a hint; the JVM may ignore it.
        System.gc();

        return lottoHistory;
    }


    /**
     * Returns null when no record has that position.
     */
    public DrawRecord getRecord(int posInCat)
    {
        return data.get(posInCat);
    }

    @Override
    public String toString()
    {
        Gson gson = new Gson();

        return gson.toJson(this, LottoHistory.class);
    }

    public static String buildRecordsUrl(Context context, int year, int month)
    {
        // Example: year 2020 and month 0 give the central URL followed by
        // "2020-0-LottoHistoryRecords".
        return new StringBuilder(200)
                .append(HostConfig.buildCentralUrl(context))
                .append(year)
                .append('-')
                .append(month)
                .append('-')
                .append("LottoHistoryRecords")
                .toString();
    }

    /**
     * After this, data is null, so getRecord throws until a new instance replaces this one.
     */
    public void clear()
    {
        data.clear();

        data = null;

        System.gc();
    }
}
