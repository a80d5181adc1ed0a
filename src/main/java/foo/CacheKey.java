package foo;

/**
 * Key of the {@link ProjectionCache}: a projection name and its strictness.
 */
final class CacheKey {

	private final String name;
	private final boolean strict;

	CacheKey(String name, boolean strict) {
		this.name = name;
		this.strict = strict;
	}

	public String name() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof CacheKey))
			return false;
		CacheKey other = (CacheKey) obj;
		return strict == other.strict && (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return (name == null ? 0 : name.hashCode()) * 2 + (strict ? 1 : 0);
	}
}
