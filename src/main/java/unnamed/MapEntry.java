/*
 * A chained hash-table node: fixed key and hash, changeable value, next link.
 */
package unnamed;

public final class MapEntry
{
	public final int hash;
	public final Object key;
	public Object value;
	public MapEntry next;
	
	public MapEntry(int hash, Object key, Object value)
	{
		this.hash = hash;
		this.key = key;
		this.value = value;
	}
}
