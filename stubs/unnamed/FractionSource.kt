// Stands in for Firebase Sessions' SettingsProvider: a settings source whose sampling fraction may be unset, refreshed by update.
package unnamed

interface FractionSource {
    fun fraction(): Number?

    suspend fun update()
}
