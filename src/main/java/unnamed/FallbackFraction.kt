package unnamed

class FallbackFraction(
    val primary: FractionSource,
    val secondary: FractionSource
) {

    // Returns the first source value that lies in [0, 1], or 1.0 if neither does.
    fun pickFraction(): Double {
        // NaN and out-of-range values fall through to the secondary source, as null does.
        primary.fraction()?.toDouble()?.let { if (it in 0.0..1.0) return it }
        secondary.fraction()?.toDouble()?.let { if (it in 0.0..1.0) return it }
        return 1.0
    }

    suspend fun runSequence() {
        primary.update()
        secondary.update()
    }
}
