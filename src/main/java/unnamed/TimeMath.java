package unnamed;

/** Frame arithmetic on microsecond timestamps. */
public final class TimeMath {

    /** The slot of ptsUs counted from startPtsUs in steps of frameInterval, rounded to the nearest. */
    public static long frameIndexAt(long frameInterval, long ptsUs, long startPtsUs) {
        return Math.round((ptsUs - startPtsUs) / (double) frameInterval);
    }
}
