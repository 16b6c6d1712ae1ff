/*
 * Hash table from key to value with separate chaining. The bucket count starts at 21, and indexes
 * use a bitmask when the count is a power of two and a remainder otherwise. get walks one chain
 * with equals, and rehash doubles the table, moving every entry into it.
 */
package unnamed;

public final class ObjectMap
{
  public MapEntry[] table;
  public final int loadLimit;
  public int count;
  public final boolean powerOfTwo;

  public ObjectMap()
  {
    this(16, 75);
  }

  // The arguments are not used; the table always starts with 21 buckets.
  private ObjectMap(int capacity, int loadFactor)
  {
	int size, target, n = 1;
	// n stops at 32, the smallest power of two reaching 21; 32 is not 21, so powerOfTwo is false
	// and indexes use the remainder.
	for (; (21) > n; n <<= 1);
	size=n;
	target=21;
	boolean isPowerOfTwo = size == target;
    this.powerOfTwo = isPowerOfTwo;
    this.table = new MapEntry[21];
    this.loadLimit = 75;
  }

  public final Object get(Object key)
  {
    Object value;
    int index;
    MapEntry entry;
    if (key == null)throw new IllegalArgumentException();

    // The sign bit is masked so the index is never negative; for a hash of 47 with 21 buckets the
    // entry sits in bucket 5.
    if (this.powerOfTwo)index = (key.hashCode() & 2147483647) & this.table.length - 1;
    else index = (key.hashCode() & 2147483647) % this.table.length;
    if ((entry = this.table[index]) == null)
    {
      value = null;
    }
    else
    {
      value = null;
      do
      {
        if (entry.key.equals(key))
        {
          value = entry.value; break;
        }
      }
      while ((entry = entry.next) != null);
    }
    // null is returned both for an absent key and for a key mapped to null.
    return value;
  }

  private Object[] getValues()
  {
	ObjectMap map = this;

    // The array is sized by count and filled bucket by bucket, so values come out in table order.
    Object[] values = new Object[this.count];int index = 0;
    for (int bucket = 0; bucket < map.table.length; bucket++)
      for (MapEntry entry = map.table[bucket]; entry != null; entry = entry.next) {
        values[index] = entry.value;
        index++;
      }
    return values;
  }

  public final String toString()
  {
    // Initial capacity guesses 23 characters per value.
    StringBuffer buffer = new StringBuffer(this.count * 23);
    buffer.append(super.toString()).append("{\n");
    Object[] values = getValues();

    for (int i = 0; i < values.length; i++) {
      buffer.append(values[i]);
      buffer.append('\n');
    }buffer.append('}');
    return buffer.toString();
  }

  public void rehash()
  {
	int newCapacity;

    ObjectMap map = this;

    if (map.powerOfTwo) newCapacity = map.table.length << 1;
    else newCapacity = (map.table.length << 1) - 1;

    MapEntry[] newTable = new MapEntry[newCapacity];

    for (int bucket = 0; bucket < map.table.length; bucket++)
    {
      MapEntry entry = map.table[bucket];
      while (entry != null)
      {
        int index;

        // The stored hash is used, so keys are not hashed again.
        if (map.powerOfTwo) index = (entry.hash & 2147483647) & newCapacity - 1;
        else index = (entry.hash & 2147483647) % newCapacity;
        MapEntry last;
        if ((last = newTable[index]) == null)
        {
          newTable[index] = entry;
        }
        else
        {
          // Moved entries go to the tail of their new chain, keeping their relative order.
          for (; last.next != null; last = last.next);
          last.next = entry;
        }
        MapEntry moved = entry;
        entry = entry.next;
        // The link is cut after saving the next entry, so each moved entry ends its new chain
        // until another is appended.
        moved.next = null;
      }
    }

    map.table = newTable;
  }
}
