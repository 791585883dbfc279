package kotlin.text

/**
 * Obtains the named group with the specified [name].
 * Throws [UnsupportedOperationException] if the collection does not support named groups.
 */
@SinceKotlin("1.2")
public operator fun MatchGroupCollection.get(name: String): MatchGroup? =
        (this as? MatchNamedGroupCollection
            ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")).get(name)
