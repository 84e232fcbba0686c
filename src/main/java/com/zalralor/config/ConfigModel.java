package com.zalralor.config;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;
import com.zalralor.exceptions.AppInitException;
import com.zalralor.helpers.HttpClient;

import java.io.Serializable;

/**
 * The app's dynamic config: the dictionary of the config property list, kept as XML so it can be
 * cached; two models are equal when their dictionaries hold the same content.
 */
public class ConfigModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = ConfigModel.class.getName();

	/**
	 * Only the XML is serialized. root is transient and is rebuilt from the XML on the first
	 * getRoot after the model is read back from the cache.
	 */
	private final String xml;
	private transient NSDictionary root;

	/** Fetches and parses the config; any failure, or a root that is no dictionary, throws. */
	public ConfigModel(String url) throws AppInitException {
		try {
			// The cast is inside the try, so a property list whose root is not a dictionary also
			// ends as AppInitException.
			root = (NSDictionary) PropertyListParser.parse(HttpClient.get().getBinary(url));
			xml = root.toXMLPropertyList();
		} catch (Exception e) {
			throw new AppInitException("cannot load the config from " + url, e);
		}
	}

	public NSDictionary getRoot() {
		if (root == null) {
			try {
				root = (NSDictionary) PropertyListParser.parse(xml.getBytes("UTF-8"));
			} catch (Exception e) {
				// Stored XML that no longer parses fails here as an unchecked
				// IllegalStateException, not AppInitException.
				throw new IllegalStateException(e);
			}
		}
		return root;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ConfigModel && getRoot().equals(((ConfigModel) o).getRoot());
	}

	@Override
	public int hashCode() {
		return getRoot().hashCode();
	}
}
