/*
 * Merges several JSON array documents, each a list of entries whose first element is a section
 * name, into one structure. mergeJsonLists parses each document, reads a label from a required
 * context entry, and folds each section into a map keyed by section name: the first document's
 * entry for a name becomes the base, and later ones are combined by kind (renamed keys, summed or
 * replaced values, shifted timestamps, or appended rows). buildMergedArray then lays those
 * sections out in a fixed order. keyFormat and indexedKeyFormat are shared format patterns, and
 * decodeTable is a lookup table built on the first decodeString call.
 */
package GalmeRio;

import androidx.core.view.d_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonMerger {

    /**
     * Built during class initialization by decodeString; decodeTable has no initializer of its
     * own, so the table built here is kept rather than reset.
     */
    static String keyFormat = decodeString("");

    static String indexedKeyFormat = decodeString("");

    private JsonMerger() {
    }

    /**
     * Appends every element of source to the end of target in order, leaving target's existing
     * elements in place.
     */
    private static void appendAll(JSONArray target, JSONArray source) throws JSONException {
        for (int i = 0; i < source.length(); i++) {
            Object value = source.get(i);
            target.put(value);
        }
    }

    /**
     * Rewrites the third element of each entry whose name matches one of the chosen names, using
     * keyFormat with the label and the old value; other entries are left unchanged.
     */
    private static void formatEntries(JSONArray entries, String subtitleLabel) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONArray entry = entries.getJSONArray(i);
            String entryName = entry.optString(0);
            if (entryName.equals("") || entryName.equals("")) {
                String pattern = keyFormat;
                entry.put(2, String.format(pattern, subtitleLabel, entry.getString(2)));
            }
        }
    }

    /**
     * Labels the section first, then copies matching rows into target with their second element
     * moved forward by shift. Nothing is copied unless the section has more than one row and shift
     * is positive. For example, with shift 500 a matching row starting at 20 is appended starting
     * at 520, and a shift of 0 adds no rows at all.
     */
    private static void shiftTimestamps(JSONArray target, JSONArray section, String subtitleLabel, long shift) throws JSONException {
        formatEntries(section, subtitleLabel);

        if (section.length() > 1 && shift > 0) {
            for (int i = 0; i < section.length(); i++) {
                JSONArray current = section.getJSONArray(i);
                String type = current.getString(0);
                if ("".equals(type) || "".equals(type) || "".equals(type) || "".equals(type)) {
                    long start = current.getLong(1);
                    current.put(1, start + shift);
                    target.put(current);
                }
            }
        }
    }

    /**
     * Returns the first object in the array that holds targetKey, or null if none does; every
     * element must be an object, or getJSONObject throws.
     */
    private static JSONObject findObjectWithKey(JSONArray array, String targetKey) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj.opt(targetKey) != null) {
                return obj;
            }
        }
        return null;
    }

    /**
     * If the separator string occurs in name, the name is cut just before its first occurrence.
     * The indexed pattern also receives count, so separate split instances of one label yield
     * distinct keys, while the plain pattern gives the same key for every instance.
     */
    private static String formatKey(String name, String subtitleLabel, int count, boolean includeIndex) {
        int frameIdx = name.indexOf(decodeString(""));
        if (frameIdx != -1) {
            name = name.substring(0, frameIdx);
        }
        if (includeIndex) {
            String pattern = indexedKeyFormat;
            return String.format(pattern, subtitleLabel, name, count);
        } else {
            String pattern = keyFormat;
            return String.format(pattern, subtitleLabel, name);
        }
    }

    /**
     * Linear search by each entry's first element; returns the first match or null.
     */
    private static JSONArray findEntryByKey(JSONArray entries, String key) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONArray entry = entries.getJSONArray(i);
            if (key.equals(entry.getString(0))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Returns false the first time a key is seen and records it; every later call with that key
     * returns true.
     */
    private static boolean markVisited(Map<String, Boolean> visited, String key) {
        if (!visited.containsKey(key)) {
            visited.put(key, true);
            return false;
        }
        return true;
    }

    /**
     * Treats a document as empty only when it has no marker entry and every one of the four arrays
     * in its context object is empty. A document without the context entry also counts as empty.
     */
    private static boolean isEmptyEntry(JSONArray entries) throws JSONException {
        if (hasMarkerEntry(entries)) {
            return false;
        }

        JSONArray contextValues = findEntryByKey(entries, decodeString(""));
        if (contextValues != null) {
            JSONObject map = contextValues.getJSONObject(1);
            if (map.getJSONArray(decodeString("")).length() > 0) {
                return false;
            }
            if (map.getJSONArray(decodeString("")).length() > 0) {
                return false;
            }
            if (map.getJSONArray(decodeString("")).length() > 0) {
                return false;
            }
            if (map.getJSONArray(decodeString("")).length() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every entry must be an array whose first element is a string, or getString throws.
     */
    private static boolean hasMarkerEntry(JSONArray entries) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONArray entry = entries.getJSONArray(i);
            String entryName = entry.getString(0);
            if (entryName.equals("") || entryName.equals(decodeString("")) || entryName.equals(decodeString(""))) {
                return true;
            }
        }
        return false;
    }


    /**
     * baseOffset uses -1 as "not yet set" and is taken from the first document that carries the
     * timed section. Later documents are shifted by how far their own start time lies past it.
     */
    private static Map<String, JSONArray> mergeJsonLists(List<String> contents, boolean renameAllKeys) throws Exception {
        Map<String, JSONArray> mergedSections = new HashMap<>();
        Map<String, Integer> keyCounts = new HashMap<>();
        Map<String, Boolean> visited = new HashMap<>();
        long baseOffset = -1;

        for (String content : contents) {
            JSONArray obj = new JSONArray(content);

            // Each document must carry the context entry; its third element is the label used to
            // rename keys and text.
            JSONArray contextValues = findEntryByKey(obj, "");
            if (contextValues == null) {
                throw new Exception(decodeString(""));
            }

            String subtitleLabel = contextValues.getString(2);

            // A label seen before is skipped only when its document adds nothing; the first
            // document for a label is always merged.
            if (markVisited(visited, subtitleLabel)) {
                if (isEmptyEntry(obj)) {
                    continue;
                }
            }

            boolean isSplit = hasMarkerEntry(obj);

            // Split documents advance the label's counter, so they get instance 1, 2, and so on;
            // other documents read the current value, which is 0 for a label not yet split.
            int instance = nextCount(keyCounts, subtitleLabel, isSplit);

            for (int i = 0; i < obj.length(); i++) {
                JSONArray entry = obj.getJSONArray(i);
                String name = entry.getString(0);

                JSONArray existingEntry = mergedSections.get(name);
                if (existingEntry == null) {
                    mergedSections.put(name, entry);
                    if (name.equals("") || name.equals(decodeString("")) || name.equals(decodeString(""))) {
                        renameKeys(entry.getJSONArray(1), subtitleLabel, instance, renameAllKeys);
                    } else if (name.equals("")) {
                        if (baseOffset != -1) {
                            throw new Exception(decodeString(""));
                        }
                        // The start time is the third value of the first row in the section's
                        // fourth element.
                        baseOffset = entry.getJSONArray(3).getJSONArray(0).getLong(2);
                        formatEntries(entry.getJSONArray(3), subtitleLabel);
                    } else if (name.equals("") || name.equals(decodeString("")) || name.equals(decodeString(""))) {
                        entry.put(1, formatKey(entry.getString(1), subtitleLabel, instance, renameAllKeys));
                        // The single entry is wrapped in a new array so later documents can add
                        // rows to it through insertOrMerge.
                        mergedSections.put(name, new JSONArray().put(entry));
                    }
                } else {
                    if (name.equals(decodeString("")) || name.equals(decodeString(""))
                            || name.equals(decodeString("")) || name.equals(decodeString(""))) {
                        // the first file's section is kept as it is
                    } else if (name.equals("") || name.equals(decodeString(""))
                            || name.equals(decodeString(""))) {
                        boolean combineStyles = name.equals("");
                        mergeObjects(existingEntry.getJSONArray(1), entry.getJSONArray(1), subtitleLabel,
                                instance, combineStyles, renameAllKeys);
                    } else if (name.equals("")) {
                        long timeCode = entry.getJSONArray(3).getJSONArray(0).getLong(2);

                        // For example, a base of 1000 and a later start of 1500 give diff 500; a
                        // start before the base is rejected.
                        long diff = timeCode - baseOffset;
                        if (diff < 0) {
                            throw new Exception(decodeString(""));
                        }

                        shiftTimestamps(existingEntry.getJSONArray(3), entry.getJSONArray(3), subtitleLabel, diff);
                    } else if (name.equals(decodeString(""))) {
                        mergeSections(existingEntry.getJSONObject(1), entry.getJSONObject(1));
                    } else if (name.equals("") || name.equals(decodeString(""))
                            || name.equals(decodeString(""))) {
                        insertOrMerge(existingEntry, entry, formatKey(entry.getString(1), subtitleLabel, instance, renameAllKeys),
                                renameAllKeys);
                    }
                }
            }
        }

        return mergedSections;
    }

    /**
     * Replaces each object with a copy whose keys are passed through formatKey; values are
     * unchanged. If two keys format to the same result, the later one overwrites the earlier.
     */
    private static void renameKeys(JSONArray entry, String subtitleLabel, int instance, boolean isSplit)
            throws JSONException {
        for (int j = 0; j < entry.length(); j++) {
            JSONObject obj = entry.getJSONObject(j);
            JSONObject renamed = new JSONObject();
            Iterator<String> it = obj.keys();

            while (it.hasNext()) {
                String key = it.next();
                Object value = obj.get(key);
                renamed.put(formatKey(key, subtitleLabel, instance, isSplit), value);
            }
            entry.put(j, renamed);
        }
    }
    /**
     * Without split mode, a renamed key already held by an object in target is updated in place:
     * summed when combineStyles is set (for example, 3 plus 2 gives 5, and value must then be an
     * Integer), otherwise replaced. In split mode, or when no object holds the key, a new
     * single-key object is appended.
     */
    private static void mergeObjects(JSONArray target, JSONArray array, String subtitleLabel, int instance,
                                    boolean combineStyles, boolean isSplit) throws JSONException {
        for (int j = 0; j < array.length(); j++) {
            JSONObject sectionObject = array.getJSONObject(j);

            Iterator<String> it = sectionObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = sectionObject.get(key);

                String formattedKey = formatKey(key, subtitleLabel, instance, isSplit);

                JSONObject positionStyle = null;
                if (!isSplit) {
                    positionStyle = findObjectWithKey(target, formattedKey);
                    if (positionStyle != null) {
                        if (combineStyles) {
                            int currentSize = positionStyle.getInt(formattedKey);
                            int increment = (Integer) value;
                            positionStyle.put(formattedKey, currentSize + increment);
                        } else {
                            positionStyle.put(formattedKey, value);
                        }
                    }
                }

                if (positionStyle == null) {
                    JSONObject newSection = new JSONObject();
                    newSection.put(formattedKey, value);
                    target.put(newSection);
                }
            }
        }
    }

    /**
     * Appends each of four named arrays from section onto the same-named array in target; both
     * objects must have all four.
     */
    private static void mergeSections(JSONObject target, JSONObject section) throws JSONException {
        appendAll(target.getJSONArray(decodeString("")), section.getJSONArray(decodeString("")));

        appendAll(target.getJSONArray(decodeString("")), section.getJSONArray(decodeString("")));

        appendAll(target.getJSONArray(decodeString("")), section.getJSONArray(decodeString("")));

        appendAll(target.getJSONArray(decodeString("")), section.getJSONArray(decodeString("")));
    }

    /**
     * Without split mode, a row whose second element equals name absorbs the entry's third-element
     * array and the entry is dropped. Otherwise the entry is renamed and added as a new row.
     */
    private static void insertOrMerge(JSONArray timeline, JSONArray entry, String name, boolean isSplit) throws JSONException {
        if (!isSplit) {
            for (int i = 0; i < timeline.length(); i++) {
                JSONArray current = timeline.getJSONArray(i);
                if (name.equals(current.getString(1))) {
                    appendAll(current.getJSONArray(2), entry.getJSONArray(2));
                    return;
                }
            }
        }
        entry.put(1, name);
        timeline.put(entry);
    }

    /**
     * Starts a new label at 0; the stored value changes only when increment is true.
     */
    private static int nextCount(Map<String, Integer> keyCounts, String subtitleLabel, boolean increment) {
        if (!keyCounts.containsKey(subtitleLabel)) {
            keyCounts.put(subtitleLabel, 0);
        }
        int count = keyCounts.get(subtitleLabel);
        if (increment) {
            count++;
            keyCounts.put(subtitleLabel, count);
        }
        return count;
    }

    // Puts the merged sections into a fixed order and writes the title into two of them.
    private static JSONArray buildMergedArray(Map<String, JSONArray> sections, String title) throws JSONException {
        // The same fullTitle value is written into two of the sections placed below.
        String fullTitle = d_2.i(title).append(decodeString("")).toString();
        JSONArray result = new JSONArray();
        result.put(sections.get(decodeString("")));
        JSONArray section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
        }
        section = sections.get("");
        if (section != null) {
            result.put(section);
        }
        section = sections.get("");
        if (section != null) {
            result.put(section);
            section.put(2, fullTitle);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            result.put(section);
            section.getJSONObject(1).put(decodeString(""), fullTitle);
        }
        // These last sections are appended element by element rather than as one entry each, so
        // list-valued sections contribute each of their rows at the top level.
        section = sections.get("");
        if (section != null) {
            appendAll(result, section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            appendAll(result, section);
        }
        section = sections.get(decodeString(""));
        if (section != null) {
            appendAll(result, section);
        }
        return result;
    }

    public static JSONArray merge(List<String> contents, String outputFormat, boolean renameAllKeys) {
        return null;
    }

    public static char[] decodeTable;
    // Constant state values; nothing in this class changes them.
    public static int opaqueStateA = 5175;
    public static int opaqueStateB = 4814;

    /**
     * Each character is combined by XOR with the table entry at the same index, so inputs can be
     * at most 32767 characters long, the size of the table.
     */
    public static String decodeString(String s1) {
        if (decodeTable == null) {
            decodeTable = new char[32767];
            int j = 3;
            for (int i = 0; i < 32767; i++) {
                j = d_2.t(j, j ^ i, 118, 63);
                decodeTable[i] = (char) j;
            }
        }
        char[] chars = new char[s1.length()];
        char[] data = s1.toCharArray();
        for (int i = 0; i < s1.length(); i++) {
            chars[i] += (char) (data[i] ^ decodeTable[i]);
        }
        return new String(chars);
    }

}
