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

    /**
     * Builds a single-record history by passing JSON through Gson. For posInCat 4 the input is
     * {"data":{"4":{...}}}; Gson turns the "4" key into Integer 4, so getRecord(4) finds it.
     * recordStatus is never set here, so getStatus() on the result throws.
     */
    public static LottoHistory createLottoHistory(int posInCat)
    {
        JsonObject jsonObject1 = new JsonObject();

        {
            jsonObject1.addProperty("dateInMilleseconds", System.currentTimeMillis());

            jsonObject1.addProperty("posInCat", posInCat);

            if(TestFlags.SHOW_PREDICTIONS){

                jsonObject1.addProperty("prediction", "3 17 51 39 74");
            }

            if(TestFlags.SHOW_WINNING_NUMBERS){

                String winNos = "23 86 84 14 47";

                // Here and for the machine numbers below, the _2 flag wins when both flags are
                // set.
                if(TestFlags.DUPLICATE_DRAW_NUMBERS_2)
                    winNos = "3 86 84 74 14";
                else
                if(TestFlags.DUPLICATE_DRAW_NUMBERS_1)
                    winNos = "23 39 84 1 61";

                jsonObject1.addProperty("winningNumbers", winNos);
            }

            if(TestFlags.SHOW_MACHINE_NUMBERS){
                String poolNumbers = "6 88 81 38 21";

                if(TestFlags.CORRUPT_WINNING_NUMBERS_2)
                    poolNumbers = "6 51 88 81 30";
                else
                if(TestFlags.CORRUPT_WINNING_NUMBERS_1)
                    poolNumbers = "11 88 17 51 55";

                jsonObject1.addProperty("machineNumbers", poolNumbers);
            }
        }

        JsonObject jsonObject2 = new JsonObject();
        {
            jsonObject2.add(String.valueOf(posInCat), jsonObject1);
        }
        JsonObject lottoHistoryObj = new JsonObject();
        {
            lottoHistoryObj.add("data", jsonObject2);
        }

        Gson gson = new Gson();

        LottoHistory lottoHistory = gson.fromJson(lottoHistoryObj, LottoHistory.class);

        System.gc();

        return lottoHistory;
    }


    public DrawRecord getRecord(int posInCat)
    {
        // Returns null for a position not in the map, and throws once clear() has run.
        return data.get(posInCat);
    }

    @Override
    public String toString()
    {
        Gson gson = new Gson();

        return gson.toJson(this, LottoHistory.class);
    }

    public static String cacheKey(Context context, int hashId, int numRows)
    {
        // Example: hashId 7 and numRows 20 give the central URL followed by
        // "7-20-LottoHistoryRecords".
        return new StringBuilder(200)
                .append(HostConfig.buildCentralUrl(context))
                .append(hashId)
                .append('-')
                .append(numRows)
                .append('-')
                .append("LottoHistoryRecords")
                .toString();
    }

    public void clear()
    {
        data.clear();

        data = null;

        System.gc();
    }
}
