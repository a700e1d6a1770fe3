/*
 * A Glide Key holding option-to-value pairs. set and remove edit the map and return this for
 * chaining, and get falls back to the option's default value. The disk-cache key, equality and
 * hash all come from the map's contents.
 */
package app.options;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class RequestOptions implements Key {
	
	private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();
	
	/**
	 * The unchecked cast holds because set only stores a value of the option's own type.
	 */
	private static <T> void updateInternal(Option<T> option, Object value, MessageDigest messageDigest) {
		option.update((T) value, messageDigest);
	}
	
	@Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Each option writes its own value into the digest, in the map's index order.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            updateInternal(option, value, messageDigest);
        }
    }
	
	public <T> T get(Option<T> option) {
		// containsKey is checked first, so an option stored with null returns null instead of its
		// default.
		return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
	}
	
	public void putAll(RequestOptions newOptions) {
		// Entries from newOptions replace any values already held for the same options.
		values.putAll((SimpleArrayMap<Option<?>, Object>) newOptions.values);
	}
	
	public RequestOptions remove(Option<?> option) {
		values.remove(option);
		return this;
	}
	
    @Override
    public boolean equals(Object o) {
        if (o instanceof RequestOptions) {
            RequestOptions other = (RequestOptions) o;
            return values.equals(other.values);
        }

        return false;
    }
    
    public <T> RequestOptions set(Option<T> option, T value) {
    	values.put(option, value);
    	return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
    
    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }
}
