package data;

import java.util.HashMap;

/**
 * One object of a server reply: its fields by name.
 */
public class DataItem<K, V> extends HashMap<K, V> {
}
