package app.history;

/**
 * Prepares the sample history used when remote loading is off.
 */
public class SampleData {
    /**
     * The sample record then carries predictions, winning and machine numbers.
     */
    public static void prepare() {
        TestFlags.SHOW_PREDICTIONS = true;
        TestFlags.SHOW_WINNING_NUMBERS = true;
        TestFlags.SHOW_MACHINE_NUMBERS = true;
    }
}
