package app.history;

/**
 * Switches for the sample history that LottoHistory.createLottoHistory builds; all off until
 * SampleData.prepare turns some on.
 */
public class TestFlags {
    public static boolean SHOW_PREDICTIONS = false;
    public static boolean SHOW_WINNING_NUMBERS = false;
    public static boolean SHOW_MACHINE_NUMBERS = false;
    public static boolean DUPLICATE_DRAW_NUMBERS_1 = false;
    public static boolean DUPLICATE_DRAW_NUMBERS_2 = false;
    public static boolean CORRUPT_WINNING_NUMBERS_1 = false;
    public static boolean CORRUPT_WINNING_NUMBERS_2 = false;
}
