/*
 * Reads a possibly encrypted XML document and stores its values in this object's package-visible
 * fields, which act as the parse result. parse walks the pull-parser events. Each start tag is
 * offered to handleTag first. A recognised section tag is consumed whole by extractList into one
 * of the lists or sets. Any other tag's name is remembered so that the text after it can be stored
 * by assignField into a scalar field. parseDecrypted decrypts through decryptStream and
 * readAllBytes, then calls parse, timing the two stages separately. Nothing clears the fields, so
 * a second parse overwrites scalars and adds to the existing collections.
 */
package app.profiling;

import androidx.core.view.d_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class XmlConfigParser {

    /**
     * Upper bound for readAllBytes, equal to 1024 * 1024 bytes; reaching it exactly already counts
     * as too large.
     */
    private static final int MAX_TOTAL_BYTES = 1048576;
    /**
     * Value InputStream.read returns at end of stream.
     */
    private static final int NO_VALUE = -1;
    private static final int BUFFER_SIZE = 4096;

    /**
     * Set from an integer element: true for any value above zero, false for zero or a negative
     * value.
     */
    boolean hasLimit = false;

    boolean isFlaggedA = false;

    boolean isFlaggedB = false;

    boolean isFlaggedC = false;

    String pageTitle = StringDecoder.decode("");

    /**
     * Filled with Long.parseLong, so its element must hold a plain integer without surrounding
     * spaces.
     */
    long sizeLong = 0;

    long timeLong = 0;

    int countA = 0;

    int countB = 0;

    int countC = 0;

    int countD = 0;

    int countE = 0;

    int countF = 0;

    int countG = 0;

    int countH = 0;

    int countI = 0;

    int countJ = 0;

    int countK = 0;

    int countL = 0;

    int countM = 0;

    int countN = 0;

    int countO = 0;

    int countP = 0;

    String name = "";

    String valueA = "";

    String valueB = "";

    String valueC = "";

    String valueD = "";

    /**
     * The lists keep document order and duplicates; the sets below drop repeated values.
     */
    final List<String> listA = new ArrayList<>();
    final List<String> listB = new ArrayList<>();
    final List<String> listC = new ArrayList<>();
    final Set<String> setA = new HashSet<>();
    final Set<String> setB = new HashSet<>();
    final Set<String> setC = new HashSet<>();
    /**
     * Unlike the other collections it is not final, so it can be replaced from within the package.
     */
    HashSet<String> setD = new HashSet<>();


    private static String TAG = AppLogger.tagOf(XmlConfigParser.class);

    /**
     * Parses the given input stream and extracts XML fields.
     *
     * @param inputStream the input stream to parse
     */
    public void parse(final InputStream inputStream)
            throws InterruptedIOException {
        // A null stream is ignored and leaves every field unchanged.
        if (inputStream == null) {
            return;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The InputStreamReader is created without a charset, so the bytes are decoded with
            // the platform default charset.
            parser.setInput(new InputStreamReader(inputStream));
            // The parser starts on START_DOCUMENT, so the loop always advances with next() before
            // it sees the first tag.
            int eventType = parser.getEventType();
            String currentName = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        // When handleTag returns true, the whole section up to its closing tag has
                        // already been read, so the next event seen here comes after that section.
                        if (!handleTag(parser)) {
                            currentName = parser.getName();
                        }
                        break;
                    }
                    case XmlPullParser.TEXT:
                        // Text reaches assignField only while a non-section element is open.
                        // Whitespace after a closing tag finds currentName null and is ignored.
                        assignField(currentName, parser);
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing the name at each closing tag stops text after an element from
                        // being stored under that element's name.
                        currentName = null;
                        break;
                }
                eventType = parser.next();
            }
        } catch ( InterruptedIOException interruptedIOException) {
            // Interruption is passed on to the caller as a new exception without the original
            // message or cause. Every other failure is logged and parse returns normally.
            throw new InterruptedIOException();
        } catch (IOException ioEx) {
            // A read or parse failure leaves the fields filled with whatever was stored before the
            // failure.
            AppLogger.Dev.error(TAG, StringDecoder.decode(""), ioEx);
            CrashReporter.getInstance().recordException(ioEx);
        } catch (XmlPullParserException xppEx) {
            AppLogger.error(TAG, StringDecoder.decode(""), xppEx);
            CrashReporter.getInstance().recordException(xppEx);
        }
    }

    /**
     * Assigns parsed text to appropriate field based on element name.
     *
     * @param elementName the name of the XML element
     * @param parser      the XML parser
     */
    private void assignField(final String elementName, final XmlPullParser parser) {
        // A null name means no scalar element is open, as happens after an end tag or before the
        // first start tag.
        if (elementName == null) {
            return;
        }
        // The hash code only narrows the choice to one candidate; the equals check then confirms
        // the exact name. Two names with the same hash therefore cannot write each other's field.
        // A number that fails to parse throws NumberFormatException, which parse does not catch.
        switch (elementName.hashCode()) {
            case 68: {
                if (elementName.equals("")) {
                    timeLong = Long.parseLong(parser.getText());
                }
                break;
            }
            case 78: {
                if (elementName.equals("")) {
                    valueA = parser.getText();
                }
                break;
            }
            case 79: {
                if (elementName.equals("")) {
                    sizeLong = Long.parseLong(parser.getText());
                }
                break;
            }
            case 81: {
                if (elementName.equals("")) {
                    countA = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 83: {
                if (elementName.equals("")) {
                    valueB = parser.getText();
                }
                break;
            }
            case 119: {
                if (elementName.equals("")) {
                    name = parser.getText();
                }
                break;
            }
            case 2653: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countB = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65540: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countG = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65542: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countK = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65545: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countH = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65552: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countI = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65554: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countL = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65555: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countM = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65556: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countJ = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 65741: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    // Text "2" sets the flag to true, while "0" or "-1" leaves it false.
                    isFlaggedA = Integer.parseInt(parser.getText()) > 0;
                }
                break;
            }
            case 76653: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    valueD = parser.getText();
                }
                break;
            }
            case 81863: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    hasLimit = Integer.parseInt(parser.getText()) > 0;
                }
                break;
            }
            case 82311: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    valueC = parser.getText();
                }
                break;
            }
            case 83861: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countC = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 83866: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countD = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 83873: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countE = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 83875: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countN = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 83876: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countO = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 2031979: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countP = Integer.parseInt(parser.getText());
                }
                break;
            }
            case 2038044: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    pageTitle = parser.getText();
                }
                break;
            }
            case 2038045: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    isFlaggedC = Integer.parseInt(parser.getText()) > 0;
                }
                break;
            }
            case 2038048: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    isFlaggedB = Integer.parseInt(parser.getText()) > 0;
                }
                break;
            }
            case 2600270: {
                if (elementName.equals(StringDecoder.decode(""))) {
                    countF = Integer.parseInt(parser.getText());
                }
                break;
            }
        }
    }

    /**
     * Decrypts using given keys and parses the decrypted content.
     *
     * @param encryptedStream InputStream with encrypted content
     * @param keyA            first key string
     * @param keyB            second key string
     */
    public void parseDecrypted(final InputStream encryptedStream, final String keyA, final String keyB) throws InterruptedIOException {
        // Despite its name, this holds the start timestamp of the decryption stage.
        long maxElapsedTime = TimeUtils.SystemClock.now();
        // The measured time covers reading the stream through readAllBytes as well as decryption.
        String decryptedContent = decryptStream(encryptedStream, keyA, keyB);
        long elapsedTime = TimeUtils.SystemClock.now() - maxElapsedTime;
        // The decryption duration is recorded even when decryption produced no content.
        Metrics.getInstance().recordDuration(StringDecoder.decode(""), elapsedTime);
        // With no decrypted content, parse is skipped and the fields stay as they were.
        if (decryptedContent != null)  {
            // The decrypted text is turned back into UTF-8 bytes, because parse reads from a
            // stream.
            ByteArrayInputStream decryptedInputStream = new ByteArrayInputStream(decryptedContent.getBytes(StandardCharsets.UTF_8));
            maxElapsedTime = TimeUtils.SystemClock.now();
            // If parse throws InterruptedIOException, the parse duration below is not recorded.
            parse(decryptedInputStream);
            elapsedTime = TimeUtils.SystemClock.now() - maxElapsedTime;
            Metrics.getInstance().recordDuration(StringDecoder.decode(""), elapsedTime);
        }
    }

    /**
     * Reads raw bytes from the given InputStream into an array.
     *
     * @param inputStream InputStream to read bytes from
     * @return byte array of the read content, or null on failure or when the content is too large
     */
    public static byte[] readAllBytes(final InputStream inputStream) {
        // Try-with-resources closes only the output buffer; the input stream is left open for its
        // owner.
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            long totalBytes = 0;
            while ((bytesRead = inputStream.read(buffer)) != NO_VALUE) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytes += bytesRead;
                // The check runs after each chunk is written. For example, 256 full reads of 4096
                // bytes reach 1048576 and return null, while 1048575 bytes in total are returned.
                if (totalBytes >= MAX_TOTAL_BYTES) {
                    AppLogger.Dev.warn(TAG, StringDecoder.decode(""));
                    return null;
                }
            }
            return outputStream.toByteArray();
        } catch (IOException catchInsn) {
            // After a read failure the exception is reported and the method returns null instead
            // of any partial content.
            CrashReporter.getInstance().recordException(catchInsn);
        }
        return null;
    }

    /**
     * Handles XML tags based on their names.
     *
     * @param parser the XML parser
     * @return true if the tag was handled specially, false otherwise
     */
    private boolean handleTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        // At a START_TAG event getName is non-null, so the hashCode call below is safe for any
        // element.
        final String tag = parser.getName();
        int index = -1;
        // The first switch maps a tag name to an index, using hash plus equals as in assignField.
        // An unknown tag keeps index -1, which gives false so parse treats the tag as a scalar
        // element.
        switch(tag.hashCode()) {
            case 2216:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 3;
                }
                break;
            case 2474:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 2;
                }
                break;
            case 2563:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 0;
                }
                break;
            case 2715:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 1;
                }
                break;
            case 67532:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 4;
                }
                break;
            case 76243:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 6;
                }
                break;
            case 85140:
                if (tag.equals(StringDecoder.decode(""))) {
                    index = 5;
                }
                break;
        }
        // Each index selects one reader, and that reader consumes the section up to its closing
        // tag before true is returned.
        switch(index) {
            case 0:
                readListA(parser);
                return true;
            case 1:
                readSetC(parser);
                return true;
            case 2:
                readSetD(parser);
                return true;
            case 3:
                readListB(parser);
                return true;
            case 4:
                readListC(parser);
                return true;
            case 5:
                readSetA(parser);
                return true;
            case 6:
                readSetB(parser);
                return true;
            default:
                return false;
        }
    }

    /**
     * Collects the section's item texts into listB, keeping repeats.
     */
    private void readListB(XmlPullParser parser) throws IOException, XmlPullParserException {
        extractList(parser, StringDecoder.decode(""), "", listB);
    }

    /**
     * Collects item texts into setD, where a repeated value is stored once.
     */
    private void readSetD(XmlPullParser parser) throws IOException, XmlPullParserException {
        extractList(parser, StringDecoder.decode(""), "", setD);
    }

    /**
     * Collects the section's item texts into listC in document order.
     */
    private void readListC(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = StringDecoder.decode("");
        extractList(parser, tag, StringDecoder.decode(""), listC);
    }

    /**
     * Collects item texts into listA in document order.
     */
    private void readListA(XmlPullParser parser) throws IOException, XmlPullParserException {
        extractList(parser, StringDecoder.decode(""), "", listA);
    }

    /**
     * Collects the text of every {@code itemTag} element until the closing {@code endTag}.
     */
    private void extractList(XmlPullParser parser,
                             String endTag,
                             String itemTag,
                             Collection<String> collector) throws IOException, XmlPullParserException {
        // Reading starts from the event after the section's own start tag, so that tag is not seen
        // again here.
        int eventType = parser.next();
        String currentTag = "";

        // If the document ends before endTag is found, the method returns with the items collected
        // so far.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    AppLogger.Dev.debug(TAG, StringDecoder.decode(""));
                    break;
                case XmlPullParser.START_TAG:
                    // Only the innermost open tag is tracked, so text counts as an item only when
                    // its directly enclosing tag is itemTag.
                    currentTag = parser.getName();
                    break;
                case XmlPullParser.TEXT: {
                    if (currentTag == null) {
                        break;
                    }
                    if (currentTag.equals(itemTag)) {
                        // Each matching text event adds one entry. Two items with the same text
                        // give two entries in a list but one in a set.
                        collector.add(parser.getText());
                    } else {
                        // Text under any other tag is not collected, only logged.
                        AppLogger.Dev.debug(TAG, d_2.g(new StringBuilder(), "", currentTag));
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    // The first closing tag named endTag ends the section, even if it closes a
                    // nested element of that name.
                    if (parser.getName().equals(endTag)) {
                        return;
                    }
                    // Resetting here makes the whitespace between items skip the collect step.
                    currentTag = null;
                    break;
                }
                default: {
                    AppLogger.Dev.warn(TAG, StringDecoder.decode("") + eventType);
                    break;
                }
            }
            eventType = parser.next();
        }
    }

    /**
     * Collects the section's item texts into setA without duplicates.
     */
    private void readSetA(final XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = StringDecoder.decode("");
        extractList(parser, tag, StringDecoder.decode(""), setA);
    }

    /**
     * Collects the section's item texts into setB without duplicates.
     */
    private void readSetB(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = StringDecoder.decode("");
        extractList(parser, tag, StringDecoder.decode(""), setB);
    }
    /**
     * Collects the section's item texts into setC without duplicates.
     */
    private void readSetC(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = StringDecoder.decode("");
        extractList(parser, tag, "", setC);
    }

    /**
     * Indicates whether the parser has a nonempty name.
     *
     * @return true if name is present; false otherwise
     */
    public boolean hasName() {
        // name starts out empty and changes only through assignField, so this stays false until an
        // element stored into name has been parsed.
        return name != null && !name.isEmpty();
    }

    /**
     * A null stream yields null without reading. Otherwise the bytes from readAllBytes, which are
     * null when the content is too large or reading fails, go to Decryptor.decrypt together with
     * both keys.
     */
    public static String decryptStream(InputStream stream, String key1, String key2) {
        if (stream == null) {
            return null;
        }
        return Decryptor.decrypt(readAllBytes(stream), key1, key2);
    }

    /**
     * All state comes from the field initialisers; the constructor does no work of its own.
     */
    public XmlConfigParser() {}
}
