package app.ui;

public class RoundingUtil {
    /** integer = (float / float) + 0.5f 等于 round(float / float) **/
    public static int divideRound(float dividee, float divider){
        // Adding 0.5 and then truncating rounds non-negative results half up: 7/2 = 3.5 gives 4. A
        // zero divider gives Integer.MAX_VALUE, and 0/0 gives 0.
        return (int) ((dividee / divider) + 0.5f);
    }

    /** integer = (float * float) + 0.5f 等于 round(float * float) **/
    public static int multiplyRound(float multiplier, float multiplicand){
        return (int) ((multiplier * multiplicand) + 0.5f);
    }

    public static int divideRoundAlt(float dividee, float divider){
        return (int) ((dividee/divider) + 0.5f);
    }

    public static int multiplyRoundAlt(float multiplier, float multiplicand){
        return (int) (multiplier * multiplicand + 0.5f);
    }
}
